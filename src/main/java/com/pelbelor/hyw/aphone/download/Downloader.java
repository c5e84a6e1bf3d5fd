/*
 * Downloads a list of resource files for one numbered task through a shared Volley queue, at most
 * three requests at a time, and reports progress through EventBus. start hands the list to a
 * background thread, where prepareDownload drops duplicates and files already on disk and sums the
 * sizes into a byte-based percentage. fillWorkers then launches up to three downloads. Each
 * request's ResponseHandler renames the finished temp file, adds its size to the progress and
 * pulls the next pending resource, while a failed resource is requeued at the end of the list.
 * Instances are cached per task id in a static map, and every instance shares the sets of cached
 * file names.
 */
package com.pelbelor.hyw.aphone.download;

import android.content.Context;

import com.android.volley.toolbox.DownloadRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.config.AppConstants;
import com.pelbelor.hyw.aphone.entity.ResourceFileEn;
import com.pelbelor.hyw.aphone.event.DownloadStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import zhl.common.utils.StorageUtils;
import zhl.common.utils.LogUtil;
import zhl.common.utils.UrlUtils;

public class Downloader {
    /**
     * Number of downloadNext calls fillWorkers makes, so after a fill at most this many of one
     * task's requests are in flight.
     */
    private static final int THREAD_COUNT = 3;
    /**
     * Appended to the final path while the request writes; onResponse renames the file to the path
     * without it.
     */
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";

    /**
     * Created lazily by getForId and shared by all downloaders; cancelRequests picks out one
     * task's requests by their tag.
     */
    private static RequestQueue requestQueue;
    /**
     * Maps task id to downloader; it is null until the first getForId and is set back to null by
     * cancelAll.
     */
    private static Map<Integer, Downloader> downloaders = null;

    private int taskId; //当前下载任务id
    private DownloadTask currentTask;
    /**
     * Applied to every request that downloadNext creates; changing it affects only requests
     * created afterwards.
     */
    private Request.Priority priority = Request.Priority.NORMAL;

    private Vector<ResourceFileEn> pendingResources = new Vector<ResourceFileEn>(); //当前任务所有的网络请求队列
    private Vector<ResourceFileEn> activeResources = new Vector<ResourceFileEn>(); //当前正在执行的并发进程队列
    /**
     * Static and shared by every downloader: names found in the image folder plus keys added by
     * markCached, checked by isAlreadyCached for type 1.
     */
    private static Set<String> cachedImageNames = Collections.synchronizedSet(new HashSet<String>()); //已下载过的图片文件名
    private static Set<String> cachedAudioNames = Collections.synchronizedSet(new HashSet<String>()); //已下载过的音频文件名
    /**
     * Sum of resource sizes in bytes, including files already cached; a resource of unknown size
     * counts as 1.
     */
    private long totalSize = 0; //当前任务需要下载的全部文件的总大小
    private long downloadedSize = 0; //当前任务中已下载的文件的总大小
    private int percent = 0; //总进度百分比
    private int failureCount = 0; //当前任务下载失败的次数count
    /**
     * When true, the first success finishes the task and the first error fails it without a retry.
     */
    private boolean singleResource = false; //任务中是否只有一个下载资源
    /**
     * When set, onLoading reports progress only for a single-resource task, using the response
     * length as the total.
     */
    private boolean sizeUnknown = false; //任务中是否存在大小未知的资源

    /**
     * One event object is reused for every post; postState changes its state before each post, so
     * subscribers receive the same instance each time.
     */
    private DownloadStateEvent event;
    /**
     * Called by finishDownload and failDownload; it may stay null.
     */
    private DownloadCallback listener;

    private Downloader() {
    }

    private Downloader(int taskId) {
        this.taskId = taskId;
    }

    /**
     * 获取指定taskId的downloader，不存在时创建
     */
    public static Downloader getForId(int taskId) {
        // Both statics are rebuilt here after cancelAll has set the map to null; the queue is kept
        // across cancelAll.
        if (downloaders == null) {
            downloaders = Collections.synchronizedMap(new HashMap<Integer, Downloader>());
        }

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(App.getContext());
        }

        Downloader dl;
        // The same id returns the same instance, so start on it is ignored while that task still
        // has pending resources.
        if (downloaders.get(taskId) != null) {
            dl = downloaders.get(taskId);
        } else {
            dl = new Downloader(taskId);
            downloaders.put(taskId, dl);
        }
        return dl;
    }

    /**
     * 下载临时文件路径
     */
    public static String getTempPath(int type, long id, String url) {
        // For a final path P the temp path is P followed by TEMP_SUFFIX, so the partial file sits
        // beside the final one.
        return getFilePath(type, id, url) + TEMP_SUFFIX;
    }

    /**
     * 下载文件保存路径：1图片,2音频,3视频
     */
    public static String getFilePath(int type, long id, String url) {
        String path = "";
        try {
            switch (type) {
                case 1:
                    // With id 0 the file name is derived from the URL and appended to the id-0
                    // path; otherwise the path comes from the id alone.
                    path = (id == 0 ? AppConstants.getImagePath(0) + UrlUtils.toFileName(url)
                            : AppConstants.getImagePath(id));
                    break;
                case 2:
                    path = (id == 0 ? AppConstants.getAudioPath(0) + UrlUtils.toFileName(url)
                            : AppConstants.getAudioPath(id));
                    break;
                case 3:
                    path = (id == 0 ? AppConstants.getVideoPath(0) + UrlUtils.toFileName(url)
                            : AppConstants.getVideoPath(id));
                    break;
                // This type ignores id and url and uses the single fixed path from getApkFixPath.
                case -10002:
                    path = AppConstants.getApkFixPath();
                    break;
                default:
                    path = AppConstants.getImagePath(id);
                    break;
            }
        } catch (Exception ex) {
            // Any exception is only printed, and the method returns the empty path set above.
            ex.printStackTrace();
        }
        return path;
    }

    /**
     * 用于判断是否已下载的文件名
     */
    public static String getFileKey(int type, long id, String url) {
        String key = "";
        try {
            switch (type) {
                case -10001:
                    // For types -10001, 1, 2 and 3 the key is the decimal id, or "0" followed by
                    // the URL-derived name when the id is 0; e.g. id 42 gives "42".
                    // isAlreadyCached recognizes a file only when its folder name equals this key.
                    key = (id == 0 ? "0" + UrlUtils.toFileName(url) : String.valueOf(id));
                    break;
                case 1:
                    key = (id == 0 ? "0" + UrlUtils.toFileName(url) : String.valueOf(id));
                    break;
                case 2:
                    key = (id == 0 ? "0" + UrlUtils.toFileName(url) : String.valueOf(id));
                    break;
                case 3:
                    key = (id == 0 ? "0" + UrlUtils.toFileName(url) : String.valueOf(id));
                    break;
                default:
                    // Other types fall back to the full image path for the id rather than a short
                    // name.
                    key = AppConstants.getImagePath(id);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return key;
    }

    public static void cancelAll() {
        if (downloaders != null) {
            for (Integer taskId : downloaders.keySet()) {
                try {
                    Downloader dl = downloaders.get(taskId);
                    // pause cancels this task's queued requests and posts PAUSE; it does nothing
                    // for a downloader that never prepared a task.
                    dl.pause();
                    if (dl.pendingResources != null) {
                        dl.pendingResources.clear();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Afterwards getForId creates fresh downloaders, and the next isAlreadyCached call
            // rescans the folders because the name sets are empty.
            downloaders.clear();
        }
        cachedImageNames.clear();
        cachedAudioNames.clear();
        downloaders = null;
    }

    /**
     * 确定该任务的下载优先级
     */
    public Downloader setPriority(Request.Priority priority) {
        // Returns this so the call can be chained between getForId and start.
        this.priority = priority;
        return this;
    }

    /**
     * 初始化下载参数
     */
    private void reset() {
        totalSize = 0;
        downloadedSize = 0;
        percent = 0;
        failureCount = 0;
        singleResource = false;
        sizeUnknown = false;
        // Clearing both queues drops any resources left from an earlier failed run before the new
        // list is loaded.
        pendingResources.clear();
        activeResources.clear();
    }

    /**
     * 开始下载的入口
     */
    public void start(final List<ResourceFileEn> resources, Context context) {
        // A new run is accepted only when nothing is pending, no task has been prepared yet, or
        // the last state was FAILURE. A paused task keeps its pending list, so it has to continue
        // through resume rather than start.
        if (pendingResources.size() == 0 || currentTask == null || currentTask.getState() == DownloadStateEvent.DownloadState.FAILURE) {
            if (resources != null) {
                System.out.println("传入文件下载数量=" + resources.size());
            }
            if (resources == null || resources.size() == 0) {
                StorageUtils.showMessage(context, "资源列表为空，下载失败");
                return;
            }
            // Preparation scans the disk, so it runs on a new thread rather than the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Downloader.this.prepareDownload(resources);
                }
            }).start();
        } else {
            System.out.println("下载：已存在相同id的任务！");
        }
    }

    /**
     * 统计所有的下载请求的总大小 ，并将已经下载过的移除
     */
    private synchronized void prepareDownload(List<ResourceFileEn> resources) {
        long timeStart = System.currentTimeMillis();
        reset();
        // LinkedHashSet keeps first-seen order and removes duplicates as defined by ResourceFileEn
        // equality.
        Set resourcesWithoutRepetition = new LinkedHashSet<ResourceFileEn>(resources);
        pendingResources.addAll(resourcesWithoutRepetition);
        if (pendingResources.size() == 1)
            singleResource = true;

        Iterator<ResourceFileEn> pendingIterator = pendingResources.iterator();
        while (pendingIterator.hasNext()) {
            ResourceFileEn resource = pendingIterator.next();
            // Sizes of zero or below become 1 so each such file still moves the count, and
            // sizeUnknown changes how onLoading reports.
            if (resource.size <= 0) {
                resource.size = 1;
                sizeUnknown = true;
            }
            // Cached resources count toward both downloadedSize and totalSize, so progress can
            // start above zero; e.g. sizes 300 cached and 700 pending give 300*100/1000 = 30
            // percent.
            if (isAlreadyCached(resource)) { //如果已经下载过，则将长度记入已下载
                downloadedSize += resource.size;
                pendingIterator.remove(); //从待下载队列中删除已下载的资源信息
            }
            totalSize += resource.size;
        }
        System.out.println("本次需要下载的文件数 = " + pendingResources.size());

        System.out.println("计算该下载列表的时间== " + (System.currentTimeMillis() - timeStart));
        // With a non-empty list every size is at least 1, so totalSize is positive here.
        if (totalSize > 0)
            percent = (int) (((float) downloadedSize) * 100 / totalSize);
        // The event and the task must exist before fillWorkers or finishDownload, because
        // postState writes to both.
        event = new DownloadStateEvent(DownloadStateEvent.DownloadState.LOADING);

        // Constructing the task registers it in DownloadTask's static map under this id, replacing
        // any earlier entry.
        currentTask = new DownloadTask(taskId, percent);
        if (pendingResources.size() != 0) {
            fillWorkers();
        } else {
            // Everything is already on disk, so the task reports SUCCESS straight away.
            finishDownload();
        }
    }

    /**
     * 向下载队列中填装线程
     */
    private void fillWorkers() {
        // Each fill starts the consecutive-failure count over.
        failureCount = 0;
        if (activeResources.size() != 0) {
            LogUtil.debug("add", activeResources.size() + "");
            // Resources still marked active from a paused run go to the end of the pending list so
            // they are requested again.
            pendingResources.addAll(activeResources);
            activeResources.clear();
        }
        if (pendingResources.size() <= 0) {
            finishDownload();
        } else {
            postState(DownloadStateEvent.DownloadState.LOADING);
            // With fewer than three pending, the extra calls find nothing and return.
            for (int i = 0; i < THREAD_COUNT; i++) { //最多并发数为3
                downloadNext();
            }
        }
    }

    /**
     * 下载单个文件
     * 将待下载文件队列中的第一个文件进入下载逻辑
     */
    private void downloadNext() {
        ResourceFileEn resource = pollResource();
        if (resource != null) { //验证是否全部下完，如果全部下完了resource会返回null
            LogUtil.debug("downloadNext", "downloadNext");
            ResponseHandler handler = new ResponseHandler(resource);
            // The request writes into the temp path; one handler serves as success, error and
            // progress listener for this resource.
            DownloadRequest request = new DownloadRequest(resource.url,getTempPath(resource.type, resource.id, resource.url), handler, handler);

            request.setPriority(priority);
            // The tag lets cancelRequests remove only this task's requests from the shared queue.
            request.setTag(Integer.valueOf(taskId));
            // Every resource reaching here passed through prepareDownload, which leaves each size
            // at least 1, so each request gets the progress listener.
            if (resource.size > 0) {
                request.setLoadingListener(handler);
            }
            requestQueue.add(request);

        }
    }

    /**
     * 将待下载文件队列中的第一个文件从待下载队列转移到正在下载队列
     */
    private synchronized ResourceFileEn pollResource() {
        ResourceFileEn resource = null;
        if (pendingResources.size() > 0) {
            // Synchronized so two callers never take the same head element; the resource stays in
            // activeResources until its request succeeds or fails.
            resource = pendingResources.remove(0);
            activeResources.add(resource);
        }
        return resource;
    }

    /**
     * 继续下载
     */
    public void resume() {
        // Moves resources left active by pause back to pending and starts a new round of up to
        // three requests.
        fillWorkers();
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Does nothing before prepareDownload has created a task.
        if (currentTask != null) {
            currentTask.setState(DownloadStateEvent.DownloadState.PAUSE);
            // Cancelled requests keep their resources in activeResources, and fillWorkers later
            // moves them back to pending.
            cancelRequests();
            postState(DownloadStateEvent.DownloadState.PAUSE);
        }
    }

    /**
     * 取消该taskId下的所有网络请求
     */
    private void cancelRequests() {
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {

            @Override
            public boolean apply(Request<?> request) {
                // The Integer tag set in downloadNext equals the autoboxed taskId, so only this
                // task's requests match.
                if (request.getTag().equals(taskId))
                    return true;
                else
                    return false;
            }
        });
    }

    /**
     * 重新下载
     */
    public void restart() {
        // Behaves like resume: it refills workers from the pending and active lists without
        // rescanning the disk.
        fillWorkers();
    }

    /**
     * 完成下载后的处理
     */
    private void finishDownload() {
        LogUtil.debug("downLoadFinish", "downLoadFinish");
        // Forces 100 percent regardless of the summed byte counts.
        percent = 100;
        if (pendingResources != null) {
            pendingResources.clear();
        }
        if (downloaders != null) {
            // Once removed from the map, a later getForId for this id builds a new instance.
            downloaders.remove(taskId);
        }
        postState(DownloadStateEvent.DownloadState.SUCCESS);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private void failDownload() {
        // The downloader stays in the map, and the FAILURE state lets a later start on it begin a
        // new run.
        postState(DownloadStateEvent.DownloadState.FAILURE);
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * 检查该下载文件是否已经下载了
     * 创建并列出用户目录下指定的文件
     * 扫描缓存文件
     */
    private boolean isAlreadyCached(ResourceFileEn resource) {
        // The folders are scanned when either name set is empty, as on first use and after
        // cancelAll; the parent of the type-1 and type-2 temp path is taken as the image and audio
        // folder.
        if(cachedImageNames.size() == 0 || cachedAudioNames.size() == 0){
            String imgName = getTempPath(1,1,"");
            String audioName = getTempPath(2,2,"");
            File imgDirs = new File(imgName);
            imgName = imgDirs.getParent();
            File audioDirs = new File(audioName);
            audioName = audioDirs.getParent();
            File imgFiles = new File(imgName);
            File audioFiles = new File(audioName);
            // Missing folders are created so that listFiles has a directory to list, and a null
            // listing is still treated as empty.
            if(!imgFiles.isDirectory()){
                if(!imgFiles.exists()){
                    imgFiles.mkdirs();
                }
            }
            if(!audioFiles.isDirectory()){
                if(!audioFiles.exists()){
                    audioFiles.mkdirs();
                }
            }
            File[] imgFile = imgFiles.listFiles();
            File[] audioFile = audioFiles.listFiles();
            if(imgFile ==null){
                imgFile = new File[0];
            }
            if(audioFile ==null){
                audioFile = new File[0];
            }
            scanCachedFiles(imgFile,audioFile);
        }
        boolean cached = false;
        // Images and audio are matched by key against the scanned names; other types check the
        // final path on disk directly.
        if(resource.type==1){
            cached = cachedImageNames.contains(getFileKey(resource.type,resource.id,resource.url));
        }else if(resource.type==2){
            cached = cachedAudioNames.contains(getFileKey(resource.type,resource.id,resource.url));
        }else{
            try {
                File existFile = new File(getFilePath(resource.type, resource.id, resource.url));
                cached = existFile.exists();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return cached;
    }

    /**
     * Adds every entry name from both listings, files and subfolders alike, to the shared sets;
     * names leave the sets only through cancelAll.
     */
    private void scanCachedFiles(File[] imageFiles, File audioFiles[]) {
        for (File f : imageFiles) {
            String fname = f.getName();
            cachedImageNames.add(fname);
        }
        for (File f : audioFiles) {
            String fname = f.getName();
            cachedAudioNames.add(fname);
        }
    }

    /**
     * 标记该资源为已下载
     */
    private void markCached(int type, long id, String url) {
        String fname = "";
        // Only images and audio are recorded; other types are found later by checking their file
        // path.
        switch (type) {
            case 1:
                fname = getFileKey(type, id, url);
                cachedImageNames.add(fname);
                break;
            case 2:
                fname = getFileKey(type, id, url);
                cachedAudioNames.add(fname);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the outcome of one resource's request, reading and writing the enclosing
     * downloader's counters and queues.
     */
    private class ResponseHandler implements Response.ErrorListener, Response.Listener<File>, DownloadRequest.LoadingListener {
        private ResourceFileEn resource;

        public ResponseHandler(ResourceFileEn resource) {
            this.resource = resource;
        }

        /**
         * Takes this handler's lock and then a lock shared by all handlers, so additions from
         * different handlers happen one at a time.
         */
        private synchronized void addProgress(long size) {
            synchronized (ResponseHandler.class) {
                downloadedSize += size;
            }
        }

        @Override
        public void onLoading(boolean complete, long responseSize, long downloadSize) {
            // Any received bytes reset the consecutive-failure count.
            if (downloadSize > 0)
                failureCount = 0;
            // With unknown sizes, progress is reported only for a single resource that supplies a
            // response length, which then replaces the placeholder total.
            if (sizeUnknown) {
                if (!singleResource || responseSize <= 0) {
                    return;
                }
                totalSize = responseSize;
            }
            // Adds this request's received bytes to the finished files; e.g. 400 done plus 150
            // received of 1000 gives 55. Only increases are posted.
            int tempPercent = (int) (100 * ((float) (downloadedSize + downloadSize)) / totalSize);
            if (tempPercent > percent) {
                percent = tempPercent;
                postState(DownloadStateEvent.DownloadState.LOADING);
            }
        }

        @Override
        public void onResponse(File localPath) {
            // Moves the finished temp file to its final path.
            localPath.renameTo(new File(getFilePath(resource.type, resource.id, resource.url)));
            activeResources.remove(resource);
            markCached(resource.type, resource.id, resource.url); //将下载成功的文件标志为已下载
            // A single-resource task ends here without touching the byte counts, since
            // finishDownload sets 100 percent.
            if (singleResource) {
                finishDownload();
            } else {
                addProgress(resource.size);
                int tempPercent = (int) (((float) downloadedSize) * 100 / totalSize);
                // The upper bound keeps the posted percentage at or below 100.
                if (tempPercent > percent && tempPercent <= 100) {
                    percent = tempPercent;
                    postState(DownloadStateEvent.DownloadState.LOADING);
                }
                // Finishing needs all bytes counted and no other request still active. Another
                // request starts only while the state is LOADING, so a response arriving after
                // pause does not restart downloading.
                if (downloadedSize < totalSize || activeResources.size() != 0) {
                    if (currentTask.getState().equals(DownloadStateEvent.DownloadState.LOADING)) {
                        downloadNext();
                    }
                } else {
                    finishDownload();
                }
                LogUtil.info("downloadSuccess", "downloadSuccess resourceFileEn.id=" + resource.id + "  progress=" + tempPercent);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Deletes any partial temp file left by the failed request.
            File tempFile = new File(getTempPath(resource.type, resource.id, resource.url));
            if (tempFile.isFile()) {
                if (tempFile.exists())
                    tempFile.delete();
            }
            // A single resource gets no retry, so the task fails at once.
            if (singleResource) {
                cancelRequests();
                LogUtil.debug("downloadError", error.getMessage() + "");
                failDownload();
                error.printStackTrace();
            } else {
                activeResources.remove(resource);
                pendingResources.remove(resource);
                // The failed resource moves to the end of the pending list, so other files are
                // tried before it again.
                pendingResources.add(pendingResources.size(), resource); //将下载失败的文件添加到下载队列末尾
                failureCount++;
                // failureCount is reset by fillWorkers and by onLoading whenever bytes arrive, so
                // the task fails only after 21 errors with no bytes received between them.
                if (failureCount > 20) { //如果连续失败次数超过20次，则去掉不再进行下载了
                    cancelRequests();
                    failDownload();
                } else {
                    // A replacement request starts only while LOADING, which keeps up to three
                    // requests in flight.
                    if (currentTask.getState().equals(DownloadStateEvent.DownloadState.LOADING)) {
                        downloadNext();
                    }
                }
                LogUtil.debug("downloadFailure", "downloadFailure resourceFileEn.id=" + resource.id + "  failureCount=" + failureCount);
                error.printStackTrace();
            }
        }
    }

    /**
     * Copies percent and both byte counts into the task before posting, so subscribers can read
     * them through DownloadTask.find; it needs the task and event that prepareDownload creates.
     */
    private void postState(DownloadStateEvent.DownloadState state) {
        currentTask.setState(state);
        currentTask.setProgress(percent);
        currentTask.setSizes(downloadedSize, totalSize);
        event.state = state;
        EventBus.getDefault().post(event); // 向所有消息订阅者发送事件消息
    }

    public Downloader withCleanupCallback() {
        // Replaces any listener with one that drops this task from DownloadTask's registry on
        // either outcome; the method returns this for chaining.
        setListener(new DownloadCallback() {
            @Override
            public void onSuccess() {
                DownloadTask t = DownloadTask.find(taskId);
                if (t != null) {
                    DownloadTask.remove(taskId);
                }
            }

            @Override
            public void onFailure() {
                DownloadTask t = DownloadTask.find(taskId);
                if (t != null) {
                    DownloadTask.remove(taskId);
                }
            }
        });
        return this;
    }

    public DownloadCallback getListener() {
        return listener;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

}
