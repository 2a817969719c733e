/*
 * Shows and updates a system notification for one ad app download, acting as the download listener
 * for its task. initNotification must run first: it creates the channel, the builder and, when
 * custom views are allowed, the RemoteViews that every callback then changes. onTaskStart assigns
 * a notification id per package, onInfoReady and onProgress redraw progress, and onTaskEnd,
 * through updateDownloadSuccessState, switches to a finished or failed state with a click action.
 * A static package-to-id map is shared across instances, and each post first checks that its id is
 * still in that map, so a newer download of the same package silences older instances.
 */
package com.tapsdk.tapad.internal.ui.views;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.constants.Constants;
import com.tapsdk.tapad.internal.ApkNotificationReceiver;
import com.tapsdk.tapad.internal.config.ConfigManager;
import com.tapsdk.tapad.internal.download.DownloadTask;
import com.tapsdk.tapad.internal.download.SpeedCalculator;
import com.tapsdk.tapad.internal.download.core.breakpoint.BreakpointInfo;
import com.tapsdk.tapad.internal.download.core.cause.EndCause;
import com.tapsdk.tapad.internal.download.listener.assist.SpeedDownloadListener;
import com.tapsdk.tapad.internal.utils.DeviceUtils;
import com.tapsdk.tapad.internal.utils.PackageUtils;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.stub.activity.Stub_Install_or_OpenApp_Translucent_Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance tracks one task for one AdInfo; its builder and RemoteViews are reused and changed
 * across callbacks, so every post reflects all earlier changes.
 */
public class DownloadNotification extends SpeedDownloadListener {

    /**
     * Passed both to the channel created on API 26+ and to the compat builder, so the two must
     * match.
     */
    public static final String CHANNEL_ID = "TapAdNotificationChannelID";

    private final Context context;
    private final AdInfo adInfo;
    /**
     * Fixed at construction; in every callback it decides whether the custom layout or the
     * builder's standard fields carry the content.
     */
    private final boolean useRemoteViews;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    /**
     * Volatile because callbacks may arrive on download threads; onProgress and onTaskEnd call
     * onTaskStart while it is still false, so a notification id exists before they post.
     */
    private volatile boolean started = false;
    // Divisor that keeps progress values within int range for large files
    private int progressScale = 1;
    /**
     * Zero until onTaskStart draws a value from the counter; showError uses this to recognise an
     * instance that never started.
     */
    private int notifyId = 0;
    /**
     * Shared by all instances: maps a package name to the id of the newest notification for it.
     * Posts are gated on containsValue, which scans the values.
     */
    private static final ConcurrentHashMap<String, Integer> notifyIdsByPackage = new ConcurrentHashMap<>();
    /**
     * Starts at 0, and addAndGet(1) hands out 1, 2, 3 and so on, so ids are unique within the
     * process and always positive.
     */
    private static final AtomicInteger notifyIdCounter = new AtomicInteger(0);

    /**
     * Has an empty body, so the messages built for it in updateDownloadSuccessState are dropped.
     */
    private void logMessage(String message) {
    }

    public DownloadNotification(Context context, @NonNull AdInfo adInfo) {
        // Keeps the application context, which outlives any Activity that created the listener; it
        // serves for system services, strings, Glide and PendingIntents.
        this.context = context.getApplicationContext();
        this.adInfo = adInfo;

        this.useRemoteViews = resolveUseRemoteViews();
    }

    // Custom content views are skipped on some ROMs
    private boolean resolveUseRemoteViews() {
        // API 27 on a vendor ROM, or any restricted ROM, falls back to the standard progress
        // notification.
        if (DeviceUtils.isVendorRom() && Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            return false;
        }
        return !DeviceUtils.isRestrictedRom();
    }

    @Override
    public void onTaskStart(@NonNull final DownloadTask task) {

        // Set before building, so later progress or end callbacks skip re-entering this method.
        started = true;

        // Falls back to the bundled icon when the host app's icon resource id is zero or negative.
        int iconId = PackageUtils.getIconResId(context);
        if (iconId <= 0) {
            iconId = R.drawable.tapad_temp_icon;
        }

        // FLAG_IMMUTABLE exists from API 23, hence the version check; FLAG_UPDATE_CURRENT makes a
        // repeat request with the same code and intent replace the extras.
        int defaultFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            defaultFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        // Standard layout: pinned and indeterminate until onInfoReady or onProgress supplies real
        // lengths.
        if (!useRemoteViews) {
            notificationBuilder.setOngoing(true);
            notificationBuilder.setProgress(0, 0, true);
        }

        notificationBuilder.setSmallIcon(iconId)
                .setAutoCancel(false)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis());

        // A previous notification for the same package, possibly from another instance, is
        // cancelled and its map entry removed; that instance's later posts then fail the
        // containsValue check and stop.
        Integer oldTaskId = notifyIdsByPackage.get(adInfo.appInfo.packageName);
        if (oldTaskId != null) {
            TapADLogger.d("NotificationActivity find ad oldTaskId = " + oldTaskId);
            notificationManager.cancel(oldTaskId);
            notifyIdsByPackage.remove(adInfo.appInfo.packageName);
        }
        notifyId = notifyIdCounter.addAndGet(1);
        notifyIdsByPackage.put(adInfo.appInfo.packageName, notifyId);

        // The config default is -1 when no value is set; only a value equal to CancelableSwitch.ON
        // enables the swipe-delete and pause actions.
        final int configDownloadCancelable =
                ConfigManager.getValue("download_cancelable_switch", Integer.class, -1);

        if (configDownloadCancelable == Constants.CancelableSwitch.ON) {
            Intent deleteIntent = new Intent(context, ApkNotificationReceiver.class);
            deleteIntent.setAction("notificaton_delete");
            // The task tag must be a String here or the cast throws; the receiver gets the tag and
            // id to find the task.
            deleteIntent.putExtra("download_task_tag", (String) task.getTag());
            deleteIntent.putExtra("download_task_id", task.getId());
            // Request code notifyId keeps the PendingIntents of different notifications apart;
            // delete and pause share the code but differ in action, so neither overwrites the
            // other.
            PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(context, notifyId, deleteIntent,
                    defaultFlags);
            notificationBuilder.setDeleteIntent(pendingDeleteIntent);

            if (useRemoteViews) {

                Intent pauseIntent = new Intent(context, ApkNotificationReceiver.class);
                pauseIntent.setAction("notificaton_pause");
                pauseIntent.putExtra("download_task_tag", (String) task.getTag());
                PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(context, notifyId, pauseIntent,
                        defaultFlags);

                // Running state shows pause and hides resume; updateDownloadSuccessState later
                // flips these.
                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.VISIBLE);
                remoteViews.setOnClickPendingIntent(R.id.interactionPauseButton, pendingPauseIntent);
            } else {

                Intent pauseIntent = new Intent(context, ApkNotificationReceiver.class);
                pauseIntent.setAction("notificaton_pause");
                pauseIntent.putExtra("download_task_tag", (String) task.getTag());
                PendingIntent pendingPauseIntent = PendingIntent.getBroadcast(context, notifyId, pauseIntent,
                        defaultFlags);

                // The standard layout has no button, so tapping the whole notification sends the
                // pause broadcast.
                notificationBuilder.setContentIntent(pendingPauseIntent);
            }
        } else {
            // Not cancelable: both buttons are hidden in the custom layout.
            if (useRemoteViews) {
                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.GONE);
            }
        }

        TapADLogger.d("NotificationActivity taskStart id = " + notifyId + " apk = " + adInfo.appInfo.packageName);
        final Notification notification = notificationBuilder.build();
        // Assigning replaces every flag the builder set, leaving only FLAG_NO_CLEAR so a clear-all
        // does not remove the running download.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // Loads the app icon in the background; Glide's submit().get() blocks, so it runs on the
        // io scheduler and the result comes back on the main thread.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    emitter.onNext(Glide.with(context)
                            .asBitmap()
                            .load(adInfo.appInfo.appIconImage.imageUrl)
                            .submit()
                            .get());
                    emitter.onComplete();
                } catch (Throwable t) {
                    emitter.onError(t);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                               @Override
                               public void accept(Bitmap bitmap) throws Exception {
                                   if (bitmap != null) {
                                       if (useRemoteViews) {
                                           // From API 24 the icon goes into the layout's own image
                                           // view; older versions use the builder's large icon
                                           // instead.
                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                               remoteViews.setImageViewBitmap(R.id.tv_icon, bitmap);
                                           } else {
                                               notificationBuilder.setLargeIcon(bitmap);
                                           }
                                       } else {
                                           notificationBuilder.setLargeIcon(bitmap);
                                       }

                                       // Re-posts with the icon only if this id is still current,
                                       // since the load may finish after a newer instance has
                                       // taken over the package.
                                       if (notifyIdsByPackage.containsValue(notifyId)) {
                                           notificationManager.notify(notifyId, notificationBuilder.build());
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            // Load failures are ignored and the notification stays without the app
                            // icon.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });

        // The first post happens right away, without waiting for the icon.
        if (notifyIdsByPackage.containsValue(notifyId)) {
            notificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Connection and per-block callbacks change nothing on screen; only whole-task progress from
     * onInfoReady and onProgress updates the notification.
     */
    @Override
    public void onConnectStart(@NonNull DownloadTask task, int blockIndex, int requestHeaderFieldCount, @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    @Override
    public void onProgressBlock(@NonNull DownloadTask task, int blockIndex, long increaseBlockLength, @NonNull SpeedCalculator cause) {
    }

    @Override
    public void onBlockResume(@NonNull DownloadTask task, int blockIndex, com.tapsdk.tapad.internal.download.core.breakpoint.BlockInfo info, @NonNull SpeedCalculator cause) {
    }

    @Override
    public void onConnectTrialStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

    }


    @Override
    public void onProgress(@NonNull final DownloadTask task, long bytesWritten, @NonNull final SpeedCalculator speed) {
        TapADLogger.d("NotificationActivity  progress " + bytesWritten + " id = " + notifyId);
        // Progress can arrive before any start callback on this listener, so the notification is
        // created lazily here.
        if (!started) {
            onTaskStart(task);
        }

        // With no breakpoint info the total is taken as 1 byte, which keeps the divisions below
        // defined.
        final long totalLength = task.getInfo() == null ? 1L : task.getInfo().getTotalLength();
        // Remaining bytes divided by speed, with the speed held to at least 1 byte per second.
        // Example: 10,000,000 total, 4,000,000 written and 1,000,000 B/s gives 6 seconds.
        final int timeLeftS = (int) ((totalLength - bytesWritten) / Math.max(speed.getBytesPerSecond(), 1));


        if (useRemoteViews) {

            remoteViews.setTextViewText(R.id.tv_title, adInfo.materialInfo.title);
            // Integer percent, truncated: 4,000,000 of 10,000,000 gives 40%.
            remoteViews.setTextViewText(R.id.tv_sub_title, (bytesWritten * 100 / totalLength) + "%");
            // Both bar values are divided by progressScale from onInfoReady so large files fit in
            // int; with scale 1 they pass unchanged.
            remoteViews.setProgressBar(R.id.pb_progress, (int) (totalLength / progressScale), (int) (bytesWritten / progressScale), false);
            remoteViews.setTextViewText(R.id.tv_content, speed.getSpeedText());
            remoteViews.setTextViewText(R.id.tv_sub_content, context.getString(R.string.tapad_download_last_duration) + " " + timeLeftS + context.getString(R.string.tapad_str_seconds));

        } else {

            notificationBuilder.setContentTitle(adInfo.materialInfo.title);
            notificationBuilder.setProgress((int) (totalLength / progressScale), (int) (bytesWritten / progressScale), false);
            notificationBuilder.setContentInfo(bytesWritten * 100 / totalLength + "%");
            notificationBuilder.setContentText(context.getString(R.string.tapad_download_last_duration) + " " + timeLeftS + context.getString(R.string.tapad_str_seconds));

        }

        // Built fresh each time so the changed builder and RemoteViews are captured, with the
        // flags again forced to FLAG_NO_CLEAR.
        final Notification notification = notificationBuilder.build();
        notification .flags = Notification.FLAG_NO_CLEAR;

        if (notifyIdsByPackage.containsValue(notifyId)) {
            notificationManager.notify(notifyId, notification);
        }
    }

    @Override
    public void onInfoReady(@NonNull final DownloadTask task, @NonNull final BreakpointInfo info, boolean fromBreakpoint, @NonNull final com.tapsdk.tapad.internal.download.listener.assist.model.speed.SpeedModel model) {
        // Runs once the length and offset are known, so the bar starts at the stored offset when a
        // download resumes.
        TapADLogger.d("NotificationActivity infoReady " + info + " id = " + notifyId);
        if (info.getTotalLength() > Integer.MAX_VALUE) {
            // Scale only changes past int range and otherwise stays 1; it is rounded up, so 3 GiB
            // gives 2. Example: 4,294,967,294 bytes gives scale 2, so the bar max becomes
            // 2,147,483,647. onProgress reuses this
            // divisor, so it must be set before progress arrives.
            progressScale = Math.max((int) ((info.getTotalLength() + Integer.MAX_VALUE - 1) / Integer.MAX_VALUE), 1);
        }

        // The bar is drawn indeterminate here; onProgress later switches it to determinate.
        if (!useRemoteViews) {
            notificationBuilder.setProgress((int) (info.getTotalLength() / progressScale), (int) (info.getTotalOffset() / progressScale), true);
        } else {
            remoteViews.setProgressBar(R.id.pb_progress, (int) (info.getTotalLength() / progressScale), (int) (info.getTotalOffset() / progressScale), true);
        }

        if (notifyIdsByPackage.containsValue(notifyId)) {
            // This post keeps the builder's own flags, without the FLAG_NO_CLEAR override used
            // elsewhere.
            notificationManager.notify(notifyId, notificationBuilder.build());
        }
    }


    @Override
    public void onTaskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator model) {
        // A task that ends without a start callback still gets an id and a notification to show
        // its final state.
        if (!started) {
            onTaskStart(task);
        }
        TapADLogger.d("NotificationActivity taskEnd " + cause + " id = " + notifyId);
        updateDownloadSuccessState(cause, task);
    }

    /**
     * Must run before any listener callback, because every other method uses the manager, builder
     * and, with custom views, the remoteViews created here.
     */
    public synchronized void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the channel must exist before posting; clearing its sound keeps progress
            // updates silent.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "TapAdNotification", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        // setOnlyAlertOnce keeps repeated posts under one id from alerting again.
        notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setDefaults(4)
                .setOnlyAlertOnce(true)
                .setPriority(1);

        if (!useRemoteViews) {
            notificationBuilder.setOngoing(true);
        }else{
            // DecoratedCustomViewStyle wraps the custom layout in the system header, icon and
            // time.
            notificationBuilder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.tapad_notification_content);
            notificationBuilder.setCustomContentView(remoteViews);
        }

    }


    /**
     * Turns the notification into its final form: not ongoing, auto-cancel, completed or error
     * text, and a click action. COMPLETED counts as success; every other cause shows the error
     * state.
     */
    public void updateDownloadSuccessState(EndCause cause, final DownloadTask task) {
        notificationBuilder.setOngoing(false);
        notificationBuilder.setAutoCancel(true);

        logMessage("NotificationDownloadListener updateDownloadSuccessState:cause" + cause + ",Task:" + (task != null ? "id:" + task.getId() + ", url:" + task.getUrl() : ""));

        final int configDownloadCancelable =
                ConfigManager.getValue("download_cancelable_switch", Integer.class, -1);

        if (useRemoteViews) {

            remoteViews.setTextViewText(R.id.tv_title, adInfo.materialInfo.title);
            remoteViews.setTextViewText(R.id.tv_sub_title, "");
            remoteViews.setTextViewText(R.id.tv_content, context.getString(cause == EndCause.COMPLETED ? R.string.tapad_download_complete : R.string.tapad_download_error));
            remoteViews.setTextViewText(R.id.tv_sub_content, "");
            remoteViews.setViewVisibility(R.id.pb_progress, View.GONE);

            // With cancellation on, the resume button becomes the action: it sends a resume
            // broadcast carrying the ad, id, file path and a success flag of 0 or -1, and on
            // completion its label is replaced.
            if (configDownloadCancelable == Constants.CancelableSwitch.ON) {

                Intent resumeIntent = new Intent(context, ApkNotificationReceiver.class);
                resumeIntent.setAction("notificaton_resume");
                resumeIntent.putExtra("download_task_tag", (String) task.getTag());

                int defaultFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    defaultFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                }

                resumeIntent.putExtra("ad", adInfo);
                resumeIntent.putExtra("notifyId", notifyId);
                if (task.getFile() != null) {
                    resumeIntent.putExtra("filePath", task.getFile().getAbsolutePath());
                }
                final int isSuccess = cause == EndCause.COMPLETED ? 0 : -1;
                resumeIntent.putExtra("success", isSuccess);
                PendingIntent resumePendingIntent = PendingIntent.getBroadcast(context, notifyId, resumeIntent,
                        defaultFlags);

                remoteViews.setViewVisibility(R.id.interactionPauseButton, View.GONE);
                remoteViews.setViewVisibility(R.id.interactionResumeButton, View.VISIBLE);
                if (cause == EndCause.COMPLETED) {
                    remoteViews.setTextViewText(R.id.interactionResumeButton, "安装");
                }
                remoteViews.setOnClickPendingIntent(R.id.interactionResumeButton, resumePendingIntent);
            }

        } else {
            // setProgress(0, 0, false) removes the bar from the standard layout.
            notificationBuilder.setContentTitle(adInfo.materialInfo.title);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setContentText(context.getString(cause == EndCause.COMPLETED ? R.string.tapad_download_complete : R.string.tapad_download_error));
        }

        // 设置点击通知后的明确拉起的 Intent
        Intent explicitIntent = new Intent(context, ApkNotificationReceiver.class);
        // Fallback click target: a broadcast to ApkNotificationReceiver with the ad, the id, and
        // the file path when a file exists.
        explicitIntent.putExtra("ad", adInfo);
        explicitIntent.putExtra("notifyId", notifyId);

        if (task != null && task.getFile() != null) {
            String resultFilePath = task.getFile().getAbsolutePath();
            logMessage("NotificationDownloadListener filePath:" + resultFilePath);
            explicitIntent.putExtra("filePath", resultFilePath);
        } else {
            logMessage("NotificationDownloadListener no file found");
        }

        final int isSuccess = cause == EndCause.COMPLETED ? 0 : -1;
        // 默认的跳转
        PendingIntent explicitPendingIntent = null;
        // On success a click opens a translucent activity that installs or opens the app; on
        // restricted ROMs its intent gets only the file, otherwise the package name as well.
        if (isSuccess == 0 && task != null) {
            try {
                if (adInfo.appInfo != null) {
                    // 用中转页方式安装应用并打开应用
                    Intent appIntent = DeviceUtils.isRestrictedRom() ? Stub_Install_or_OpenApp_Translucent_Activity.getNewIntent(context, task.getFile()) :
                            Stub_Install_or_OpenApp_Translucent_Activity.getNewIntent(context, task.getFile(), adInfo.appInfo.packageName);
                    explicitPendingIntent = PendingIntent.getActivity(context, 0,
                            appIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    logMessage("NotificationDownloadListener get (install app)/(open app) pendingIntent success");
                }
            } catch (Throwable throwable) {
            }
        }
        // Reached on failure, when appInfo is null, or when building the activity intent threw;
        // the broadcast then carries the success flag so the receiver knows which case it handles.
        if (explicitPendingIntent == null) {
            explicitIntent.putExtra("success", isSuccess);
            int defaultFlags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                defaultFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }
            explicitPendingIntent = PendingIntent.getBroadcast(context, notifyId, explicitIntent,
                    defaultFlags);
            logMessage("NotificationDownloadListener use origin logic to send broadcast");
        }

        notificationBuilder.setContentIntent(explicitPendingIntent);


        final Notification notification = notificationBuilder.build();
        // A success notification can be dismissed and cancels itself on tap; a failure stays
        // pinned with FLAG_NO_CLEAR.
        notification .flags = isSuccess == 0 ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_NO_CLEAR;
        //注意这里每次都用同一个notifyId进行通知的发送，后面的通知会顶替前面的通知
        if (notifyIdsByPackage.containsValue(notifyId)) {
            // Posted one second later from a new Timer thread, with the id checked again when the
            // task fires, so a newer download of the same package within that second takes over.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (notifyIdsByPackage.containsValue(notifyId)) {
                        notificationManager.notify(notifyId, notification);
                    }
                }
            }, 1000);
        }
    }

    /**
     * With true, switches a started notification to the error text and removes the bar; with false
     * it does nothing.
     */
    public void showError(boolean b) {

        if (b) {

            // notifyId is 0 only before onTaskStart, when there is no notification to update.
            if (notifyId <= 0) {
                return;
            }

            if (useRemoteViews) {
                remoteViews.setViewVisibility(R.id.pb_progress, View.GONE);
                remoteViews.setTextViewText(R.id.tv_content, context.getString(R.string.tapad_download_error));
            } else {
                notificationBuilder.setContentText(context.getString(R.string.tapad_download_error));

                notificationBuilder.setProgress(0, 0, false);
            }

            if (notifyIdsByPackage.containsValue(notifyId)) {
                // Like the final post, this is delayed one second on a new Timer and re-checked
                // when it fires; the builder is built on that timer thread.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (notifyIdsByPackage.containsValue(notifyId)) {
                            notificationManager.notify(notifyId, notificationBuilder.build());
                        }
                    }
                }, 1000);
            }
        }

    }
}
