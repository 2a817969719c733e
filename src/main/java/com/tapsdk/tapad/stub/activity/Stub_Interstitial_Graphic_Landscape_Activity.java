/*
 * Shows a landscape interstitial ad in one of two layouts, picked by
 * adInfo.renderStyles.layoutType: a full layout with a right-hand app banner, or a half layout
 * with a cover image, an optional looping video, a countdown and a skip label. onCreate reads the
 * ad, request and listener id from the intent extras, binds the chosen layout, then reports the
 * show and view impressions. Every tap, shake and bubble expiry goes through performAction, which
 * reports the click and then opens, downloads or installs the target app through
 * DownloadPresenter, or hands the ad to AdActionRouter. updateButtonState redraws the action
 * button from the download state and install status, and registers or stops the shake sensors. A
 * Handler countdown (video material) or a CountDownTimer (material type 1) drives a wait bubble,
 * and a static weak reference lets a broadcast finish the current instance.
 */
package com.tapsdk.tapad.stub.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.resource.AdImageProvider;
import com.tapsdk.tapad.internal.AdListenerRegistry;
import com.tapsdk.tapad.internal.ApkDownloader;
import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.RewardPresenter;
import com.tapsdk.tapad.internal.animation.ShakeAnimator;
import com.tapsdk.tapad.internal.animation.ShakeAngleAnimation;
import com.tapsdk.tapad.internal.animation.ShakeIconSpan;
import com.tapsdk.tapad.internal.animation.ShakeListener;
import com.tapsdk.tapad.internal.animation.shake.ShakeDegreeAnimation;
import com.tapsdk.tapad.internal.animation.shake.ShakeSpeedAnimation;
import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.internal.router.AdActionRouter;
import com.tapsdk.tapad.internal.ui.views.HotZoneFrameLayout;
import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.internal.utils.InteractionUtils;
import com.tapsdk.tapad.internal.utils.AppSizeUtils;
import com.tapsdk.tapad.internal.utils.ListUtils;
import com.tapsdk.tapad.internal.utils.DimenUtils;
import com.tapsdk.tapad.internal.utils.PackageUtils;
import com.tapsdk.tapad.internal.utils.ActivityUtils;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ImageInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * A single instance serves one ad. The fields below are filled by onCreate and the bind methods,
 * and are then shared by click listeners, player callbacks and the countdown handler, all of which
 * run on the main thread.
 */
public class Stub_Interstitial_Graphic_Landscape_Activity extends Activity {

    // 倒计时消息
    public final static int MSG_COUNTDOWN = 1;

    // 点击事件
    public final static int CLICK_SKIP = 10;

    /**
     * Key into AdListenerRegistry, read from the EXTRA_CALLBACK_ID extra. Integer.MIN_VALUE is the
     * "absent" default, and onCreate finishes when it sees that value.
     */
    public int callbackId = 0;

    /**
     * Parceled ad read from EXTRA_DATA. Most methods read it and its nested fields directly, so it
     * must be set before any layout binding; onCreate returns early when it is null.
     */
    private AdInfo adInfo;

    /**
     * Listener resolved from callbackId. It receives onAdShow, onError and onAdClose, and
     * onDestroy drops it.
     */
    private AdListenerRegistry.AdListener adCallback;

    /**
     * Extra key for the parceled AdInfo.
     */
    private static final String EXTRA_DATA = "data";

    /**
     * Extra key for the listener id. An int is expected here, with MIN_VALUE meaning it was not
     * passed.
     */
    private static final String EXTRA_CALLBACK_ID = "c_id";

    /**
     * Extra key for the AdRequest. onCreate only checks that it is present.
     */
    private static final String EXTRA_REQUEST = "request";

    /**
     * Bottom-banner button in the half layout, bound by bindViews; bindFullLayout rebinds it to
     * the right-banner button. updateButtonState owns its text, colours, visibility and shake icon
     * span.
     */
    private TextView actionButton;

    /**
     * Download progress bar. It is shown only while the download state is STARTED, and
     * updateButtonState never sets it below 10.
     */
    private ProgressBar progressBar;

    /**
     * Frame that replaces the action button while a download runs. Tapping it dispatches a cancel.
     */
    private FrameLayout downloadFrame;

    /**
     * Right banner, bound only in the full layout. It is measured once so the score row can be
     * dropped when the banner is too short.
     */
    private LinearLayout rightBannerLayout;

    /**
     * Frame holding the action button in the full layout. Its bottom edge is compared with the
     * banner height in bindFullLayout.
     */
    private FrameLayout interactionFrame;

    /**
     * Created in onCreate before either layout is bound, because updateButtonState reads its state
     * and progress during binding.
     */
    private DownloadPresenter downloadPresenter;

    // 可点击区域
    private HotZoneFrameLayout mainHotZone;
    /**
     * Full-layout-only hot zone. It shares its visibility and its click position (1) with
     * mainHotZone.
     */
    private HotZoneFrameLayout rightHotZone;

    // 分数
    private TextView scoreTextView;
    /**
     * Full-layout-only score row. It is shown when tapScore is above zero, and it can be hidden
     * again once the banner has been measured.
     */
    private RelativeLayout scoreLayout;

    // 根布局
    private RelativeLayout rootLayout;

    // 图片，视频
    private ImageView coverImageView;
    /**
     * Cover used by the half layout: the first video's cover when there is a video, otherwise the
     * first image. The posted Glide load in bindHalfLayout reads it after layout.
     */
    private ImageInfo coverImage;

    // 视频窗口
    private LinearLayout videoContainer;

    // 视频播放视图
    private VideoSurfaceView videoSurfaceView;

    // 音频开关
    private ImageView volumeImageView;
    /**
     * Play-state icon, bound only in the half layout. It is visible when paused is false and gone
     * when paused is true, and a null value here makes pauseVideo and resumeVideo stop early.
     */
    private ImageView mediaPlayerImage;

    // 播放器
    private MediaPlayer mediaPlayer;

    // 互动规则 interaction
    private ShakeAnimator shakeHelper;

    // 是否启用摇一摇
    private boolean interactionEnabled = false;

    /**
     * Degree sensor, built lazily by setupInteraction only when shakeEnabled is true. It is
     * registered together with the speed sensor.
     */
    private ShakeDegreeAnimation shakeDegreeSensor;

    /**
     * Speed sensor, built lazily by setupInteraction only when shakeEnabled is true.
     */
    private ShakeSpeedAnimation shakeSpeedSensor;

    /**
     * Angle sensor, built when shakeEnabled is false. It is the only sensor registered in that
     * mode.
     */
    private ShakeAngleAnimation shakeAngleSensor;

    /**
     * Set from InteractionUtils.useSensorShake at the end of onCreate, after binding and before
     * the first onResume. It selects which sensors setupInteraction builds and which ones
     * updateButtonState registers.
     */
    private boolean shakeEnabled = false;

    /**
     * Shake icon tinted green, used when the target app is installed and the button reads "open".
     * Both icons stay null when shake interaction is disabled, and updateButtonState then skips
     * the icon span.
     */
    private Drawable greenShakeIcon;
    /**
     * Same shake drawable tinted white, 20dp square. It is used on the green download and install
     * button and is the default icon choice.
     */
    private Drawable whiteShakeIcon;

    /**
     * Seconds left on the countdown label. The half layout seeds it from the first video's
     * duration, and each MSG_COUNTDOWN message replaces it with the value carried in msg.obj.
     */
    private volatile int countdown = 5;

    // 播放模式（0静音1有声）
    private int audioState = 0;

    /**
     * In this code, true means playback may run. resumeVideo starts the player only while it is
     * true and hides the play icon. A video tap flips it to false before pausing, and a second tap
     * flips it back and resumes.
     */
    private boolean paused = true;

    // 播放器是否准备完毕
    private boolean autoPlay = false;

    // 是否被暂停
    private boolean stopped = false;

    // Surface 是否准备完毕
    private boolean surfaceReady = false;

    /**
     * Static weak reference to the most recently created instance. The posted cover load and
     * FinishActivityReceiver use it to reach the activity without a static strong reference
     * holding a finished activity.
     */
    private static WeakReference<Stub_Interstitial_Graphic_Landscape_Activity> activityRef;

    /**
     * Returns the raw reference. It is null until the first onCreate, and get() may return null
     * once that instance has been collected.
     */
    public static WeakReference getActivityRef() {
        return activityRef;
    }

    /**
     * Registered in onCreate before the extras are checked, so onDestroy always has a receiver to
     * unregister, even after an early finish.
     */
    private FinishActivityReceiver finishReceiver;

    /**
     * Broadcast action matched by FinishActivityReceiver.
     */
    private static final String ACTION_FINISH_RECEIVER = "receiver_action_finish";

    /**
     * Wait-transfer bubble, found by initBubble. Both layouts call initBubble before the countdown
     * handler, the timer and the close or skip handlers can read it.
     */
    private ViewGroup bubbleView;

    /**
     * Bound to the looper of the thread that constructs the activity, which is the main thread. It
     * handles only MSG_COUNTDOWN, which scheduleTick posts once a second while the video plays.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Each message carries the next countdown value in obj rather than decrementing a
            // shared counter.
            if (msg.what == MSG_COUNTDOWN) {
                // Unboxes the Integer that scheduleTick stored as countdown - 1.
                countdown = (int) msg.obj;
                // Trace with duration 5: playback posts 4, and then 3, 2, 1 and 0 are each shown
                // and each schedules the next message. The message carrying -1 takes the else
                // branch and closes the ad, about six seconds after playback started.
                if (countdown >= 0) {
                    countDownTextView.setText(countdown + "秒");
                    // Chains the next tick. The chain stops only when pauseVideo removes pending
                    // messages or when the value drops below zero.
                    scheduleTick();

                    // This countdown drives the bubble only for material type 2; material type 1
                    // uses bubbleTimer instead.
                    if (adInfo.materialInfo.materialType == 2) {
                        // The bubble can appear only on the tick where countdown equals
                        // bubbleWaitTime, and only while it is hidden, the first passive transfer
                        // is pending and auto-wait transfer is enabled. With bubbleWaitTime 3 it
                        // appears at 3 and then counts down to 0.
                        if (bubbleView.getVisibility() == View.GONE
                                && countdown == adInfo.bubbleWaitTime
                                && adInfo.isFirstPassiveTransfer && adInfo.isAutoWaitTransferEnable) {
                            // Slides in from the right on the tick that first shows it.
                            bubbleView.setVisibility(View.VISIBLE);
                            bubbleView.setAnimation(AnimationUtils.loadAnimation(
                                    Stub_Interstitial_Graphic_Landscape_Activity.this,
                                    R.anim.tapad_dync_in_from_right));
                        }

                        // While the bubble is visible, its text is refreshed every tick with the
                        // remaining seconds placed before bubbleContent.
                        if (bubbleView.getVisibility() == View.VISIBLE) {
                            // Looked up on every tick rather than cached; the content view lives
                            // inside bubbleView.
                            TextView content = bubbleView.findViewById(R.id.content);
                            // Example: countdown 2 with bubbleContent "x" gives "2 sx".
                            content.setText(String.format("%d s%s", countdown, adInfo.bubbleContent));
                        }
                    }
                } else {
                    // When time runs out with the bubble still showing, the passive transfer fires
                    // once before the ad closes. Clearing isFirstPassiveTransfer stops the close
                    // and skip handlers from transferring again.
                    if (bubbleView.getVisibility() == View.VISIBLE && adInfo.materialInfo.materialType == 2) {
                        // 隐藏气泡
                        bubbleView.setVisibility(View.GONE);
                        // 气泡已被动点击过一次后隐藏
                        adInfo.isFirstPassiveTransfer = false;
                        // Click position 11 is filled into the click monitor URLs. The action runs
                        // before onAdClose and finish below.
                        performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 11);
                    }
                    // The ad closes on its own here, and the caller learns it as from a close tap.
                    if (adCallback != null) adCallback.onAdClose();
                    // Runs whether or not the bubble fired, so reaching -1 always ends the
                    // activity.
                    finish();
                }
            }
        }
    };

    /**
     * Wires download events back into the UI. Each callback re-runs updateButtonState, so the
     * button follows the presenter's current state.
     */
    private void initDownloadPresenter(final Activity activity, final AdInfo adInfo) {
        // The presenter keeps the download state that updateButtonState and performAction read
        // through getDownloadState.
        downloadPresenter = new DownloadPresenter(activity, new DownloadPresenter.DownloadListener() {
            @Override
            public void onStateReset() {
                // Reset returns the presenter to an idle state, so the button goes back to its
                // download or open text.
                updateButtonState(true);
            }

            @Override
            public void onProgressUpdate(int progress) {
                // Progress itself is read from the presenter inside updateButtonState, not from
                // this argument.
                TapADLogger.d("updateDownloadProgress:" + progress);
                // Redraws the progress frame while the state is STARTED.
                updateButtonState(false);
            }

            @Override
            public void onDownloadCancel() {
                // Cancel shows the action button again in place of the progress frame.
                updateButtonState(true);
            }

            @Override
            public void onDownloadStart() {
                // Start moves the button into its progress-frame form.
                TapADLogger.d("downloadStart---");
                // The state is expected to be STARTED by now, so the progress bar replaces the
                // button.
                updateButtonState(false);
            }

            @Override
            public void onDownloadComplete() {
                // Redraws the button before the install is requested.
                updateButtonState(false);
                // A completed download goes straight to installation without another tap.
                downloadPresenter.dispatch(new DownloadPresenter.InstallAction(adInfo));
            }

            @Override
            public void onDownloadError() {
                // Errors are logged only; the retry happens on the user's next action.
                TapADLogger.d("downloadError");
                // An ERROR state redraws the download text, so the next tap goes down the retry
                // branch in performAction.
                updateButtonState(true);
            }
        });
    }

    /**
     * Shared by the action button, hot zones, video tap, shake, bubble expiry and the close or
     * skip transfer. It first reports the click with the from value as its position, then either
     * handles the app download flow (interactionType 1) or routes the ad through AdActionRouter.
     */
    private void performAction(Activity activity, int from) {
        // 上报点击
        MonitorReporter.getInstance().report(ListUtils.fillClickPosition(adInfo.clickMonitorUrls, from), null, adInfo.getClickMonitorHeaderListWrapper());

        // 点击行为
        if (adInfo.btnInteractionInfo.interactionType == 1) {
            // An installed target app is opened directly. A failed open is only logged.
            if (PackageUtils.isAppInstalled(activity, adInfo.appInfo.packageName)) {
                // openApp returns false when launching fails. Nothing else is attempted after
                // that.
                if (!PackageUtils.openApp(activity, adInfo.appInfo.packageName)) {
                    // 打开异常
                    TapADLogger.d("RightBannerView 打开异常");
                }
            } else {
                // 目标应用未安装
                DownloadPresenter.DownloadState downloadState = downloadPresenter.getDownloadState();
                // An idle or failed download is restarted with a retry action.
                if (downloadState == DownloadPresenter.DownloadState.DEFAULT || downloadState == DownloadPresenter.DownloadState.ERROR) {
                    // Redraws the button before dispatching, as the retry will change the state.
                    updateButtonState(true);
                    // RetryDownloadAction covers both a first download and a retry after ERROR.
                    downloadPresenter.dispatch(new DownloadPresenter.RetryDownloadAction(adInfo));
                } else if (downloadState == DownloadPresenter.DownloadState.STARTED) {
                    // 下载中不做处理
                } else {
                    // Any other non-STARTED state looks for the downloaded APK on disk. It
                    // installs the file if it exists and downloads again if it does not.
                    File apkFile = ApkDownloader.getApkFile(getApplicationContext(), adInfo);
                    // A file removed after a completed download falls through to a fresh download.
                    if (apkFile.exists()) {
                        // Redraws the button before the installer is requested.
                        updateButtonState(false);
                        // Dispatches install for the file found on disk.
                        downloadPresenter.dispatch(new DownloadPresenter.InstallAction(adInfo));
                    } else {
                        // Starts a new download when the expected APK file is missing.
                        downloadPresenter.dispatch(new DownloadPresenter.FileDownloadAction(adInfo));
                    }
                }
            }
        } else {
            // Every other interaction type goes to AdActionRouter with false. The root-layout tap
            // passes true instead.
            AdActionRouter.openAd(activity, false, adInfo);
        }
    }

    /**
     * Half-layout logo header, pinned to the top start corner at a fixed 12dp height. The custom
     * logo title replaces the default "ads" string only when it has 1 to 4 characters; "AD" is
     * used, while an empty title or one of 5 or more characters keeps the default.
     */
    @SuppressLint("InflateParams")
    private void addLogoView(ViewGroup vg) {
        // Inflated with no parent, so its layout params are built below and set after addView.
        View squareLogo = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tapad_logo_header, null);
        TextView logoTextView = squareLogo.findViewById(R.id.bottomSquareBannerAdLogoTextView);
        ImageView logoImageView = squareLogo.findViewById(R.id.bottomSquareBannerAdLogoImageView);
        // The logo image is shown only when logoStatus is 1.
        logoImageView.setVisibility(adInfo.logoInfo.logoStatus == 1 ? View.VISIBLE : View.GONE);
        String str_ads = getApplicationContext().getResources().getString(R.string.tapad_str_ads);
        if (adInfo.logoInfo.logoTitle != null) {
            if (adInfo.logoInfo.logoTitle.length() > 0 && adInfo.logoInfo.logoTitle.length() < 5) {
                str_ads = adInfo.logoInfo.logoTitle;
            }
        }
        logoTextView.setText(str_ads);
        // Added first, so the RelativeLayout params set afterwards replace the ones addView
        // generated.
        vg.addView(squareLogo);
        // These rules need vg to be a RelativeLayout; the only caller passes rootLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = DimenUtils.dp2px(getApplicationContext(), 12);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        squareLogo.setLayoutParams(layoutParams);
    }

    /**
     * Adds the close control. In full mode it is a 70x28dp skip-style button at the top end of the
     * window content, and otherwise a 28dp square at the top right of rootLayout. The first tap
     * runs the ad action with CLICK_SKIP instead of closing while the first passive transfer is
     * pending and close transfer is enabled; the next tap closes.
     */
    private void addCloseButton(ViewGroup rootLayout, boolean full) {
        // full picks the skip layout, and otherwise the compact close button.
        int layoutId = full ? R.layout.tapad_skip : R.layout.tapad_close_button;
        View closeButton = LayoutInflater.from(getApplicationContext()).inflate(layoutId, null);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared first, so this diversion happens at most once per AdInfo
                // instance.
                if (adInfo.isFirstPassiveTransfer && adInfo.isCloseTransferEnable) {
                    adInfo.isFirstPassiveTransfer = false;
                    bubbleView.setVisibility(View.GONE);
                    performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, CLICK_SKIP);
                } else {
                    // A normal close notifies the listener before finishing.
                    adCallback.onAdClose();
                    finish();
                }
            }
        });

        ViewGroup.MarginLayoutParams layoutParams;
        // The full layout passes a null rootLayout, so the button is overlaid on the window with
        // FrameLayout params.
        if (full) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Top-end gravity places it at the right in left-to-right locales.
            params.gravity = Gravity.END | Gravity.TOP;
            layoutParams = params;
            // A non-null container in full mode is used directly; null falls back to
            // addContentView.
            if (rootLayout != null) {
                rootLayout.addView(closeButton, layoutParams);
            } else {
                addContentView(closeButton, layoutParams);
            }
            // Margins and size are set after adding, which works because the same params object is
            // applied again by setLayoutParams at the end.
            params.setMargins(0
                    , DimenUtils.dp2px(getApplicationContext(), 18)
                    , DimenUtils.dp2px(getApplicationContext(), 18)
                    , 0);
            params.height = DimenUtils.dp2px(getApplicationContext(), 28);
            params.width = DimenUtils.dp2px(getApplicationContext(), 70);
        } else {
            // The half path uses RelativeLayout rules and adds to rootLayout without a null check,
            // so callers must pass the bound root.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams = params;
            // rootLayout is the half layout's inner RelativeLayout, bound in onCreate before this
            // runs.
            rootLayout.addView(closeButton, layoutParams);
            // Margins are 10dp from the top and right edges.
            params.setMargins(0, DimenUtils.dp2px(getApplicationContext(), 10), DimenUtils.dp2px(getApplicationContext(), 10), 0);
            params.height = DimenUtils.dp2px(getApplicationContext(), 28);
            params.width = DimenUtils.dp2px(getApplicationContext(), 28);
        }
        // Applies the finished params again so the margin and size changes take effect.
        closeButton.setLayoutParams(layoutParams);
    }

    /**
     * Builds the player for the first video URL and prepares it asynchronously. onPrepared starts
     * playback through resumeVideo, applies the audio state and swaps the cover for the video. An
     * IOException from setDataSource is printed and no listener is attached, so the cover image
     * stays on screen.
     */
    private void playVideo(final AdInfo adInfo, String targetUrl) {
        // 绑定声音开关
        bindVolumeButton();
        try {
            // A fresh player per call; playFirstVideo only calls this when mediaPlayer is null.
            mediaPlayer = new MediaPlayer();
            TapADLogger.d("ad video url:" + targetUrl);
            // Puts the new player in its idle state before the data source is set.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(targetUrl));
            // The surface may be created before or after preparation. The display is attached
            // whenever it exists, and surfaceReady records it for pauseVideo.
            videoSurfaceView.getHolder()
                    .addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(@NonNull SurfaceHolder holder) {
                            // The player can be released and nulled by onDestroy before the
                            // surface callback arrives.
                            if (mediaPlayer != null) {
                                mediaPlayer.setDisplay(holder);
                                if (!mediaPlayer.isPlaying()) {
                                    TapADLogger.d("surfaceCreated inner");
                                }

                                // Read by pauseVideo when recomputing paused.
                                surfaceReady = true;
                            }
                        }

                        @Override
                        public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                        }

                        @Override
                        public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                            // Cleared so a later pauseVideo treats the surface as gone.
                            surfaceReady = false;
                        }
                    });
            // Preparation runs off the main thread. The listeners below receive its results.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marks the player as prepared; resumeVideo will not start playback before
                    // this.
                    autoPlay = true;
                    // Starts playback and the countdown chain, provided paused is still true and
                    // the activity is not in the early-return cases of resumeVideo.
                    resumeVideo();
                    // 降低音量 (muted while audioState is 0)
                    if (audioState == 1) lowerVolume(); else lowerVolumeInternal();
                    // The video view monitor is reported each time a player finishes preparing,
                    // which is once per playVideo call.
                    MonitorReporter.getInstance().report(adInfo.videoViewMonitorUrls, null, adInfo.getVideoViewMonitorHeaderListWrapper());
                    // The video container stays hidden from bindViews until this point.
                    videoContainer.setVisibility(View.VISIBLE);
                    // The cover is hidden only once there is video to show.
                    coverImageView.setVisibility(View.GONE);

                    // Looping keeps the video on screen; the countdown, not the end of the clip,
                    // decides when the ad closes.
                    mediaPlayer.setLooping(true);
                }
            });
            // Resizes the surface from the player's reported video size, skipping zero or negative
            // sizes that can arrive before the size is known.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mp != null) {
                        int videoWidth = mp.getVideoWidth();
                        int videoHeight = mp.getVideoHeight();
                        if (videoWidth > 0 && videoHeight > 0) {
                            videoSurfaceView.adjustSize(videoWidth, videoHeight);
                        }
                    }
                }
            });
            // A video tap either performs the ad action at click position 1 or, when the video is
            // not clickable, toggles playback by flipping paused.
            videoSurfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // InteractionUtils decides clickability from the ad and its button interaction
                    // info.
                    if (InteractionUtils.isVideoClickable(adInfo, adInfo.btnInteractionInfo)) {
                        performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 1);
                    } else {
                        // After the flip, false means the user asked to pause and true means
                        // resume.
                        paused = !paused;
                        if (!paused) {
                            pauseVideo();
                        } else {
                            resumeVideo();
                        }
                    }
                }
            });
        } catch (IOException e) {
            // On failure the player object stays assigned but unprepared, so autoPlay stays false
            // and resumeVideo does not start it.
            e.printStackTrace();
        }
    }

    /**
     * Looks up the half layout's views and, when shake interaction is enabled, builds the two 20dp
     * shake icons. It must run before any other half-layout step that uses these fields.
     */
    private void bindViews() {
        actionButton = findViewById(R.id.bottomSquareBannerInteractionTextView);
        progressBar = findViewById(R.id.bottomSquareBannerDownloadProgressBar);
        downloadFrame = findViewById(R.id.bottomSquareBannerDownloadFrameLayout);
        coverImageView = findViewById(R.id.adCoverImage);

        // 可点击区域
        mainHotZone = findViewById(R.id.hotZoneFrameLayout);

        // 可视化视频窗口布局
        videoContainer = findViewById(R.id.video_surface);

        // 视频播放
        videoSurfaceView = videoContainer.findViewById(R.id.adsSurfaceView);
        // 声音
        volumeImageView = videoContainer.findViewById(R.id.volumeImageView);
        // 倒计时
        countDownTextView = videoContainer.findViewById(R.id.countDownTextView);
        skipTextView = videoContainer.findViewById(R.id.skipTextView);

        // Hidden until the player reports it is prepared.
        videoContainer.setVisibility(View.GONE);

        // 播放图标
        mediaPlayerImage = findViewById(R.id.mediaPlayerImageView);

        // 互动规则
        interactionEnabled = InteractionUtils.isShakeEnabled(adInfo.btnInteractionInfo);
        // Same icon setup as in bindFullLayout; whichever layout is bound creates the icons.
        if (interactionEnabled) {
            // 放置摇一摇图标
            greenShakeIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            greenShakeIcon.setBounds(
                    0,
                    0,
                    DimenUtils.dp2px(getApplicationContext(), 20),
                    DimenUtils.dp2px(getApplicationContext(), 20)
            );
            // Same drawable resource tinted green; the white icon below uses the same resource.
            greenShakeIcon.setTint(getResources().getColor(R.color.tapad_color_green));

            whiteShakeIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            whiteShakeIcon.setBounds(
                    0,
                    0,
                    DimenUtils.dp2px(getApplicationContext(), 20),
                    DimenUtils.dp2px(getApplicationContext(), 20)
            );
            whiteShakeIcon.setTint(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * audioState 1 shows the "audio open" icon, and any other value shows the mute icon.
     */
    private void updateVolumeIcon() {
        volumeImageView.setImageResource(audioState == 1
                ? R.drawable.tapad_ic_audio_open
                : R.drawable.tapad_ic_audio_mute);
    }

    /**
     * Toggles audioState between 0 and 1. Turning sound on uses the low 0.09 volume rather than
     * full volume, and turning it off mutes both channels.
     */
    private void bindVolumeButton() {
        // 声音配置
        volumeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // audioState starts at 0, so the first tap turns sound on.
                if (audioState == 0) {
                    // 当前为静音，准备打开
                    audioState = 1;
                    // Volume is set on the current player only; onPrepared applies the state again
                    // to a newly prepared player.
                    lowerVolume();
                } else {
                    // 当前为有声，准备静音
                    audioState = 0;
                    lowerVolumeInternal();
                }
                // 更新图标
                updateVolumeIcon();
            }
        });
    }

    /**
     * Mutes both channels. It does nothing before the player exists.
     */
    private void lowerVolumeInternal() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * Sets both channels to 0.09 of full volume. It does nothing before the player exists.
     */
    private void lowerVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.09f, 0.09f);
        }
    }

    /**
     * Fills the app info row: description, privacy and permission links are hidden when their URL
     * is empty and otherwise open through AdActionRouter. Version and developer text are cleared
     * when absent, so the views never keep layout placeholder text.
     */
    private void bindAppInfo() {
        TextView describeTextView = findViewById(R.id.describeTextView);
        TextView privacyTextView = findViewById(R.id.privacyTextView);
        TextView permissionTextView = findViewById(R.id.permissionTextView);
        TextView privacyVersionTextView = findViewById(R.id.privacyVersionTextView);
        TextView supplierTextView = findViewById(R.id.supplierTextView);

        // TextUtils.isEmpty treats null and "" alike, so either hides the link.
        describeTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.appDescUrl) ? View.GONE : View.VISIBLE);
        // Click listeners are attached even to hidden links; a hidden view receives no taps.
        describeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.openUrl(Stub_Interstitial_Graphic_Landscape_Activity.this,
                        adInfo.appInfo.appDescUrl);
            }
        });
        privacyTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.appPrivacyPolicy) ? View.GONE : View.VISIBLE);
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.openUrl(Stub_Interstitial_Graphic_Landscape_Activity.this,
                        adInfo.appInfo.appPrivacyPolicy);
            }
        });
        permissionTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.appPermissionsLink) ? View.GONE : View.VISIBLE);
        permissionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.openUrl(Stub_Interstitial_Graphic_Landscape_Activity.this,
                        adInfo.appInfo.appPermissionsLink);
            }
        });
        // The version is inserted into the tapad_ad_version_title format string only when it is
        // non-empty.
        if (adInfo.appInfo.appVersion != null && adInfo.appInfo.appVersion.length() > 0) {
            privacyVersionTextView.setText(String.format(getResources().getString(R.string.tapad_ad_version_title),
                    adInfo.appInfo.appVersion));
        } else {
            privacyVersionTextView.setText("");
        }
        // The developer name is shown as is, or cleared when it is null or empty.
        if (adInfo.appInfo.appDeveloper != null && adInfo.appInfo.appDeveloper.length() > 0) {
            supplierTextView.setText(adInfo.appInfo.appDeveloper);
        } else {
            supplierTextView.setText("");
        }
    }

    /**
     * Full-layout logo inside the right banner. It uses the same rules as addLogoView: the image
     * is shown when logoStatus is 1, and the title replaces the default only when it has 1 to 4
     * characters.
     */
    private void bindLogo() {
        TextView adLogoText = findViewById(R.id.rightSquareAdLogoTextView);
        ImageView adLogoImage = findViewById(R.id.rightSquareAdLogoImageView);
        adLogoImage.setVisibility(adInfo.logoInfo.logoStatus == 1 ? View.VISIBLE : View.GONE);
        String str_ads = getResources().getString(R.string.tapad_str_ads);
        // 计算长度
        if (adInfo.logoInfo.logoTitle != null) {
            // Example: a 3-character title replaces the default, while a 6-character one keeps the
            // default string.
            if (adInfo.logoInfo.logoTitle.length() > 0 && adInfo.logoInfo.logoTitle.length() < 5) {
                str_ads = adInfo.logoInfo.logoTitle;
            }
        }
        adLogoText.setText(str_ads);
    }

    /**
     * Binds the full layout. The close button, app info, logo and view lookups come first, because
     * updateButtonState and the listeners below need actionButton, downloadFrame and progressBar
     * bound. The cover comes from the first image, or else from the first video's cover; this
     * layout plays no video.
     */
    private void bindFullLayout() {
        // A null container makes addCloseButton overlay the skip-style button on the window
        // content.
        addCloseButton(null, true);
        bindAppInfo();
        bindLogo();

        // Rebinds mainHotZone to the full-screen hot zone of this layout.
        mainHotZone = findViewById(R.id.interstitialFullZoneFrameLayout);

        rightHotZone = findViewById(R.id.rightSquareBannerHotZoneFrameLayout);
        actionButton = findViewById(R.id.rightSquareBannerInteractionTextView);
        progressBar = findViewById(R.id.rightSquareBannerDownloadProgressBar);
        scoreLayout = findViewById(R.id.rightSquareBannerScoreRelativeLayout);
        scoreTextView = findViewById(R.id.rightSquareBannerRealScoreTextView);
        downloadFrame = findViewById(R.id.rightSquareBannerDownloadFrameLayout);
        rightBannerLayout = findViewById(R.id.rightBannerMasterLinearLayout);
        // Measured in the layout listener further down.
        interactionFrame = findViewById(R.id.rightSquareBannerInteractionFrameLayout);

        // May start bubbleTimer when the material type is 1.
        initBubble();
        // Closing the bubble only hides it and leaves isFirstPassiveTransfer set. Both expiry
        // paths act only on a visible bubble, so the passive action no longer fires, while a close
        // or skip tap can still perform the transfer.
        bubbleView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleView.setVisibility(View.GONE);
            }
        });

        // 互动规则
        interactionEnabled = InteractionUtils.isShakeEnabled(adInfo.btnInteractionInfo);
        // Shake icons are built only when shake interaction is enabled; otherwise they stay null.
        if (interactionEnabled) {
            // 放置摇一摇图标
            greenShakeIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            greenShakeIcon.setBounds(
                    0,
                    0,
                    DimenUtils.dp2px(getApplicationContext(), 20),
                    DimenUtils.dp2px(getApplicationContext(), 20)
            );
            // Same drawable resource tinted green; the white icon below uses the same resource.
            greenShakeIcon.setTint(getResources().getColor(R.color.tapad_color_green));

            whiteShakeIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            whiteShakeIcon.setBounds(
                    0,
                    0,
                    DimenUtils.dp2px(getApplicationContext(), 20),
                    DimenUtils.dp2px(getApplicationContext(), 20)
            );
            whiteShakeIcon.setTint(getResources().getColor(android.R.color.white));
        }

        // Optional shared background image, loaded when AdImageProvider has a non-empty URL.
        ImageView backgroundImageView = findViewById(R.id.backgroundImageView);
        String resourceUrl = AdImageProvider.getInstance().getBackgroundImageUrl();
        // A null or empty URL leaves the layout's own background in place.
        if (resourceUrl != null && resourceUrl.length() > 0) {
            Glide.with(this)
                    .load(resourceUrl)
                    .into(backgroundImageView);
        }
        // Banner cover image on the right side.
        ImageView bannerImageView = findViewById(R.id.horizontalCoverImageView);
        // The first image is preferred. With both lists empty, get(0) on the video list throws,
        // and onCreate's catch turns that into onError and finish.
        List<ImageInfo> imageInfoList = adInfo.materialInfo.imageInfoList;
        List<VideoInfo> videoInfoList = adInfo.materialInfo.videoInfoList;
        // The request is built in one of two branches and loaded once below.
        RequestBuilder<Drawable> requestBuilder;
        if (!imageInfoList.isEmpty()) {
            requestBuilder = Glide.with(this).load(imageInfoList.get(0).imageUrl);
        } else {
            // video
            requestBuilder = Glide.with(this).load(videoInfoList.get(0).coverImage.imageUrl);
        }
        // Loads the chosen cover into the banner image view.
        requestBuilder.into(bannerImageView);
        TextView title = findViewById(R.id.rightSquareBannerTitleTextView);
        title.setText(adInfo.materialInfo.title);
        TextView description = findViewById(R.id.rightSquareBannerDescriptionTextView);
        description.setText(adInfo.materialInfo.description);
        ImageView iconView = findViewById(R.id.rightSquareBannerIconImageView);
        // App icon for the banner; appInfo.appIconImage is dereferenced here without a check.
        Glide.with(this)
                .load(adInfo.appInfo.appIconImage.imageUrl)
                .into(iconView);

        // First draw of the button, before any download event has arrived.
        updateButtonState(true);

        // 添加点击事件
        downloadFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the cancel against a presenter that has not been created.
                if (downloadPresenter != null) {
                    downloadPresenter.dispatch(new DownloadPresenter.CancelDownloadAction());
                }
            }
        });

        // The action button reports click position 0.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 0);
            }
        });

        // Taps elsewhere on the root report the click monitor with viewInteractionInfo rather than
        // a filled position, then open the ad with true.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 触发一次
                MonitorReporter.getInstance().report(adInfo.clickMonitorUrls,
                        adInfo.viewInteractionInfo,
                        adInfo.getClickMonitorHeaderListWrapper());
                // Passes true here, whereas performAction's fallback passes false.
                AdActionRouter.openAd(Stub_Interstitial_Graphic_Landscape_Activity.this, true, adInfo);
            }
        });

        // Waits for the first layout pass that gives the banner a height, then removes itself. It
        // hides the score row when the interaction frame's bottom edge would fall below the
        // banner.
        rightBannerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Zero-height passes are skipped, and the listener stays attached for the next
                // pass.
                if (rightBannerLayout.getHeight() > 0) {
                    // Removed before measuring, so the check runs once.
                    rightBannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Example: a banner 300px tall with the frame's top at 250 and height 60
                    // reaches 310, so the score row is hidden.
                    if (rightBannerLayout.getHeight() < interactionFrame.getTop() + interactionFrame.getHeight()) {
                        // Hides the score row to make room for the interaction frame.
                        scoreLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Runs before the first layout pass, so the listener above can still hide the row
        // afterwards.
        scoreLayout.setVisibility(adInfo.appInfo.tapScore > 0 ? View.VISIBLE : View.GONE);
        // Score text is only formatted when there is a positive score.
        if (adInfo.appInfo.tapScore > 0) {
            // A formatting failure leaves the score text unchanged.
            try {
                // "#.0" keeps one decimal and drops a leading zero: 4.56 becomes "4.6" and 0.5
                // becomes ".5".
                DecimalFormat df = new DecimalFormat("#.0");
                String formatScore = df.format(adInfo.appInfo.tapScore);
                scoreTextView.setText(formatScore);
            } catch (Exception ep) {

            }
        }

        // Both hot zones follow the same switch and report click position 1.
        boolean isMainHotZoneEnabled = InteractionUtils.isHotZoneEnabled(adInfo.btnInteractionInfo);
        mainHotZone.setVisibility(isMainHotZoneEnabled ? View.VISIBLE : View.GONE);
        rightHotZone.setVisibility(isMainHotZoneEnabled ? View.VISIBLE : View.GONE);
        if (isMainHotZoneEnabled) {
            mainHotZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 1);
                }
            });
            rightHotZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 1);
                }
            });
        }
    }

    /**
     * Binds the half layout. bindViews runs first because every later step uses its fields. When
     * the material has neither a video nor an image, binding stops after the bubble is set up,
     * leaving the close button as the way out.
     */
    private void bindHalfLayout() {
        // Must run before addCloseButton and the cover and countdown setup, which use the views it
        // binds.
        bindViews();
        // The compact 28dp close button is added inside rootLayout.
        addCloseButton(rootLayout, false);
        bindAppInfo();
        addLogoView(rootLayout);
        // bubbleView is needed by the countdown handler and the skip handler below.
        initBubble();
        // Same bubble close behaviour as in bindFullLayout.
        bubbleView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleView.setVisibility(View.GONE);
            }
        });

        TextView description = findViewById(R.id.bottomSquareBannerDescriptionTextView);
        description.setText(adInfo.materialInfo.description);
        List<ImageInfo> imageInfoList = adInfo.materialInfo.imageInfoList;
        List<VideoInfo> videoInfoList = adInfo.materialInfo.videoInfoList;

        // A video's cover is preferred over the first image.
        if (!videoInfoList.isEmpty()) {
            coverImage = videoInfoList.get(0).coverImage;
        } else if (!imageInfoList.isEmpty()) {
            coverImage = imageInfoList.get(0);
        } else {
            // Returns before the video, button and click listeners are bound.
            return;
        }
        // Seeds the countdown label from the first video's duration. playFirstVideo below runs
        // after this, so mediaPlayer is still null here.
        if (mediaPlayer == null && !videoInfoList.isEmpty()) {
            countdown = videoInfoList.get(0).duration;
            // Shows the full duration until the first tick arrives.
            countDownTextView.setText(String.format("%s秒", countdown));
        }

        // Covers taller than wide are loaded after layout at 425dp wide by 425 times width/height
        // dp tall, center-cropped. A 300x600 cover gives a ratio of 0.5, so the target is 425dp by
        // 212.5dp. The posted Runnable checks that the activity is still alive first.
        if (coverImage.height > coverImage.width && coverImage.height > 0) {
            coverImageView.post(new Runnable() {
                @Override
                public void run() {
                    // Float division, so a 300x600 cover yields 0.5 rather than 0.
                    float ratio = coverImage.width * 1.0f / (coverImage.height * 1.0f);
                    // The Runnable runs later, so it goes through activityRef and skips the load
                    // when that activity is no longer alive.
                    if (ActivityUtils.isActivityAlive(activityRef.get())) {
                        Glide.with(activityRef.get())
                                .load(coverImage.imageUrl)
                                .override(DimenUtils.dp2px(activityRef.get(), 425), DimenUtils.dp2px(activityRef.get(), 425 * ratio))
                                .centerCrop()
                                .into(coverImageView);
                    }
                }
            });
        } else {
            // Other covers load at their own pixel width and height.
            Glide.with(this)
                    .load(coverImage.imageUrl)
                    .override(coverImage.width, coverImage.height)
                    .into(coverImageView);
        }
        // Starts a player only when there is a video and none exists yet.
        playFirstVideo(videoInfoList);
        // First draw of the button, before any download event has arrived.
        updateButtonState(true);

        // 取消下载
        downloadFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadPresenter != null) {
                    downloadPresenter.dispatch(new DownloadPresenter.CancelDownloadAction());
                }
            }
        });

        // The action button reports click position 0.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 0);
            }
        });

        // Same root-tap reporting and routing as the full layout.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 触发一次
                MonitorReporter.getInstance().report(adInfo.clickMonitorUrls,
                        adInfo.viewInteractionInfo,
                        adInfo.getClickMonitorHeaderListWrapper());
                AdActionRouter.openAd(Stub_Interstitial_Graphic_Landscape_Activity.this, true, adInfo);
            }
        });

        // The skip label follows the same one-time transfer rule as the close button.
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the flag before acting, so a second tap closes the ad.
                if (adInfo.isFirstPassiveTransfer && adInfo.isCloseTransferEnable) {
                    adInfo.isFirstPassiveTransfer = false;
                    bubbleView.setVisibility(View.GONE);
                    performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, CLICK_SKIP);
                } else {
                    adCallback.onAdClose();
                    finish();
                }
            }
        });

        // Only the main hot zone exists in this layout.
        boolean isMainHotZoneEnabled = InteractionUtils.isHotZoneEnabled(adInfo.btnInteractionInfo);
        mainHotZone.setVisibility(isMainHotZoneEnabled ? View.VISIBLE : View.GONE);
        if (isMainHotZoneEnabled) {
            mainHotZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 1);
                }
            });
        }
    }

    /**
     * Half-layout countdown label, written by bindHalfLayout and the handler. It stays null in the
     * full layout, where resumeVideo returns before any tick is scheduled.
     */
    private TextView countDownTextView;
    /**
     * Half-layout skip label inside the video container.
     */
    private TextView skipTextView;
    /**
     * Bubble timer for material type 1, started by initBubble.
     */
    private CountDownTimer bubbleTimer; // cancelled in onDestroy

    /**
     * Builds a timer lasting bubbleWaitTime + 1 seconds with 1-second ticks. With bubbleWaitTime 3
     * it runs 4000 ms, and the bubble appears on the tick whose whole-second remainder is 3.
     * Unlike the handler countdown, its finish does not close the activity.
     */
    @SuppressLint("DefaultLocale")
    private CountDownTimer createCountDownTimer() {
        return new CountDownTimer((adInfo.bubbleWaitTime + 1) * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division turns the remaining milliseconds into whole seconds for the
                // comparison with bubbleWaitTime.
                if (bubbleView.getVisibility() == View.GONE && (millisUntilFinished / 1000 == adInfo.bubbleWaitTime)
                        && adInfo.isFirstPassiveTransfer && adInfo.isAutoWaitTransferEnable) {
                    // Shown at most once per timer, since it appears only while hidden.
                    bubbleView.setVisibility(View.VISIBLE);
                    bubbleView.setAnimation(AnimationUtils.loadAnimation(Stub_Interstitial_Graphic_Landscape_Activity.this, R.anim.tapad_dync_in_from_right));
                }
                // While the bubble is visible, its text is refreshed each tick with the remaining
                // whole seconds placed before bubbleContent.
                if (bubbleView.getVisibility() == View.VISIBLE) {
                    TextView content = bubbleView.findViewById(R.id.content);
                    // Same "%d s%s" text format as the handler path.
                    content.setText(String.format("%d s%s", millisUntilFinished / 1000, adInfo.bubbleContent));
                }
            }

            @Override
            public void onFinish() {
                // Acts only if the bubble is still visible, so a bubble closed by the user skips
                // the passive action.
                if (bubbleView.getVisibility() == View.VISIBLE) {
                    // 隐藏气泡
                    bubbleView.setVisibility(View.GONE);
                    // 气泡已被动点击过一次后隐藏
                    adInfo.isFirstPassiveTransfer = false;
                    // Uses the same click position 11 as the handler's expiry path.
                    performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, 11);
                }
            }
        };
    }

    /**
     * Finds the bubble and fills its icon and description from the wait-interaction settings. The
     * icon falls back to the app icon when the wait icon URL is empty. The bubble timer starts
     * only for material type 1.
     */
    private void initBubble() {
        bubbleView = findViewById(R.id.bubbleView);
        // Without button interaction info, the bubble keeps its layout defaults.
        if (adInfo.btnInteractionInfo != null) {
            String iconUrl = adInfo.btnInteractionInfo.extractWaitInteractionIconUrl();
            if (TextUtils.isEmpty(iconUrl)) {
                // Falls back to the app icon URL.
                iconUrl = adInfo.appInfo.appIconImage.imageUrl;
            }
            // Loads nothing when both URLs are empty.
            if (!TextUtils.isEmpty(iconUrl)) {
                Glide.with(this).load(iconUrl).into((ImageView) bubbleView.findViewById(R.id.icon_image));
            }
            String description = adInfo.btnInteractionInfo.extractWaitInteractionDescription();
            // An empty description leaves the layout's own text.
            if (!TextUtils.isEmpty(description)) {
                TextView bubbleDescription = bubbleView.findViewById(R.id.description);
                bubbleDescription.setText(description);
            }
        }

        // Material type 2 is driven by the video countdown in the handler instead.
        if (adInfo.materialInfo.materialType == 1) {
            (bubbleTimer = createCountDownTimer()).start();
        }
    }

    /**
     * Called on every onResume. It creates the ShakeAnimator once and builds each sensor lazily
     * for the current shakeEnabled mode, then lets updateButtonState register them and draw the
     * shake icon. When shakes become unavailable, interactionEnabled is cleared, so later
     * updateButtonState calls stop the helper instead.
     */
    public void setupInteraction(InteractionInfo interactionInfo) {
        // Nothing is created when the interaction info does not enable shaking.
        if (InteractionUtils.isShakeEnabled(interactionInfo)) {
            if (shakeHelper == null) {
                // Created once and reused across resumes.
                shakeHelper = ShakeAnimator.create(this, new ShakeListener() {
                    @Override
                    public void onShake(int shakeAction) {
                        // The shake action value is passed on as the click position.
                        Stub_Interstitial_Graphic_Landscape_Activity.this.performAction(Stub_Interstitial_Graphic_Landscape_Activity.this, shakeAction);
                    }

                    @Override
                    public void onShakeUnavailable() {
                        // Disables the shake icon and registration from the next updateButtonState
                        // call onward.
                        interactionEnabled = false;
                    }
                });
            }
            // Angle mode, used when shakeEnabled is false.
            if (shakeAngleSensor == null && !shakeEnabled) {
                shakeAngleSensor = new ShakeAngleAnimation();
                // Only a positive angle overrides the sensor's own setting.
                float shakeAngle = adInfo.btnInteractionInfo.extractShakeAngle();
                if (shakeAngle > 0) {
                    shakeAngleSensor.setShakeAngle(shakeAngle);
                }
            }
            // Speed and degree sensors are configured per axis from the button interaction info.
            if (shakeSpeedSensor == null && shakeEnabled) {
                shakeSpeedSensor = new ShakeSpeedAnimation();
                shakeSpeedSensor.configure(
                        adInfo.btnInteractionInfo.extractXShakeSpeedEnable(),
                        adInfo.btnInteractionInfo.extractYShakeSpeedEnable(),
                        adInfo.btnInteractionInfo.extractZShakeSpeedEnable(),
                        adInfo.btnInteractionInfo.extractXShakeSpeed(),
                        adInfo.btnInteractionInfo.extractYShakeSpeed(),
                        adInfo.btnInteractionInfo.extractZShakeSpeed());
            }
            // Configured with the same per-axis pattern as the speed sensor.
            if (shakeDegreeSensor == null && shakeEnabled) {
                shakeDegreeSensor = new ShakeDegreeAnimation();
                shakeDegreeSensor.configure(
                        adInfo.btnInteractionInfo.extractXShakeDegreeEnable(),
                        adInfo.btnInteractionInfo.extractYShakeDegreeEnable(),
                        adInfo.btnInteractionInfo.extractZShakeDegreeEnable(),
                        adInfo.btnInteractionInfo.extractXShakeDegree(),
                        adInfo.btnInteractionInfo.extractYShakeDegree(),
                        adInfo.btnInteractionInfo.extractZShakeDegree());
            }
            // Redraws the button, which also registers the sensors for the current mode.
            updateButtonState(true);
        }
    }

    /**
     * Plays the first video only when the list is non-null and non-empty and no player exists yet,
     * so repeated calls do not create a second player.
     */
    public void playFirstVideo(List<VideoInfo> videoInfoList) {
        // A null list is treated like an empty one.
        if (videoInfoList != null) {
            if (!videoInfoList.isEmpty() && mediaPlayer == null) {
                // 播放视频
                playVideo(adInfo, videoInfoList.get(0)
                        .videoUrl);
            }
        }
    }

    /**
     * Redraws the action button and keeps the shake sensors in step with it. For interactionType 1
     * it reads downloadPresenter, so the presenter must exist first. Apps not installed, or
     * downloads in progress, get the green download, progress or install form; installed apps get
     * the light-green "open" form. Other interaction types show btnName, or "open" when it is
     * empty.
     */
    public void updateButtonState(boolean reset) {
        // Cleared only while a download is in progress, which hides the shake icon and stops the
        // helper.
        boolean shakeEnable = true;
        Drawable icon = whiteShakeIcon;

        // The app download flow; other interaction types skip straight to the button-name text.
        if (adInfo.btnInteractionInfo.interactionType == 1) {
            // Read once here and reused by the branches below.
            DownloadPresenter.DownloadState downloadState = downloadPresenter.getDownloadState();

            // A running download keeps the download styling even if the app is already installed.
            if (downloadState == DownloadPresenter.DownloadState.STARTED
                    || !PackageUtils.isAppInstalled(getApplicationContext(), adInfo.appInfo.packageName)) {
                actionButton.setBackgroundResource(R.drawable.tapad_bg_reward_button_green_corner24dp);
                actionButton.setTextColor(getResources().getColor(android.R.color.white));
                icon = whiteShakeIcon;

                // Read here, but shown only in the STARTED branch.
                int progress = downloadPresenter.getProgress();
                // Example: apkSize 0 falls back to the plain download text even when appSize is
                // valid.
                if (downloadState == DownloadPresenter.DownloadState.DEFAULT || downloadState == DownloadPresenter.DownloadState.ERROR) {
                    // The size is shown only when apkSize is positive and appSize passes
                    // AppSizeUtils.isValidSize.
                    if (adInfo.appInfo.apkSize > 0 && AppSizeUtils.isValidSize(adInfo.appInfo.appSize)) {
                        actionButton.setText(String.format(getApplicationContext()
                                .getString(R.string.tapad_banner_download_with_size), adInfo.appInfo.appSize));
                    } else {
                        actionButton.setText(R.string.tapad_banner_download);
                    }
                    // Idle or failed downloads show the button and hide the progress frame.
                    downloadFrame.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    shakeEnable = true;
                } else if (downloadState == DownloadPresenter.DownloadState.STARTED) {
                    downloadFrame.setVisibility(View.VISIBLE);
                    // A minimum of 10 keeps the bar visible at the start: progress 3 shows 10, and
                    // 45 shows 45.
                    progressBar.setProgress(Math.max(progress, 10));
                    actionButton.setVisibility(View.GONE);
                    // No shake icon or sensors while the button is hidden.
                    shakeEnable = false;
                } else {
                    // Any other download state is treated as ready to install.
                    downloadFrame.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.tapad_banner_install);
                    shakeEnable = true;
                }
            } else {
                // The target app is installed and no download is running.
                actionButton.setText(R.string.tapad_banner_open);
                shakeEnable = true;
                downloadFrame.setVisibility(View.GONE);
                actionButton.setBackgroundResource(R.drawable.tapad_bg_reward_button_light_green_corner24dp);
                actionButton.setTextColor(getResources().getColor(R.color.tapad_color_green));
                // The green icon matches the light-green button form.
                icon = greenShakeIcon;
            }
        } else {
            // 其他类型行为，优先使用按钮文案
            if (adInfo.btnName != null && adInfo.btnName.length() > 0) {
                // A non-empty btnName is preferred over the default "open" text.
                actionButton.setText(adInfo.btnName);
            } else {
                actionButton.setText(R.string.tapad_banner_open);
            }
            // Shaking is allowed for every non-download interaction type.
            shakeEnable = true;
        }

        // 互动规则
        if (Boolean.TRUE.equals(shakeEnable && interactionEnabled
                && adInfo != null && icon != null)
                && InteractionUtils.isShakeEnabled(adInfo.btnInteractionInfo)) {
            // The span draws the icon with bottom alignment and a 4dp extra argument.
            ShakeIconSpan imageSpan = new ShakeIconSpan(icon, DynamicDrawableSpan.ALIGN_BOTTOM, DimenUtils.dp2px(getApplicationContext(), 4));
            // A "$" placeholder is prepended so the first character can be replaced by the icon
            // span.
            SpannableString spanString = new SpannableString("$" + actionButton.getText()
                    .toString());
            // Covers exactly the placeholder character.
            spanString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionButton.setText(spanString);
            // The helper exists only after setupInteraction has run, so during layout binding only
            // the icon is drawn.
            if (shakeHelper != null) {
                // Registers the angle sensor, or the speed and degree pair, according to
                // shakeEnabled.
                if (!shakeEnabled) {
                    shakeHelper.register(shakeAngleSensor);
                } else {
                    shakeHelper.register(shakeSpeedSensor);
                    shakeHelper.register(shakeDegreeSensor);
                }
            }
        } else {
            // Outside these conditions, any running shake detection is stopped.
            if (shakeHelper != null) {
                shakeHelper.stop();
            }
        }
    }

    /**
     * Stops shake detection from onPause and onDestroy. Exceptions from stop are printed rather
     * than rethrown, so teardown continues.
     */
    public void stopAnimation() {
        if (shakeHelper != null) {
            try {
                shakeHelper.stop();
            } catch (Exception ep) {
                ep.printStackTrace();
            }
        }
    }

    /**
     * Pauses the player, recomputes paused, freezes the countdown and sends a cancel event to the
     * download presenter. For image-only ads it returns at once. Starting with paused false and
     * the surface ready, paused stays false and the play icon shows; with paused true it stays
     * true, so the next resumeVideo restarts playback.
     */
    public void pauseVideo() {
        // Image-only material has no player or countdown to pause.
        if (adInfo.materialInfo.videoInfoList.isEmpty()) {
            return;
        }

        // The player may not exist yet, or may already have been released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Equivalent to paused = !surfaceReady || paused.
        paused = !(surfaceReady && !paused);
        // Null in the full layout, which returns here before touching the handler or the
        // presenter.
        if (mediaPlayerImage == null) {
            return;
        }
        // Shows the play icon when paused is false.
        mediaPlayerImage.setVisibility(paused ? View.GONE : View.VISIBLE);

        // 停止定时器
        handler.removeMessages(MSG_COUNTDOWN);

        // Dispatches a RewardPresenter event through the download presenter.
        downloadPresenter.dispatch(new RewardPresenter.CancelEvent());
    }

    /**
     * Stops and releases the player, then nulls it so later calls skip it and playFirstVideo could
     * create a new one.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Restarts playback and the countdown chain. It returns early for image-only ads, when stopped
     * is set, or in the full layout where mediaPlayerImage is null. It starts only after
     * preparation and while paused is true, and the isPlaying check keeps onPrepared and onResume
     * from starting two tick chains.
     */
    public void resumeVideo() {
        if (adInfo.materialInfo.videoInfoList.isEmpty()) {
            // Image-only material has nothing to resume.
            return;
        }
        if (stopped) {
            // Skips resuming while stopped is set.
            return;
        }
        if (mediaPlayerImage == null) {
            // The full layout has no play icon and no video, so it returns here.
            return;
        }
        // Hides the play icon while paused is true.
        mediaPlayerImage.setVisibility(paused ? View.GONE : View.VISIBLE);
        // Nothing starts until onPrepared has set autoPlay.
        if (autoPlay) {
            if (paused) {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    // Each start is followed by exactly one newly scheduled tick.
                    mediaPlayer.start();
                    // Schedules the next tick from the current countdown value, so a paused
                    // countdown continues where it stopped.
                    scheduleTick();

                    if (paused) {
                        // Dispatches a RewardPresenter start event through the download presenter.
                        downloadPresenter.dispatch(new RewardPresenter.StartRemainingEvent());
                    }
                }
            }
        }
    }

    /**
     * Posts the next countdown value one second ahead. With countdown 5, the message carries 4 and
     * arrives after 1000 ms.
     */
    private void scheduleTick() {
        // Reuses a pooled message rather than allocating one per tick.
        Message msg = Message.obtain();
        msg.what = MSG_COUNTDOWN;
        // The value is computed now, so later changes to countdown do not affect this message.
        msg.obj = countdown - 1;
        // pauseVideo removes this message by its what value.
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Back presses are swallowed, so the ad closes only through close or skip, countdown expiry or
     * the finish broadcast.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sets up a fullscreen, keep-screen-on window and forces landscape. It then validates the
     * extras, looks up the listener, binds the layout chosen by layoutType and reports the show
     * and view impressions. Each missing extra logs and finishes without calling the listener; a
     * binding exception calls onError and finishes.
     */
    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "SourceLockedOrientationActivity"})
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs before requestWindowFeature, which must happen before
        // setContentView.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏并保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The portrait-to-landscape switch is skipped on API 26 (Android 8.0) and applied on every
        // other level.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Only a portrait configuration is switched; a landscape one is left alone.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // This is set before any layout binding, because the posted cover load in bindHalfLayout
        // and FinishActivityReceiver both read it later. A newer instance replaces the reference
        // to an older one.
        activityRef = new WeakReference<Stub_Interstitial_Graphic_Landscape_Activity>(this);

        // Registered before any early return, so onDestroy can unregister it on every path.
        registerReceiver(finishReceiver = new FinishActivityReceiver(), new IntentFilter(ACTION_FINISH_RECEIVER));

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Finishing here runs before the listener is known, so nothing is reported.
        if (bundle == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入额外信息");
            finish();
            return;
        }
        // The ad is the core input; without it nothing can be bound.
        adInfo = (AdInfo) bundle.getParcelable(EXTRA_DATA);
        if (adInfo == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入广告信息");
            finish();
            return;
        }
        // The request is checked for presence only and not used further here.
        AdRequest adRequest = bundle.getParcelable(EXTRA_REQUEST);
        if (adRequest == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入广告信息");
            finish();
            return;
        }
        // MIN_VALUE is the default when the id extra is missing.
        callbackId = bundle.getInt(EXTRA_CALLBACK_ID, Integer.MIN_VALUE);

        if (callbackId == Integer.MIN_VALUE) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入callbackId");
            finish();
            return;
        }

        // The listener registered by the caller under this id.
        adCallback = AdListenerRegistry.getListener(callbackId);

        // Without a listener the show and close events could not be delivered, so the activity
        // finishes.
        if (adCallback == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 获取rewardBridge异常");
            finish();
            return;
        }

        // The presenter is created before binding because updateButtonState needs it. layoutType 0
        // selects the full layout and any other value the half layout.
        try {
            initDownloadPresenter(this, adInfo);
            // Each layout uses its own root id for rootLayout.
            if (adInfo.renderStyles.layoutType == 0) {
                setContentView(R.layout.tapad_activity_interstitial_graphic_landscape_full);
                rootLayout = findViewById(R.id.interstitial_full_landscape);
                // addCloseButton is called with null inside, so the close button goes on the
                // window content.
                bindFullLayout();
            } else {
                setContentView(R.layout.tapad_activity_interstitial_graphic_landscape_half);
                rootLayout = findViewById(R.id.interstitial_half_landscape_inner);
                // rootLayout must be bound before this, as addCloseButton and addLogoView add
                // views to it.
                bindHalfLayout();
            }
            // Reported only after binding succeeded.
            adCallback.onAdShow();
        } catch (Exception e) {
            // Any exception during binding is reported to the listener instead of crashing.
            adCallback.onError(e);
            finish();
            e.printStackTrace();
            return; // not shown, so no impression is reported
        }

        // Set after binding and before the first onResume, so setupInteraction builds the sensors
        // for the right mode.
        shakeEnabled = InteractionUtils.useSensorShake(adInfo.btnInteractionInfo);

        // The view impression is reported once per successful onCreate.
        MonitorReporter.getInstance().report(adInfo.viewMonitorUrls, null,
                adInfo.getViewMonitorHeaderListWrapper());
    }

    /**
     * Drops the listener, unregisters the finish receiver, stops shake detection, releases the
     * player and cancels the bubble timer.
     */
    @Override
    public void onDestroy() {
        // super.onDestroy runs before this cleanup.
        super.onDestroy();
        // After this, the close and skip handlers no longer have a listener to call.
        if (adCallback != null) {
            adCallback = null;
        }

        // Always registered by onCreate, so unregistering is valid on every path.
        unregisterReceiver(finishReceiver);
        // 停止摇一摇
        stopAnimation();
        // 释放播放器
        releasePlayer();
        // The timer exists only for material type 1.
        if (bubbleTimer != null) bubbleTimer.cancel();
    }

    /**
     * Stops shaking and pauses the video, which also freezes the countdown while the activity is
     * not in front.
     */
    @Override
    public void onPause() {
        // super.onPause runs first, then shake detection and the video are paused.
        super.onPause();
        stopAnimation();
        pauseVideo();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onRestart() {
        // No extra work on restart; onResume handles resuming.
        super.onRestart();
    }

    /**
     * Sets up or re-registers shake detection, then resumes the video and its countdown if the
     * player is prepared.
     */
    @Override
    public void onResume() {
        // super.onResume runs first, then shake setup, then the video.
        super.onResume();
        // Runs before resumeVideo, so the button and sensors are redrawn first.
        setupInteraction(adInfo.btnInteractionInfo);
        resumeVideo();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStart() {
        // No extra work on start.
        super.onStart();
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onStop() {
        // No extra work on stop; pausing happens in onPause.
        super.onStop();
    }

    /**
     * Static, so it holds no reference to the activity that registered it. On the finish action it
     * finishes whichever instance activityRef currently points to.
     */
    public static class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored.
            if (ACTION_FINISH_RECEIVER.equals(intent.getAction())) {
                // Does nothing once the reference is unset or its activity has been collected.
                if (activityRef != null && activityRef.get() != null) {
                    // Targets the newest instance, which may not be the one that registered this
                    // receiver.
                    activityRef.get().finish();
                }
            }
        }
    }
}
