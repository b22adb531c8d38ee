package com.transsion.shopnc.host;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its host does (README: Start): the server stand-in, then the manifest's launcher,
 * following the app's own activities until a screen waits for the user; prints that screen's name and
 * visible texts and saves its picture as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("server stand-in: " + Host.server().baseUrl());
    }

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch();
        System.out.println("screen: " + screen.getClass().getName());
        for (String text : Host.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        File picture = new File("target/start-screen.png");
        Host.savePicture(screen, picture.getPath());
        System.out.println("picture: " + picture.getAbsolutePath());
    }
}
