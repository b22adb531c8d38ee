/*
 * Builds a help screen with a fixed list of three tutorial videos and a button that opens the
 * article help web page. Each row is a VideoItem whose path comes from shared preferences, keyed
 * by the video name. A path is filled in by a quick look in a few known storage folders
 * (listVideos), and if that fails, by a full walk of every storage root (searchVideos). A file
 * counts as a match only when its name is exactly the video name plus ".mp4" or ".MP4". Searches
 * run on worker threads, write found paths back to preferences, and post adapter refreshes and
 * loading-area changes to the UI thread.
 */
package com.transsion.shopnc.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.transsion.shopnc.ApiUrl;
import com.transsion.shopnc.R;
import com.transsion.shopnc.control.IntentControl;
import com.transsion.shopnc.groupview.TitleViewToHome;
import com.transsion.shopnc.utils.FileIterator;
import com.transsion.shopnc.utils.GXPermissionUtil;
import com.transsion.shopnc.utils.GXSharedPrefeUtils;
import com.transsion.shopnc.utils.GXToast;
import com.transsion.shopnc.utils.StatisticsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

//帮助中心
public class HelpCenterActivity extends GXNewBaseActivity {

    /**
     * Title bar; initsViews reads its notice icon and wires its back and forward clicks.
     */
    @BindView(R.id.titleview_feedback)
    TitleViewToHome mTitleView;
    @BindView(R.id.loadingArea)
    View loadingArea;

    /**
     * Bound by ButterKnife to the articleCenter view; records a statistics click, then opens the
     * article help URL in the in-app H5 page.
     */
    @OnClick(R.id.articleCenter)
    void articleCenter() {
        StatisticsUtil.clickEvent("HelpCenterActivity", "ArticleHelp");
        String url = ApiUrl.getArticleHelp();
        IntentControl.toH5Activity(this, url);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Records the launch timestamp for Firebase start-up tracing before the base class runs
        // its own onCreate.
        AppStartTrace.setLauncherActivityOnCreateTime("com.transsion.shopnc.activity.HelpCenterActivity");
        super.onCreate(savedInstanceState);
        // Resets the search flag so each new screen instance starts as not finished.
        searchDone = false;
    }

    /**
     * 获取布局ID
     */
    @Override
    public int getGXContentView() {
        return R.layout.activity_help_center;
    }

    private static final String TAG = "HelpCenterActivity";
    //需要查找的文件后缀
    final String keyword = "mp4";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Each entry is both the row label and the base file name searched for, so "Start to Shop"
     * only matches "Start to Shop.mp4" or "Start to Shop.MP4".
     */
    static final String[] VIDEO_NAMES = new String[]{"Ready to Order", "Start to Shop", "View Order Status"};
    /**
     * Holds one item per VIDEO_NAMES entry in that order; worker threads write item paths and the
     * adapter reads them.
     */
    List<VideoItem> videoList;
    /**
     * One row: name is either a VIDEO_NAMES entry or, for search hits, the full file name with
     * extension; path is an absolute file path, or empty or null when not yet found.
     */
    class VideoItem implements Comparable<VideoItem> {
        String name;
        String path;

        /**
         * Orders items by name so listVideos returns hits alphabetically; a null own name is
         * replaced with "" in place before comparing.
         */
        @Override
        public int compareTo(@NonNull VideoItem o) {
            if (o != null){
                if (name == null){
                    name = "";
                }
                return name.compareTo(o.name);
            }
            return 0;
        }
    }
    //是否已经全部查找完毕
    private boolean searchDone = false;

    /**
     * Shows videoList; worker threads refresh it only through runOnUiThread.
     */
    VideoAdapter videoAdapter;

    /**
     * 初始化控件
     */
    @Override
    public void initsViews() {

        // Refreshes the cached path of each video off the UI thread with the quick folder lookup;
        // results only reach preferences, so the rows built below pick them up on a later start or
        // when a row is clicked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String name : VIDEO_NAMES){
                    List<VideoItem> list = listVideos(new String[]{name});
                    if (list != null && list.size() > 0){
                        // Keeps the first hit after sorting, e.g. "Ready to Order.mp4" found in
                        // both searched folders stores whichever path sorts first by name; both
                        // have the same name, so it is the first one listed.
                        GXSharedPrefeUtils.putSharedPreferencesString(name, list.get(0).path);
                    }
                }
            }
        }).start();

        // Must run before the title view and recycler view are used, since both are injected here.
        ButterKnife.bind(this);
        // Hands the title bar's notice icon to the base activity's field.
        ivBaseNotice = mTitleView.ivNotice;
        mTitleView.setAllText(R.mipmap.icon_arrar_left,"Help Center",null);
        // The forward icon (iv_more) goes to onForwardClick; any other click on the title bar,
        // such as the back arrow, closes the screen.
        mTitleView.setAllListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_more){
                    onForwardClick(v);
                } else {
                    mActivity.finish();
                }
            }
        },null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Capacity matches the three entries of VIDEO_NAMES.
        videoList = new ArrayList<>(3);
        for (String name : VIDEO_NAMES){
            VideoItem item = new VideoItem();
            item.name = name;
            // A stored path is accepted only if the file still exists; otherwise the preference is
            // cleared so a moved or deleted video is searched for again on click.
            File file = new File(GXSharedPrefeUtils.getSharedPreferencesString(item.name));
            if (file != null && file.exists()){
                item.path = GXSharedPrefeUtils.getSharedPreferencesString(item.name);
            } else {
                GXSharedPrefeUtils.putSharedPreferencesString(item.name, "");
            }
            videoList.add(item);
        }
        // Rows are created even when no path is known; the click handler then searches on demand.
        videoAdapter = new VideoAdapter(videoList);
        recyclerView.setAdapter(videoAdapter);

    }

    /**
     * Blocking lookup for one video, so callers run it on a worker thread. It tries the quick
     * folder lookup first and falls back to the full storage walk only when that returns nothing.
     * It returns the first matching path, or null when neither search finds the file.
     */
    private String searchSingleVideo(String videoName) {
        List<VideoItem> list = listVideos(new String[]{videoName});
        if (list != null && list.size() > 0){
            return list.get(0).path;
        }
        long time = System.currentTimeMillis();
        List<VideoItem> resultList = searchVideos(new String[]{videoName});
        // Elapsed time is logged in whole seconds by integer division, so 2,500 ms logs as "2s".
        Log.e(TAG, "search single file time: " + ((System.currentTimeMillis() - time) / 1000) + "s");
        if (resultList != null && resultList.size() > 0){
            return resultList.get(0).path;
        }
        return null;
    }

    /**
     * Fills every empty path in videoList in the background in two passes: the quick folder
     * lookup, then a full storage walk for whatever is still missing. searchDone becomes true once
     * every item has a path or the full walk has ended.
     */
    private void searchVideo(final String[] names){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If every item already has a path, the method only marks the search done and
                // hides the loading area.
                boolean allFound = true;
                for (VideoItem item : videoList){
                    if (TextUtils.isEmpty(item.path)){
                        allFound = false;
                        break;
                    }
                }
                if (allFound){
                    searchDone = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (searchDone){
                                loadingArea.setVisibility(View.GONE);
                            }
                        }
                    });
                    return;
                }
                // A hit's name includes the extension, so startsWith is used: "View Order
                // Status.mp4" starts with "View Order Status". The break means one file fills at
                // most one empty slot, and slots that already have a path are never overwritten.
                List<VideoItem> list = listVideos(names);
                if (list != null){
                    for (VideoItem item : list){
                        for (VideoItem videoItem : videoList){
                            if (item.name.startsWith(videoItem.name)){
                                if (TextUtils.isEmpty(videoItem.path)){
                                    videoItem.path = item.path;
                                    GXSharedPrefeUtils.putSharedPreferencesString(videoItem.name, videoItem.path);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Re-checks after the quick pass; searchDone set here lets the UI callback below
                // show the success toast instead of waiting for the full walk.
                allFound = true;
                for (VideoItem item : videoList){
                    if (TextUtils.isEmpty(item.path)){
                        allFound = false;
                        break;
                    }
                }
                if (allFound){
                    searchDone = true;
                }
                // Refreshes rows after the quick pass whether or not it was complete, so partly
                // found videos become playable before the slow walk starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAdapter.notifyDataSetChanged();
                        if (searchDone){
                            GXToast.showToast(HelpCenterActivity.this, "Search successful, please click the video name to play.");
                            loadingArea.setVisibility(View.GONE);
                        }
                    }
                });

                // Quick lookup was not enough, fall back to a full storage scan
                if (!searchDone){
                    long time = System.currentTimeMillis();
                    // Full walk of all storage roots; it can take seconds, and its time is logged
                    // the same way as in searchSingleVideo.
                    List<VideoItem> searchList = searchVideos(names);
                    Log.e(TAG, "search time: " + ((System.currentTimeMillis() - time) / 1000) + "s");
                    if (searchList != null) {
                        for (VideoItem item : searchList) {
                            for (VideoItem videoItem : videoList){
                                if (item.name.startsWith(videoItem.name)){
                                    if (TextUtils.isEmpty(videoItem.path)){
                                        videoItem.path = item.path;
                                        GXSharedPrefeUtils.putSharedPreferencesString(videoItem.name, videoItem.path);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            videoAdapter.notifyDataSetChanged();
                            loadingArea.setVisibility(View.GONE);
                            GXToast.showToast(HelpCenterActivity.this, "Search successful, please click the video name to play.");
                        }
                    });
                    // Set after the final UI post, so the search counts as done even if some
                    // videos were still not found.
                    searchDone = true;
                }
            }
        }).start();
    }

    /**
     * Collects every file under external storage and the extra SD roots whose name matches one of
     * names. Roots are kept in a HashSet of File, so a root listed twice is only walked once.
     * FileIterator does the walk; results come back in iteration order, unsorted.
     */
    private List<VideoItem> searchVideos(String[] names){
        ArrayList<VideoItem> list = new ArrayList<>();
        HashSet<File> rootDatas = new HashSet<>();

        File file = Environment.getExternalStorageDirectory();
        rootDatas.add(file);
        // Extra storage roots come from the application object; an empty set leaves only primary
        // external storage.
        HashSet<String> SD_PathSet = ShopApplicationLike.getInstance().getSD();
        if (SD_PathSet.size() > 0) {
            Iterator<String> iterator = SD_PathSet.iterator();
            while (iterator.hasNext()){
                rootDatas.add(new File(iterator.next()));
            }
        }
        ArrayList<String> pathList = new ArrayList<>();
        Iterator<File> iterator = rootDatas.iterator();
        while (iterator.hasNext()){
            pathList.add(iterator.next().getAbsolutePath());
        }
        FileIterator fileIterator = new FileIterator(pathList);
        if (fileIterator != null){
            Iterator<File> fi = fileIterator.iterator();
            while (fi.hasNext()){
                File tmpFile = fi.next();
                if (matchFile(tmpFile, names)) {
                    VideoItem item = new VideoItem();
                    item.name = tmpFile.getName();
                    item.path = tmpFile.getAbsolutePath();
                    list.add(item);
                }
            }
        }

        return list;
    }

    /**
     * Returns true when the file name equals some name plus ".mp4" or ".MP4". The comparison is
     * exact, so "Start to Shop.Mp4" or "start to shop.mp4" do not match; an empty names array
     * never matches.
     */
    private boolean matchFile(File file, String[] names){
        boolean matched = false;
        for (String name : names){
            String targetFileName = name + "." + keyword;
            String targetFileNameUpper = name + "." + keyword.toUpperCase();
            if (targetFileName.equals(file.getName()) || targetFileNameUpper.equals(file.getName())){
                matched = true;
                break;
            }
        }
        return matched;
    }

    // Looks only in the Xender video folder and the bluetooth folders of each storage root
    private List<VideoItem> listVideos(String[] names){
        // Quick, shallow lookup: it checks only the direct children of a fixed video subfolder of
        // primary storage and of each root's top-level "bluetooth" folder, without recursing.
        ArrayList<VideoItem> list = new ArrayList<>();
        // Without storage permission, an empty list is returned and nothing is read, so callers
        // fall back to the full walk or report nothing found.
        if (!GXPermissionUtil.checkPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return list;
        }
        HashSet<File> rootDatas = new HashSet<>();

        //先查找完整路径
        File file0 = Environment.getExternalStorageDirectory();
        rootDatas.add(file0);
        if (file0 != null){
            // Only direct children of this subfolder are checked.
            File file = new File(file0, "Xender/video");
            if (file != null && file.isDirectory()){
                File[] files = file.listFiles();
                if (files != null) {
                    for (File xenderVideo : files){
                        Log.e(TAG, "listVideos: " + xenderVideo.getAbsolutePath());
                        if (matchFile(xenderVideo, names)){
                            VideoItem item = new VideoItem();
                            item.name = xenderVideo.getName();
                            item.path = xenderVideo.getAbsolutePath();
                            list.add(item);
                        }
                    }
                }
            }
        }

        HashSet<String> SD_PathSet = ShopApplicationLike.getInstance().getSD();
        if (SD_PathSet.size() > 0) {
            Iterator<String> iterator = SD_PathSet.iterator();
            while (iterator.hasNext()){
                rootDatas.add(new File(iterator.next()));
            }
        }
        for (File rootFile : rootDatas){
            File[] fileArray = rootFile.listFiles();
            if (fileArray != null && fileArray.length > 0){
                for (File aFile : fileArray){
                    if (aFile.isDirectory()){
                        // The folder name is compared ignoring case, so "Bluetooth" and
                        // "BLUETOOTH" also qualify; other top-level folders are skipped entirely.
                        if ("bluetooth".equalsIgnoreCase(aFile.getName())){
                            File[] aFiles = aFile.listFiles();
                            if (aFiles == null) {
                                continue;
                            }
                            for (File f : aFiles){
                                if (matchFile(f, names)){
                                    VideoItem item = new VideoItem();
                                    item.name = f.getName();
                                    item.path = f.getAbsolutePath();
                                    list.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Sorting by file name makes list.get(0) in callers pick the same name across runs.
        Collections.sort(list);
        return list;
    }

    /**
     * Logs a statistics click named after the file, then hands the file to any app that can view
     * "video/mp4".
     */
    private void openVideo(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String fileName = file.getName();
        // Cuts at the first dot, so "Ready to Order.mp4" logs "Ready to Order".
        if (fileName != null && fileName.contains(".")){
            fileName = fileName.substring(0, fileName.indexOf("."));
        }
        StatisticsUtil.clickEvent("HelpCenterActivity", fileName);
        intent.setDataAndType(Uri.fromFile(file), "video/mp4");
        startActivity(intent);
    }

    /**
     * Binds each VideoItem to a row showing its name; a click either plays the video or starts a
     * search for it.
     */
    public class VideoAdapter extends BaseQuickAdapter<VideoItem, BaseViewHolder>{

        public VideoAdapter(List<VideoItem> data) {
            super(R.layout.activity_help_center_video_item, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final VideoItem videoItem) {
            baseViewHolder.setText(R.id.name, videoItem.name);
            baseViewHolder.getView(R.id.videoItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The in-memory path is trusted as is; only when it is empty is the stored
                    // preference checked for an existing file.
                    if (!TextUtils.isEmpty(videoItem.path)){
                        openVideo(videoItem.path);
                    } else {
                        File file = new File(GXSharedPrefeUtils.getSharedPreferencesString(videoItem.name));
                        if (file != null && file.exists()){
                            videoItem.path = GXSharedPrefeUtils.getSharedPreferencesString(videoItem.name);
                            openVideo(videoItem.path);
                        } else {
                            // Clears the stale preference before searching, so a failed search
                            // leaves no invalid path stored.
                            GXSharedPrefeUtils.putSharedPreferencesString(videoItem.name, "");
                            loadingArea.setVisibility(View.VISIBLE);
                            // The search blocks, so it runs on its own thread; the loading area
                            // stays visible until the UI-thread callback hides it in both
                            // outcomes.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final String path = searchSingleVideo(videoItem.name);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty or null path means neither search found the
                                            // file; on success the path is saved to the item and
                                            // to preferences so later clicks play it at once.
                                            if (TextUtils.isEmpty(path)){
                                                loadingArea.setVisibility(View.GONE);
                                                GXToast.showToast(HelpCenterActivity.this, "Can not find the video, please click the Article Help." );
                                            } else {
                                                videoItem.path = path;
                                                GXSharedPrefeUtils.putSharedPreferencesString(videoItem.name, videoItem.path);
                                                videoAdapter.notifyDataSetChanged();
                                                loadingArea.setVisibility(View.GONE);
                                                GXToast.showToast(HelpCenterActivity.this, "Search successful, please click the video name to play." );
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }

                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Records the resume and start timestamps for Firebase start-up tracing, each before the
        // base class method runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.transsion.shopnc.activity.HelpCenterActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.transsion.shopnc.activity.HelpCenterActivity");
        super.onStart();
    }
}
