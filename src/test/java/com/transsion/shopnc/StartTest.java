/*
 * Checks first launch and login under Robolectric against the shared test server. A fresh launch
 * must land on the login screen and report a start record, and logging in as the demo account must
 * open home and leave a non-empty key in HttpNetwork.key.
 */
package com.transsion.shopnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.activity.LoginRegisterActivity;
import com.transsion.shopnc.host.Host;
import com.transsion.shopnc.network.HttpNetwork;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.server();
    }

    @Test
    public void freshInstallStartsAtLoginAndReportsTheStart() throws Exception {
        Activity screen = Host.launch();

        assertEquals(LoginRegisterActivity.class, screen.getClass());
        // Any one server record of kind apkData with isstart set to 1 passes the test, and |=
        // keeps the flag once it is set.
        boolean started = false;
        for (JSONObject record : Host.server().records()) {
            started |= "apkData".equals(record.getString("kind")) && "1".equals(record.getString("isstart"));
        }
        assertTrue("the splash screen's start statistics reach the server", started);
    }

    @Test
    public void logInStoresTheKeyAndOpensHome() throws Exception {
        Activity screen = Host.logIn("demo", "demo123");

        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(HttpNetwork.key != null && HttpNetwork.key.length() > 0);
    }
}
