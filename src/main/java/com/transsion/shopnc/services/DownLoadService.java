/*
 * Downloads an APK from a URL passed in the start intent into a fixed external-storage folder,
 * shows its progress in a notification and opens the package installer when the file is complete.
 * onStartCommand picks the file name, builds the notification and the listener, then starts a
 * FileDownloader task. The listener's callbacks update the notification; on completion they record
 * the file path, start the install and stop the service. A receiver registered in onCreate turns
 * taps on the notification's PendingIntents into pause or restart calls on the same task. The
 * fields task, builder, paused and preProgress are shared by the listener, the receiver and the
 * notification helpers.
 */
package com.transsion.shopnc.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.dreamtobe.filedownloader.OkHttp3Connection;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.transsion.shopnc.R;
import com.transsion.shopnc.network.HttpNetwork;
import com.transsion.shopnc.utils.GXDeviceUtil;
import com.transsion.shopnc.utils.GXToast;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class DownLoadService extends Service{
    private static final String TAG="DownLoadService";
    public static final String NAME_DOWNLOAD_NAME = "download_name";
    public static final String NAME_DOWNLOAD_URL = "Url";
    /**
     * Id of the most recently started task; the pause action falls back to it when no task object
     * is held.
     */
    private int downloadId;
    /**
     * Downloads land in an "egatee" folder at the root of external storage, and every requested
     * file name is resolved and checked against this folder.
     */
    private String destFileDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + "egatee";
    /**
     * Replaced by each start command that carries a URL and kept for later starts; it is also the
     * key under which the finished file's path is stored.
     */
    private String destFileName = "egatee.apk";
    private FileDownloadListener downloadListener;
    private NotificationCompat.Builder builder;
    /**
     * Last percent passed to updateNotification, so repeated or falling values do not repost the
     * notification.
     */
    private int preProgress = 0;
    /**
     * Id of the progress and error notification; the finished notification uses the id one above
     * it.
     */
    private int NOTIFY_ID = 1000;
    boolean paused = false;
    /**
     * Static, so the latest URL from any start command is the one the play and play-pause actions
     * download again.
     */
    private static String targetNetUrl;
    /**
     * All three broadcast PendingIntents share this request code; their different actions keep
     * them apart, because the action is part of Intent equality.
     */
    private static final int REQUEST_CODE = 100;
    private PendingIntent mPauseIntent;
    private PendingIntent mPlayIntent;
    private PendingIntent mPlayPauseIntent;

    public static final String ACTION_PAUSE = "com.egatee.shopnc.pause";
    public static final String ACTION_PLAY = "com.egatee.shopnc.play";
    public static final String ACTION_PLAY_PAUSE = "com.egatee.shopnc.play_pause";

    /**
     * Finished file paths keyed by destFileName; static, so entries outlive this service instance
     * but not the process.
     */
    private static final Map<String, String> versionPathMap = new ConcurrentHashMap<>();
    /**
     * Always true, so the notification's content intent is always the play-pause toggle.
     */
    private final boolean clickToPause = true;

    /**
     * Returns null for an empty name; otherwise a hit needs the exact destFileName of a completed
     * download, such as "egatee2.1.apk" when no name was sent and the app version name is 2.1.
     */
    public static String getApkPath(String versionName){
        return TextUtils.isEmpty(versionName) ? null : versionPathMap.get(versionName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String pkg = getPackageName();
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent so a fresh one is made;
        // setPackage keeps the broadcast inside this app.
        mPauseIntent = PendingIntent.getBroadcast(this, REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayIntent = PendingIntent.getBroadcast(this, REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        mPlayPauseIntent = PendingIntent.getBroadcast(this, REQUEST_CODE,
                new Intent(ACTION_PLAY_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PLAY_PAUSE);
        // Handles the notification taps; it reads task, downloadId and targetNetUrl, so it depends
        // on onStartCommand having run first.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ACTION_PAUSE.equals(action)) {
                    // Pauses the held task, or pauses by id through FileDownloader when no task
                    // object is held.
                    if (task != null) {
                        task.pause();
                    } else {
                        FileDownloader.getImpl().pause(downloadId);
                    }
                } else if (ACTION_PLAY.equals(action)){
                    // Starts a new task for the same URL and path and replaces the held task and
                    // id; downloadListener must already have been set by onStartCommand.
                    File saveFile = new File(destFileDir, destFileName);
                    task = download(DownLoadService.this,targetNetUrl, saveFile.getAbsolutePath(),
                            false, downloadListener);
                    downloadId = task.getId();
                } else if (ACTION_PLAY_PAUSE.equals(action)) {
                    // With no held task this action does nothing.
                    if (task != null) {
                        byte status = task.getStatus();
                        paused = FileDownloadStatus.paused == status;
                        // Only a task in the progress state is paused; any other state, such as
                        // paused, pending or error, starts a new task for the same URL and file.
                        boolean taskReady = FileDownloadStatus.progress == status;
                        Log.e(TAG, "onReceive: " + status);
                        if (taskReady) {
                            task.pause();
                            GXToast.showToast(context,"Download paused");
                        } else {
                            File saveFile = new File(destFileDir, destFileName);
                            task = download(DownLoadService.this, targetNetUrl,
                                    saveFile.getAbsolutePath(), false,
                                    downloadListener);
                            downloadId = task.getId();
                            GXToast.showToast(context,"Continue to download");
                        }
                    }
                }
            }
        };
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch lets onCreate go on to register it.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all work, as does one without a URL; either way the base class
        // result is returned.
        if(intent != null){
            targetNetUrl = intent.getStringExtra(NAME_DOWNLOAD_URL);
            String name = intent.getStringExtra(NAME_DOWNLOAD_NAME);
            if (!TextUtils.isEmpty(targetNetUrl)) {
                // With no name, the file becomes "egatee" plus the app version name plus ".apk";
                // if the version name is empty, the previous destFileName stays.
                if (TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(GXDeviceUtil.getAppVersionName(this))) {
                        destFileName = "egatee" + GXDeviceUtil.getAppVersionName(this) + ".apk";
                    }
                } else if (isInsideDownloadDir(name)) {
                    destFileName = name;
                } else {
                    // A name that resolves outside the download folder ends the command without
                    // downloading or touching the notification.
                    return super.onStartCommand(intent, flags, startId);
                }

                File saveFile = new File(destFileDir, destFileName);

                // Must run before the task starts, because it creates builder and
                // notificationManager, which every listener callback uses.
                initNotification();

                downloadListener = new FileDownloadListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.e(TAG, "pending" + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.e(TAG, "connected" + soFarBytes + "/" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The paused flag is read from the task's status on each progress callback
                        // so the title matches the current state.
                        paused = FileDownloadStatus.paused == task.getStatus();
                        addPlayPauseAction(builder);
                        if (totalBytes > 0) {
                            // The percent is computed in float, then truncated: 512 of 2048 bytes
                            // gives 0.25 * 100 = 25. The totalBytes check avoids dividing by zero
                            // or by an unknown size.
                            updateNotification((long)((1.0f * soFarBytes / totalBytes) * 100), paused);
                        }
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        Log.e(TAG, "blockComplete");
                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        Log.e(TAG, "retry"+soFarBytes+","+ retryingTimes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Removes the progress notification before the completion notification is
                        // posted under a separate id.
                        cancelNotification();
                        File file = new File(task.getTargetFilePath());
                        if(file != null && file.exists()){
                            // The path is stored only when the file exists, while installApk runs
                            // either way.
                            versionPathMap.put(destFileName, file.getAbsolutePath());
                        }
                        installApk(file);
                        completedNotification(file);
                        // Ends the service once the install screen and the completion notification
                        // are up; the static map and URL remain.
                        stopSelf();
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The title is posted here directly because updateNotification only
                        // reposts when the percent rises, which it does not when the task pauses
                        // at the same percent.
                        paused = true;
                        addPlayPauseAction(builder);
                        builder.setContentTitle("paused, click to continue download");
                        notificationManager.notify(NOTIFY_ID, builder.build());
                        if(totalBytes>0){
                            updateNotification((long)((1.0f * soFarBytes / totalBytes) * 100), paused);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Log.e(TAG, "error");
                        // The retry button and the content tap both send ACTION_PLAY, which makes
                        // the receiver start the download again.
                        errorRetryNotification();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Log.e(TAG, "warn");
                    }
                };
                // download starts the task before returning, so getId refers to a task that is
                // already running.
                task = download(DownLoadService.this,targetNetUrl, saveFile.getAbsolutePath(),
                        false, downloadListener);
                downloadId = task.getId();


            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so "../x.apk" lands beside the folder and
     * fails the prefix test; the trailing separator also rejects a sibling such as
     * "../egatee2/a.apk". An IOException counts as outside.
     */
    private boolean isInsideDownloadDir(String name) {
        try {
            String base = new File(destFileDir).getCanonicalPath() + File.separator;
            return new File(destFileDir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    private void installApk(File file) {
        startActivity(getInstallIntent(file));
    }

    /**
     * Builds a file-URI view intent typed as an APK, which the system routes to the package
     * installer.
     */
    public static Intent getInstallIntent(File file) {
        Uri uri = Uri.fromFile(file);
        Intent i = new Intent(Intent.ACTION_VIEW);
        // Needed because the intent is started from a Service rather than an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        return i;
    }


    private NotificationManager notificationManager;
    private BroadcastReceiver receiver;
    /**
     * 初始化通知栏
     */
    public void initNotification() {
        // A new builder on each call replaces the one the callbacks use.
        builder = new NotificationCompat.Builder(this);
        addPlayPauseAction(builder);
        builder.setSmallIcon(R.mipmap.ic_noti_download)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_all))
                .setColor(getResources().getColor(R.color.category_light))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setUsesChronometer(true)
                .setContentText("0%")
                .setContentTitle("update")
                .setProgress(100, 0, false);
        if (clickToPause) {
            builder.setContentIntent(mPlayPauseIntent);
        } else {
            builder.setContentIntent(paused ? mPlayIntent : mPauseIntent);
        }
        // errorRetryNotification, updateNotification, completedNotification and cancelNotification
        // all use this manager, so none of them may run before initNotification.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 将下载任务添加到通知栏
        notificationManager.notify(NOTIFY_ID, builder.build());
    }


    /**
     * Turns the progress notification into a retry prompt; it reuses builder, so the progress bar
     * and title stay as last set.
     */
    public void errorRetryNotification(){
        builder.mActions.clear();
        String label = "Retry";
        int icon = R.mipmap.uamp_ic_play_arrow_white_24dp;
        PendingIntent intent = mPlayIntent;
        builder.setContentIntent(intent);
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
        builder.setContentText("Download error, click to retry");
        notificationManager.notify(NOTIFY_ID, builder.build());
    }



    public void completedNotification(File file){
        // A fresh builder drops the progress bar, chronometer and actions, and any later callback
        // uses this new builder.
        builder = new NotificationCompat.Builder(this);
        builder.mActions.clear();
        // Tapping opens the same install intent; FLAG_UPDATE_CURRENT refreshes the extras of an
        // existing matching PendingIntent.
        PendingIntent openIntent = PendingIntent.getActivity(this, REQUEST_CODE,
                getInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(R.mipmap.ic_noti_download)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_all))
                .setColor(getResources().getColor(R.color.category_light))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setContentIntent(openIntent);
        builder.setOngoing(false);
        builder.setContentText("Download completed");
        // Posted under NOTIFY_ID + 1 = 1001, so cancelNotification on 1000 does not remove it.
        notificationManager.notify(NOTIFY_ID+1, builder.build());
    }

    /**
     * 更新Notification
     * @param progress
     */
    public void updateNotification(long progress,boolean paused) {
        int currProgress = (int) progress;
        // Reposts only when the percent rises: 40 then 40 posts once, while 40 then 10 posts
        // nothing and lowers the baseline to 10, so 11 posts again.
        if (preProgress < currProgress) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, (int) progress, false);
            builder.setContentTitle(paused ? "paused, click to continue download" : "update, click to pause");
            notificationManager.notify(NOTIFY_ID, builder.build());
        }
        preProgress = (int) progress;
    }

    public void cancelNotification(){
        notificationManager.cancel(NOTIFY_ID);
    }

    /**
     * The current task, replaced whenever a new download starts.
     */
    private BaseDownloadTask task = null;

    /**
     * Clears every action from the builder; mActions is the support builder's public action list.
     */
    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        builder.mActions.clear();
    }

    /**
     * Builds and starts a task that writes to path; pathAsDirectory false makes path the file
     * itself rather than a folder.
     */
    private static BaseDownloadTask download(Context context,final String url, final String path,
                                             final boolean pathAsDirectory, final FileDownloadListener listener) {
        OkHttpClient.Builder okHttpBuilder= HttpNetwork.getClient().newBuilder();
        // Reinitialises FileDownloader on each call with an OkHttp connection built from the app's
        // shared client, so downloads use that client's settings.
        FileDownloader.init(context,
                new DownloadMgrInitialParams.InitCustomMaker()
                        .connectionCreator(new OkHttp3Connection.Creator(okHttpBuilder))
                );
        // Sets FileDownloader's global interval for posting callbacks to the UI thread to 300 ms.
        FileDownloader.setGlobalPost2UIInterval(300);
        final BaseDownloadTask task = FileDownloader.getImpl().create(url)
                .setPath(path, pathAsDirectory)
                .setListener(listener);

        task.start();
        return task;
    }
}
