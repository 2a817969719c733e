/*
 * Downloads an ad's APK into a cache directory shared by the whole app, taking the first unexpired
 * URL from the ad's list and falling back to the next one when a download fails or a finished file
 * fails verification. startDownload runs its checks in order: stale cached APK, usable URL,
 * network, then storage. It then builds a DownloadTask and registers progressListener through the
 * process-wide DownloadDispatcher. The listener's callbacks post messages to mainHandler, which
 * forwards progress, completion and error codes to the ApkDownloadListener on the main thread. A
 * one-second Timer cancels a task whose progress stops arriving, and a completed file is checked
 * by size and MD5 before a broadcast to ApkNotificationReceiver.
 */
package com.tapsdk.tapad.internal;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tapsdk.tapad.internal.download.DownloadEngine;
import com.tapsdk.tapad.internal.download.DownloadListener;
import com.tapsdk.tapad.internal.download.DownloadTask;
import com.tapsdk.tapad.internal.download.DownloaderRegistry;
import com.tapsdk.tapad.internal.download.ListenerModel;
import com.tapsdk.tapad.internal.download.ListenerRegistry;
import com.tapsdk.tapad.internal.download.StatusUtil;
import com.tapsdk.tapad.internal.download.core.breakpoint.BlockInfo;
import com.tapsdk.tapad.internal.download.core.breakpoint.BreakpointInfo;
import com.tapsdk.tapad.internal.download.core.cause.EndCause;
import com.tapsdk.tapad.internal.download.listener.progress.ProgressListener;
import com.tapsdk.tapad.internal.download.listener.progress.assist.model.ProgressAssistModel;
import com.tapsdk.tapad.internal.ui.views.DownloadNotification;
import com.tapsdk.tapad.internal.utils.DeviceUtil;
import com.tapsdk.tapad.internal.utils.Md5Util;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.internal.utils.UserAgentUtil;
import com.tapsdk.tapad.manager.UninstalledAdManager;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ApkUrlInfo;
import com.tapsdk.tapad.model.entities.AppInfo;
import com.tapsdk.tapad.model.entities.TapAdResp;
import com.tapsdk.tapad.model.entities.UninstalledAdInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves one ad; its fields hold the per-download state that both startDownload and
 * the listener callbacks read and change.
 */
public class ApkDownloader {
    private final AdInfo adInfo;
    /**
     * Static, so every instance shares one directory path; getCacheDir sets it the first time it
     * resolves a directory, and later calls reuse it whatever context they pass.
     */
    private static String cacheDir;
    /**
     * Replaced on every createDownloadTask call, so after a URL fallback the timer, getTaskTag and
     * cancelDownload all act on the newest task.
     */
    private DownloadTask downloadTask;
    private ApkDownloadListener apkListener;
    public static final int MODE_DEFAULT = 0;
    /**
     * Silent mode also sets silentMode, which makes startDownload attach a DownloadNotification as
     * a second listener.
     */
    public static final int MODE_SILENT = 1;
    private static final int MODE_SILENT_DEFAULT = 1;
    /**
     * RESULT_OK (0) and RESULT_ERROR (-1) double as msg.what codes for mainHandler, and the value
     * 1 marks completion.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_ERROR = -1;
    private ProgressListener progressListener;
    private final Context appContext;
    private Timer timer;
    /**
     * Index into adInfo.appInfo.apkUrls; selectAvailableUrl scans from here and stores the index
     * it picks, and requestNextUrl bumps it by one so a failed URL is skipped.
     */
    private int urlIndex = 0;
    private boolean silentMode = false;
    private DownloadNotification progressView;
    private int mode = MODE_DEFAULT;
    /**
     * Base in seconds for URL expire values small enough to be read as relative.
     */
    private final long startTimeSeconds = System.currentTimeMillis() / 1000L;
    /**
     * Guards startTimer so that one Timer at most runs per instance until a tick or onTaskEnd
     * clears it.
     */
    private final AtomicBoolean timerRunning = new AtomicBoolean(false);
    /**
     * Counts timer ticks since the last onProgress; onProgress, onTaskEnd and the timer itself
     * reset it to 0.
     */
    private final AtomicInteger timeoutCounter = new AtomicInteger(0);

    /**
     * Every result from the download engine's listener passes through this handler, so
     * ApkDownloadListener calls run on the main looper. arg1 holds the progress percent or error
     * code, and obj holds a file path or an exception.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int result = msg.arg1;
            // After clearListener, messages still in flight are logged here and dropped.
            if (apkListener == null) {
                TapADLogger.d("APKDownload download " + what + " apkDownloadListener is null");
                return;
            }
            switch (what) {
                //progress change
                case RESULT_OK:
                    apkListener.onProgress(result);
                    break;
                //download complete
                case 1:
                    String filePath = (String) msg.obj;
                    apkListener.onComplete(new File(filePath));
                    break;
                // Error codes posted here are 1 for network loss, 3 for a failed download, 4 for
                // cancellation, -1 for a busy task or file, and 0 when no valid URL remains.
                case RESULT_ERROR:
                    Exception exception = (Exception) msg.obj;
                    apkListener.onError(result, exception);
                    break;
            }
        }
    };

    /**
     * Keeps only the application context, so the downloader holds no reference to an Activity. The
     * cache path is resolved and the single progressListener is built here, before any download
     * can start.
     */
    public ApkDownloader(@NonNull Context context, @NonNull AdInfo adInfo, int mode) {
        this.adInfo = adInfo;
        if (mode == MODE_SILENT) {
            silentMode = true;
        }
        this.mode = mode;
        appContext = context.getApplicationContext();
        initCacheDir(context);
        initListener();
    }

    /**
     * This overload sets silentMode directly and leaves mode at MODE_DEFAULT.
     */
    public ApkDownloader(@NonNull Context context, @NonNull AdInfo adInfo, boolean silentMode) {
        this.adInfo = adInfo;
        this.silentMode = silentMode;
        appContext = context.getApplicationContext();
        initCacheDir(context);
        initListener();
    }

    /**
     * Emits one Boolean. With verification off, storage counts as available whatever the free
     * space; a negative apkSize counts as unavailable; otherwise free space (space[0]) must reach
     * apkSize. For example, with apkSize 50 MB and 30 MB free, every cached .apk is deleted and
     * the space is measured again.
     */
    private Observable<Boolean> checkStorageAvailable(Context context) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                long[] space = DeviceUtil.getAvailableStorage();
                boolean storageAvailable = false;
                if (adInfo.appInfo.apkVerifyType == AppInfo.ApkVerifyType.APK_VERIFY_TYPE_NOT_VERIFY) {
                    storageAvailable = true;
                } else if (adInfo.appInfo.apkSize < 0) {
                    storageAvailable = false;
                } else if (space[0] >= adInfo.appInfo.apkSize) {
                    storageAvailable = true;
                } else {
                    // free space by removing cached apks, then check again
                    deleteCachedApks(context);
                    space = DeviceUtil.getAvailableStorage();
                    emitter.onNext(space[0] >= adInfo.appInfo.apkSize);
                    return;
                }
                emitter.onNext(storageAvailable);
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds the single User-Agent header, with its value taken from UserAgentUtil for the given
     * URL, in the map-of-lists form that DownloadTask.Builder takes.
     */
    private Map<String, List<String>> buildHeaders(String ua) {
        Map<String, List<String>> headers = new HashMap<>();
        List<String> uaList = new ArrayList<>();
        uaList.add(UserAgentUtil.getInstance().getUserAgent(ua));
        headers.put("User-Agent", uaList);
        return headers;
    }

    /**
     * Does nothing before the first task exists; if the engine ends the task as CANCELED,
     * onTaskEnd reports error code 4.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    public void setListener(ApkDownloadListener listener) {
        TapADLogger.d("ApkDownload set listener");
        this.apkListener = listener;
    }

    /**
     * Returns the APK file name set as the tag in createDownloadTask, and needs startDownload to
     * have created a task first.
     */
    public Object getTaskTag() {
        return downloadTask.getTag();
    }

    /**
     * Later results are dropped by mainHandler rather than delivered.
     */
    public void clearListener() {
        this.apkListener = null;
    }

    /**
     * Moves past the current URL and, if another unexpired one exists, reruns the whole
     * startDownload flow, which selects again from the new urlIndex. Returns false when nothing is
     * left, so the caller reports the error itself.
     */
    private boolean requestNextUrl() {
        urlIndex += 1;
        ApkUrlInfo urlInfo = selectAvailableUrl();
        if (urlInfo != null && !TextUtils.isEmpty(urlInfo.url)) {
            TapADLogger.d("APKDownload start download from requestNextUrl");
            startDownload();
            return true;
        }
        return false;
    }

    /**
     * Returns the first entry at or after urlIndex that is non-null and not yet expired, and
     * records its index. Example: for [A expired, B with expire 600] and a downloader created at T
     * seconds, B stays valid until T+600, and urlIndex becomes 1.
     */
    private ApkUrlInfo selectAvailableUrl() {
        ApkUrlInfo availableUrl = null;
        List<ApkUrlInfo> urlList = adInfo.appInfo.apkUrls;
        if (urlList == null || urlList.isEmpty()) return null;
        extractUrls(urlList);

        for (int i = urlIndex; i < urlList.size(); i++) {
            if (urlList.get(i) == null) continue;
            long expire = urlList.get(i).expire;
            // small values are relative to the time this downloader was created
            if (expire < 946656000L) {
                expire = startTimeSeconds + expire;
            }
            // Both sides are in seconds since the epoch.
            if (urlList.get(i) != null && (expire > (System.currentTimeMillis() / 1000L))) {
                availableUrl = urlList.get(i);
                urlIndex = i;
                break;
            }
        }
        return availableUrl;
    }

    /**
     * Errors 0 (no URL) and 1 (no network) reach the listener directly on the calling thread. The
     * storage check runs on the io scheduler and its result is handled on the main thread, where
     * error 2 or task creation follows.
     */
    public void startDownload() {
        // checkCachedApk runs as part of building this log string, so a stale same-package APK
        // with a different MD5 is deleted on every call.
        TapADLogger.d("APKDownload handle old cache file " + checkCachedApk());

        ApkUrlInfo urlInfo = selectAvailableUrl();
        if (urlInfo == null || TextUtils.isEmpty(urlInfo.url)) {
            if (apkListener != null) {
                apkListener.onError(0, new RuntimeException("invalid url"));
            }
            return;
        }

        if (!DeviceUtil.isNetworkConnected(appContext)) {
            if (apkListener != null) {
                apkListener.onError(1, new RuntimeException("network error "));
            }
            return;
        }

        checkStorageAvailable(appContext).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean available) {
                //check storage
                if (!available) {
                    if (apkListener != null) {
                        apkListener.onError(2, new RuntimeException("no sufficient storage"));
                    }
                } else {
                    // Always replaces downloadTask, even when an identical task is already
                    // running.
                    boolean needStart = createDownloadTask(urlInfo);
                    if (downloadTask != null) {
                        if (needStart) {
                            // The notification listens to the same task, so it sees the same
                            // progress and end events as progressListener.
                            if (silentMode) {
                                showProgressView(appContext);
                                DownloadDispatcher.getInstance().addListener(downloadTask, progressView);
                            }
                            // The order here is register this downloader, add the listener, cancel
                            // any task with this id, then attach, all through the one shared
                            // ListenerRegistry.
                            DownloaderRegistry.getInstance().add(ApkDownloader.this);
                            DownloadDispatcher.getInstance().addListener(downloadTask, progressListener);
                            DownloadDispatcher.getInstance().cancelById(downloadTask.getId());
                            DownloadDispatcher.getInstance().attachListener(downloadTask, progressListener);
                            TapADLogger.d("APKDownload start download task id = " + downloadTask.getId());
                        } else if (ApkDownloader.this.mode == MODE_SILENT) {
                            return;
                        } else {
                            DownloadDispatcher.getInstance().addListener(downloadTask, progressListener);
                            TapADLogger.d("APKDownload same task is running just return");
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a task that writes cacheDir plus the ad's file name, with a 1000 ms auto callback so
     * onProgress arrives about once a second, which the timeout timer depends on. Returns false
     * only when the engine's dispatcher holds an identical task that is pending or running.
     */
    private boolean createDownloadTask(ApkUrlInfo urlInfo) {
        downloadTask = new DownloadTask.Builder(urlInfo.url, cacheDir, buildApkFileName(adInfo))
                .setHeaders(buildHeaders(urlInfo.url))
                .setCallbackInterval(1000).setAutoCallback(true)
                .setDefaultDownloadType(urlInfo.apkDownloadType == TapAdResp.ApkDownloadType.ApkDownloadType_default)
                .build();
        // The tag is the file name, which getTaskTag exposes.
        downloadTask.setTag(buildApkFileName(adInfo));
        boolean needStart = true;
        if (StatusUtil.isSameTaskPendingOrRunning(downloadTask)) {
            TapADLogger.d("APKDownload init download task find same task");
            DownloadTask taskInCache = DownloadEngine.getInstance().getDispatcher().findSameTask(downloadTask);
            if (taskInCache != null) {
                TapADLogger.d("APKDownload same task state = " + StatusUtil.getStatus(taskInCache));
                if (StatusUtil.getStatus(taskInCache) == StatusUtil.Status.PENDING || StatusUtil.getStatus(taskInCache) == StatusUtil.Status.RUNNING) {
                    needStart = false;
                }
            }
        }
        return needStart;
    }

    /**
     * With verification off, any existing file passes, and a negative apkSize fails. Otherwise the
     * length must be within 9 bytes of apkSize: for apkSize 1000, a 995-byte file passes and a
     * 1010-byte file fails. The MD5 is then compared ignoring case, and an empty expected MD5
     * accepts any file.
     */
    private boolean checkFileValid(File downloadFile) {
        if (downloadFile != null && downloadFile.exists()) {
            if (adInfo.appInfo.apkVerifyType == AppInfo.ApkVerifyType.APK_VERIFY_TYPE_NOT_VERIFY) {
                return true;
            } else if (adInfo.appInfo.apkSize < 0) {
                return false;
            }

            if (Math.abs(downloadFile.length() - adInfo.appInfo.apkSize) < 10) {
                String fileMd5 = Md5Util.getFileMd5(downloadFile);
                TapADLogger.d("APKDownload checkFileValid downloadFile md5 = " + fileMd5 + " origin md5 = " + adInfo.appInfo.apkMd5);
                if (TextUtils.isEmpty(adInfo.appInfo.apkMd5) || adInfo.appInfo.apkMd5.equalsIgnoreCase(fileMd5)) {
                    return true;
                }
            } else {
                TapADLogger.d("APKDownload checkFileValid file size not match");
            }
        } else {
            TapADLogger.d("APKDownload checkFileValid file is null or not exists");
        }
        return false;
    }

    /**
     * Gives the form packageName_md5_appName.apk, so the same ad data always maps to the same
     * file; checkCachedApk reads the MD5 back from between the first two underscores.
     */
    private static String buildApkFileName(@NonNull AdInfo ad) {
        return ad.appInfo.packageName + "_" + ad.appInfo.apkMd5 + "_" + ad.appInfo.appName + ".apk";
    }

    /**
     * The delete result is ignored and exceptions are only printed.
     */
    private void deleteFile(File file) {
        if (file == null) return;
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every .apk in the shared cache directory, including files that belong to other ads.
     */
    private void deleteCachedApks(Context context) {
        String dirPath = getCacheDir(context.getApplicationContext());
        try {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(".apk");
                    }
                });
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            TapADLogger.d("ApkDownload delete file fail reason = " + e.getMessage());
        }
    }

    /**
     * Picks the last listed .apk whose name starts with this package name. With verification on,
     * it deletes that file when the MD5 in its name differs from the ad's. Returns false only when
     * that delete fails; a missing directory, no match, a matching MD5 or a caught exception all
     * leave it true.
     */
    private boolean checkCachedApk() {
        boolean signSuccess = true;
        String packageName = adInfo.appInfo.packageName;
        String dirPath = getCacheDir(appContext.getApplicationContext());
        try {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith(".apk");
                    }
                });
                if (files != null && files.length > 0) {
                    File pkgFile = null;
                    for (File file : files) {
                        if (file.getName().startsWith(packageName)) {
                            pkgFile = file;
                        }
                    }
                    if (pkgFile != null) {
                        TapADLogger.d("APKDownload find same package apk file");
                        if (adInfo.appInfo.apkVerifyType == AppInfo.ApkVerifyType.APK_VERIFY_TYPE_NOT_VERIFY) {
                            TapADLogger.d("APK type is not verify, don't check the cache file of md5");
                        } else {
                            // file name is packageName_md5_appName
                            String name = pkgFile.getName();
                            // Example: for "com.a_abc_App.apk", start is 6 and end is 9, which
                            // gives "abc".
                            int start = name.indexOf("_") + 1;
                            int end = name.indexOf("_", start);
                            String fileMd5 = name.substring(start, end);
                            String adMd5 = adInfo.appInfo.apkMd5;
                            if (fileMd5.equals(adMd5)) {
                                TapADLogger.d("APKDownload find same package apk file and md5 same");
                            } else {
                                TapADLogger.d("APKDownload find same package apk file but md5 different so delete");
                                signSuccess = pkgFile.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            TapADLogger.d("APKDownload delete old cache file fail reason = " + e.getMessage());
        }

        return signSuccess;
    }

    /**
     * Prefers the external cache directory and falls back to the external files directory. If both
     * are null, cacheDir stays unset and that unset value is returned, and the next call tries
     * again.
     */
    private static String getCacheDir(Context ctx) {
        if (TextUtils.isEmpty(cacheDir)) {
            File dir = ctx.getApplicationContext().getExternalCacheDir();
            Context applicationContext = ctx.getApplicationContext();
            if (dir == null) {
                File file = applicationContext.getExternalFilesDir(null);
                if (file != null) {
                    cacheDir = file.getAbsolutePath();
                }
            } else {
                cacheDir = applicationContext.getExternalCacheDir().getAbsolutePath();
            }
        }
        return cacheDir;
    }

    private void initCacheDir(Context context) {
        getCacheDir(context);
    }

    /**
     * Gives the path a download for this ad lands at, without needing an instance; the file may
     * not exist.
     */
    public static File getApkFile(@NonNull Context context, @NonNull AdInfo adInfo) {
        String path = getCacheDir(context) + File.separator + buildApkFileName(adInfo);
        return new File(path);
    }

    /**
     * Created once per downloader, so a restart with a fallback URL reuses the same notification.
     */
    private void showProgressView(Context context) {
        if (progressView == null) {
            progressView = new DownloadNotification(context, adInfo);
            progressView.initNotification();
        }
    }

    /**
     * One listener per instance, reused across URL fallbacks so isListening and removeListener
     * keep matching the same object; the callbacks this class doesn't need are left empty.
     */
    private void initListener() {
        if (progressListener == null) {
            progressListener = new ProgressListener() {
                @Override
                public void onTaskStart(@NonNull DownloadTask task) {
                    TapADLogger.d("APKDownload task taskStart end name= " + task.getName());
                }

                @Override
                public void onConnectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaders) {
                }

                @Override
                public void onBlockProgress(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull ListenerModel model) {
                }

                @Override
                public void onBlockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull ListenerModel model) {
                }

                @Override
                public void onConnectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaders) {
                }

                // Here totalLength is the number of bytes received so far. Percent =
                // totalLength*100/fileTotalLength in long arithmetic, so 2,500,000 of 10,000,000
                // gives 25. When the total is unknown (0) the method returns early, which avoids
                // dividing by zero but also skips the timeout reset.
                @Override
                public void onProgress(@NonNull DownloadTask task, long totalLength, @NonNull ListenerModel model) {
                    long fileTotalLength = 0;
                    if (task.getInfo() != null) {
                        fileTotalLength = task.getInfo().getTotalLength();
                        TapADLogger.d("APKDownload PROGRESS fileTotalLength = " + fileTotalLength + " currentOffset = " + totalLength);
                    }
                    if (fileTotalLength == 0) return;
                    timeoutCounter.set(0);
                    int progress = (int) (totalLength * 100 / fileTotalLength);
                    Message msg = mainHandler.obtainMessage();
                    msg.what = RESULT_OK;
                    msg.arg1 = progress;
                    mainHandler.sendMessage(msg);
                    // The first real progress starts the watchdog, and later calls find it already
                    // running.
                    startTimer();

                    TapADLogger.d("APKDownload download progress " + progress + "%  task name = " + task.getName() + " listener = " + progressListener.hashCode());
                }

                @Override
                public void onInfoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull ProgressAssistModel model) {
                }

                // Stops the watchdog, then maps the EndCause to an error code for mainHandler. An
                // ERROR while the network is up tries the next URL, and if that starts, nothing is
                // posted and the listeners stay registered. COMPLETED goes to asynchronous
                // verification, which posts its own message.
                @Override
                public void onTaskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull ListenerModel model) {
                    TapADLogger.d("APKDownload task end name= " + task.getName() + " state = " + cause + " realCause = " + (realCause == null ? "" : realCause.getMessage()));
                    timerRunning.set(false);
                    timeoutCounter.set(0);
                    if (timer != null) {
                        timer.cancel();
                    }
                    Message message = mainHandler.obtainMessage();
                    if (cause == EndCause.SAME_TASK_BUSY) {
                        message.what = RESULT_ERROR;
                        message.arg1 = -1;
                        message.obj = realCause;
                    } else if (cause == EndCause.ERROR) {
                        if (!DeviceUtil.isNetworkConnected(appContext)) {
                            TapADLogger.d("APKDownload download fail error :  network error");
                            message.what = RESULT_ERROR;
                            message.arg1 = 1;
                            message.obj = new RuntimeException("network is disconnected");
                        } else {
                            boolean isNext = requestNextUrl();
                            if (isNext) return;
                            message.what = RESULT_ERROR;
                            message.arg1 = 3;
                            message.obj = realCause;
                        }
                    } else if (cause == EndCause.FILE_BUSY) {
                        message.what = RESULT_ERROR;
                        message.arg1 = -1;
                        message.obj = realCause;
                    } else if (cause == EndCause.COMPLETED) {
                        notifyDownloadEnd(task, cause, realCause);
                        return;
                    } else if (cause == EndCause.CANCELED) {
                        message.what = RESULT_ERROR;
                        message.arg1 = 4;
                        message.obj = realCause;
                    } else {
                        message.what = RESULT_ERROR;
                        message.arg1 = 3;
                        message.obj = realCause;
                    }
                    mainHandler.sendMessage(message);
                    // Detaching both listeners also makes the timer stop on its next tick, because
                    // isListening turns false.
                    DownloadDispatcher.getInstance().removeListener(task, progressListener);
                    DownloadDispatcher.getInstance().removeListener(task, progressView);
                }

            };
        }
    }

    /**
     * Verifies the file on the io scheduler, since hashing a large APK is slow, and treats any
     * throwable as invalid. On the main thread, a valid file posts completion and broadcasts the
     * result. An invalid one is deleted and the next URL is tried, and error 0 is posted only when
     * none is left.
     */
    private void notifyDownloadEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        try {
                            boolean fileValid = checkFileValid(task.getFile());
                            emitter.onNext(fileValid);
                            emitter.onComplete();
                        } catch (Throwable t) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean fileValid) throws Exception {
                        Message message = mainHandler.obtainMessage();
                        if (fileValid) {
                            message.what = 1;
                            message.obj = task.getFile() != null ? task.getFile().getAbsolutePath() : "";
                            Intent intent = new Intent(appContext, ApkNotificationReceiver.class);
                            intent.putExtra("ad", adInfo);
                            intent.putExtra("download_result", cause == EndCause.COMPLETED ? 1 : 0);
                            // onTaskEnd calls this only with COMPLETED, so download_result is 1
                            // and reason is empty here.
                            intent.putExtra("reason", (cause == EndCause.COMPLETED) || realCause == null ? "" : realCause.getMessage());
                            if (task.getFile() != null) {
                                intent.putExtra("filePath", task.getFile().getAbsolutePath());
                            }
                            appContext.sendBroadcast(intent);
                            if (cause == EndCause.COMPLETED && progressView != null) {
                                progressView.updateDownloadSuccessState(cause, task);
                            }
                            // Only ads whose render style type is 2 or 3 are recorded with
                            // UninstalledAdManager, together with the file path.
                            if (adInfo.renderStyles.type == 3 || adInfo.renderStyles.type == 2) {
                                UninstalledAdManager.addUninstalledAd(new UninstalledAdInfo(adInfo, task.getFile() != null ? task.getFile().getAbsolutePath() : ""));
                            }
                        } else {
                            deleteFile(task.getFile());
                            boolean isNext = requestNextUrl();
                            // A restarted download keeps the same listeners, so no result is
                            // posted and nothing is detached here.
                            if (isNext) return;
                            if (progressView != null) {
                                progressView.showError(true);
                            }
                            message.what = RESULT_ERROR;
                            message.arg1 = 0;
                            message.obj = new RuntimeException("no valid url");
                        }
                        postResultMessage(task, message);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TapADLogger.e(throwable.toString());
                    }
                });
    }

    /**
     * Posts the result and detaches both listeners from the finished task; it always returns true.
     */
    private boolean postResultMessage(@NonNull DownloadTask task, Message message) {
        if (message != null) {
            mainHandler.sendMessage(message);
            DownloadDispatcher.getInstance().removeListener(task, progressListener);
            DownloadDispatcher.getInstance().removeListener(task, progressView);
        }
        return true;
    }

    /**
     * Collects the non-empty URLs in list order, skipping null entries; the list itself must not
     * be null.
     */
    public static List<String> extractUrls(List<ApkUrlInfo> apkUrls) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < apkUrls.size(); i++) {
            ApkUrlInfo urlInfo = apkUrls.get(i);
            if (urlInfo != null && urlInfo.url != null && urlInfo.url.length() > 0) {
                urls.add(urlInfo.url);
            }
        }
        return urls;
    }

    /**
     * A single instance for the process wraps one ListenerRegistry, so every ApkDownloader shares
     * the same listener registrations. The holder class creates it lazily, on first use, through
     * class initialization.
     */
    public static class DownloadDispatcher {
        private final ListenerRegistry delegate;

        private DownloadDispatcher() {
            delegate = new ListenerRegistry();
        }

        public static DownloadDispatcher getInstance() {
            return DownloadDispatcher.InstanceHolder.instance;
        }

        public void cancelById(int id) {
            delegate.cancelById(id);
        }

        public void addListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
            delegate.addListener(task, listener);
        }

        public void removeListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
            delegate.removeListener(task, listener);
        }

        public void attachListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
            delegate.attachListener(task, listener);
        }

        public boolean isListening(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
            return delegate.isListening(task, listener);
        }

        public void detachListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
            delegate.detachListener(task, listener);
        }

        public static class InstanceHolder {
            private static final DownloadDispatcher instance = new DownloadDispatcher();

            private InstanceHolder() {
            }

            public static DownloadDispatcher getInstance() {
                return instance;
            }
        }
    }

    /**
     * Progress and completion arrive on the main thread through mainHandler. Errors 0, 1 and 2
     * come straight from startDownload, and the rest come through the handler.
     */
    public interface ApkDownloadListener {
        void onProgress(int progress);

        void onError(int errCode, @Nullable Exception reason);

        void onComplete(File apkFile);
    }

    /**
     * Ticks every second after a one-second delay. A tick stops the timer once progressListener is
     * no longer registered for the task; otherwise it counts up. Since onProgress resets the
     * count, the sixth silent tick raises it to 6 and the seventh sees 6 > 5 and cancels the task,
     * about seven seconds after the last progress.
     */
    private void startTimer() {
        if (!timerRunning.get()) {
            timerRunning.set(true);
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    boolean isListening = DownloadDispatcher.getInstance().isListening(downloadTask, progressListener);
                    if (!isListening) {
                        // Cancelling a java.util.Timer from inside its own task lets the current
                        // run finish and prevents any further runs.
                        timer.cancel();
                        timerRunning.set(false);
                        timeoutCounter.set(0);
                    } else {
                        if (timeoutCounter.get() > 5) {
                            TapADLogger.d("APKDownload DownloadTask timeout so cancel ----");
                            // Cancels through the engine's dispatcher by the current task's id, so
                            // after a URL fallback it acts on the newest task.
                            DownloadEngine.getInstance().getDispatcher().cancel(downloadTask.getId());
                            timerRunning.set(false);
                            timeoutCounter.set(0);
                            timer.cancel();
                        } else {
                            timeoutCounter.set(timeoutCounter.get() + 1);
                        }
                    }
                }
            };
            timer.schedule(timerTask, 1000, 1000);//间隔1000ms
        }
    }
}
