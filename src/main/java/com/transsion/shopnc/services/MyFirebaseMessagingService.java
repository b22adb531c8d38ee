/*
 * Handles incoming FCM messages that carry a data payload: it logs a Piwik event with the number
 * of data entries and posts two EventBus events, one for the member badge and one for the notice
 * list. It then shows a notification unless msg_type is "4". The notification opens HomeActivity
 * with the message's msg_id, param, url and type as extras. The Piwik tracker is created lazily on
 * first use and reused afterwards.
 */
package com.transsion.shopnc.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.activity.HomeActivity;
import com.transsion.shopnc.events.MemberRedCircleEvent;
import com.transsion.shopnc.events.RefreshNoticeEvent;
import com.transsion.shopnc.utils.LogUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.piwik.sdk.dispatcher.DispatchMode;
import org.piwik.sdk.extra.TrackHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    public static final String MSG_ID = "messageId";
    public static Intent jumpIntentCache;

    private Tracker tracker;

    /**
     * synchronized so two threads cannot both create a tracker; the dispatch mode is set again on
     * every call.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            Piwik piwik = Piwik.getInstance(getApplicationContext());
            tracker = piwik.newTracker(TrackerConfig.createDefault(ApiUrl.PIWIK_URL, ApiUrl.PIWIK_SITE_ID));
        }
        tracker.setDispatchMode(DispatchMode.ALWAYS);
        return tracker;
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null){
            Map<String, String> data = remoteMessage.getData();
            if (data!=null) {
                // A message with an empty data map does nothing, not even tracking.
                if (data.size() > 0) {

                    TrackHelper.track()
                            .event("Push", "MessageReceived")
                            .name("count")
                            .value(data.size()*1.f)
                            .with(getTracker());

                    LogUtils.e(TAG, "Message data payload: " + data);
                    EventBus.getDefault().post(new MemberRedCircleEvent(true));
                    EventBus.getDefault().post(new RefreshNoticeEvent());
                    // Any exception while reading fields or posting the notification is printed
                    // and dropped; the two events above have already been posted by then.
                    try {
                        //msg_type 为 4 的推送不显示通知
                        String  msgType = getMapValue(data, "msg_type");
                        if (!"4".equals(msgType)) {
                            String title = getMapValue(data, "title");
                            String text = getMapValue(data, "text");
                            String url = getMapValue(data, "url");
                            String msgId = getMapValue(data, "msg_id");
                            String param = getMapValue(data, "param");
                            // A missing or non-numeric type leaves 100, since getMapValue returns
                            // "" for absent keys and parsing "" throws.
                            int type = 100;
                            try {
                                type = Integer.parseInt(getMapValue(data, "type"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            sendNotification(title, text, url, msgId, param, type);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns "" for a null map or an absent key, never null, so callers can compare or parse the
     * result without null checks.
     */
    public String getMapValue(Map<String,String> data ,String keyName){
        return data !=null && data.get(keyName) !=null ? data.get(keyName).toString():"";
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     */
    private void sendNotification(String messageTitle ,String messageBody ,String messageUrl ,String messageId,String strParam , int mType) {

        int iconId = R.mipmap.icon_ug;
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("msg_id", messageId);
        intent.putExtra("param", strParam);
        intent.putExtra("url", messageUrl);
        intent.putExtra("type", mType);
        intent.putExtra("isfromnotify", true);
        // If HomeActivity is already in the task, the activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The numeric msg_id is both the notification id and the PendingIntent request code; a
        // missing or non-numeric msg_id gives 0, so such messages share id 0 and replace one
        // another.
        int notifyId = 0;
        try {
            notifyId = Integer.parseInt(messageId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The request code keeps PendingIntents apart because extras do not count in Intent
        // equality; FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId/* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(iconId)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A notification with the same id that is still showing is replaced by this one.
        notificationManager.notify(notifyId/* 消息的ID */, notificationBuilder.build());
    }
}
