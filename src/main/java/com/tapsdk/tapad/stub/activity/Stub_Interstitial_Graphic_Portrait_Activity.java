/*
 * Shows a portrait interstitial ad built from an AdInfo and an AdRequest passed as intent extras,
 * using the full-screen layout when renderStyles.screenMode is 0 and the half-screen layout
 * otherwise. onCreate checks the extras, looks up the listener in AdListenerRegistry by callback
 * id, builds the layout, then sends onAdShow and reports the view monitor URLs. Button taps, hot
 * zones, shake gestures, bubble timeouts and the close or skip control all go through
 * dispatchAdClick into handleAdClick, which reports click monitors and then either drives the
 * DownloadPresenter (download, install or open) or routes through AdActionRouter. In the
 * half-screen layout a MediaPlayer loops the first video while a Handler counts seconds down and
 * finishes the activity once the count drops below zero. updateActionButton redraws the button
 * from the download state and attaches the shake animations, and a static weak reference with a
 * broadcast receiver lets other code finish the current instance.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.resource.AdImageProvider;
import com.tapsdk.tapad.exceptions.AdException;
import com.tapsdk.tapad.internal.AdListenerRegistry;
import com.tapsdk.tapad.internal.AdListenerRegistry.AdListener;
import com.tapsdk.tapad.internal.ApkDownloader;
import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.DownloadPresenter.DownloadState;
import com.tapsdk.tapad.internal.RewardPresenter;
import com.tapsdk.tapad.internal.animation.ShakeAngleAnimation;
import com.tapsdk.tapad.internal.animation.ShakeAnimator;
import com.tapsdk.tapad.internal.animation.ShakeIconSpan;
import com.tapsdk.tapad.internal.animation.ShakeListener;
import com.tapsdk.tapad.internal.animation.shake.ShakeDegreeAnimation;
import com.tapsdk.tapad.internal.animation.shake.ShakeSpeedAnimation;
import com.tapsdk.tapad.internal.router.AdActionRouter;
import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.internal.ui.views.HotZoneFrameLayout;
import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;
import com.tapsdk.tapad.internal.utils.ActivityUtils;
import com.tapsdk.tapad.internal.utils.AppSizeUtils;
import com.tapsdk.tapad.internal.utils.DimenUtils;
import com.tapsdk.tapad.internal.utils.InteractionUtils;
import com.tapsdk.tapad.internal.utils.ListUtils;
import com.tapsdk.tapad.internal.utils.PackageUtils;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.ImageInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.MaterialInfo;
import com.tapsdk.tapad.model.entities.VideoInfo;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Holds the layout, playback, countdown, bubble and shake state for one ad display; the back key
 * is ignored, so the ad ends only through the close or skip control, the countdown, a click that
 * routes away, or the finish broadcast.
 */
public class Stub_Interstitial_Graphic_Portrait_Activity extends Activity {

    /**
     * Extra keys that onCreate reads: the parcelable AdInfo, the parcelable AdRequest and the int
     * callback id.
     */
    private static final String DATA_KEY = "data";
    private static final String REQUEST_KEY = "request";
    private static final String CALLBACK_ID_KEY = "c_id";
    public static final int DEFAULT_CALLBACK_ID = 10;
    /**
     * Action the receiver registered in onCreate filters on; a broadcast with this action finishes
     * the instance held in instanceRef.
     */
    private static final String FINISH_ACTION = "receiver_action_finish";

    /**
     * Filled from the extras in onCreate and used as the key into AdListenerRegistry;
     * Integer.MIN_VALUE there means the extra was absent.
     */
    public int callbackId = 0;
    /**
     * Static so that FinishActivityReceiver can reach the activity; it is weak so the static field
     * does not keep a finished activity reachable. Each onCreate overwrites it, so the receiver
     * only finishes the most recently created instance.
     */
    private static WeakReference<Stub_Interstitial_Graphic_Portrait_Activity> instanceRef;

    /**
     * Listener resolved from the registry; it gets onAdShow, onError and onAdClose, and onDestroy
     * clears it.
     */
    private AdListener rewardCallback;
    private AdInfo adInfo;
    public static final int MSG_COUNTDOWN_TICK = 1;
    /**
     * Bound to the looper of the thread that constructs the activity. Each MSG_COUNTDOWN_TICK
     * carries the new remaining seconds in obj, and handling one schedules the next, so one
     * message in the queue keeps the countdown running. Example with 3 seconds: the ticks bring 2,
     * 1 and 0, each shown as text, and the tick bringing -1 ends the activity.
     */
    private final Handler countdownHandler = new Handler(Looper.myLooper()) {
        @SuppressLint({"SetTextI18n", "DefaultLocale"})
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only countdown messages are handled; any other what value is ignored.
            if (msg.what == MSG_COUNTDOWN_TICK) {
                // obj was boxed from an int in scheduleCountdownTick, so the cast unboxes it.
                countdownSeconds = (int) msg.obj;
                if (countdownSeconds >= 0) {
                    countDownTextView.setText(countdownSeconds + "秒");
                    // Rescheduling here keeps the chain alive; pauseVideo removes the pending
                    // message to halt it, and resumeVideo starts a new one.
                    scheduleCountdownTick();
                    // For materialType 2 the bubble is driven by this countdown rather than by
                    // bubbleTimer. It appears on the tick whose remaining seconds equal
                    // bubbleWaitTime, but only while the first passive transfer is still pending
                    // and auto-wait transfer is enabled; once visible, every later tick rewrites
                    // its text.
                    if (adInfo.materialInfo.materialType == 2) {
                        if (bubbleView.getVisibility() == View.GONE && countdownSeconds == adInfo.bubbleWaitTime && adInfo.isFirstPassiveTransfer && adInfo.isAutoWaitTransferEnable) {
                            bubbleView.setVisibility(View.VISIBLE);
                            bubbleView.setAnimation(AnimationUtils.loadAnimation(Stub_Interstitial_Graphic_Portrait_Activity.this, R.anim.tapad_dync_in_from_right));
                        }
                        if (bubbleView.getVisibility() == View.VISIBLE) {
                            // 设置气泡倒计时
                            TextView textView = bubbleView.findViewById(R.id.content);
                            // Formats the remaining seconds before the bubble content, for example
                            // 2 and content "x" give "2 sx".
                            textView.setText(String.format("%d s%s", countdownSeconds, adInfo.bubbleContent));
                        }
                    }
                } else {
                    // When the count runs out with the bubble still showing (the user did not
                    // close it), the bubble is hidden, isFirstPassiveTransfer is cleared so the
                    // transfer happens once, and click type 11 is dispatched before the activity
                    // finishes.
                    if (bubbleView.getVisibility() == View.VISIBLE && adInfo.materialInfo.materialType == 2) {
                        bubbleView.setVisibility(View.GONE);
                        adInfo.isFirstPassiveTransfer = false;
                        dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 11);
                    }
                    // Finishes whether or not a click was dispatched.
                    finish();
                }
            }
        }
    };

    // view
    private LinearLayout videoSurfaceContainer;
    /**
     * Image whose URL and size drive the half-screen cover: the first video's cover if there is a
     * video, otherwise the first image.
     */
    private ImageInfo coverImageInfo;
    private ImageView volumeImageView;
    private VideoSurfaceView videoSurfaceView;
    private TextView countDownTextView;
    private TextView skipTextView;
    private boolean reservedFlag = false;

    /**
     * Remaining countdown seconds, written by the handler and read by scheduleCountdownTick;
     * setupHalfLayout replaces the default 5 with the first video's duration.
     */
    private volatile int countdownSeconds = 5;

    /**
     * Play indicator in the half-screen layout, shown while the video is paused by the user. It
     * stays null in the full-screen layout, which makes pauseVideo and resumeVideo return before
     * touching the countdown.
     */
    private ImageView mediaPlayerImageView;
    private RelativeLayout halfPortraitLayout;
    private ViewGroup bubbleView;
    /**
     * Created and started in bindBubble only for materialType 1.
     */
    private CountDownTimer bubbleTimer; // cancelled in onDestroy

    private RelativeLayout scoreLayout;
    private TextView scoreText;

    private FrameLayout downloadFrameLayout;
    private ProgressBar downloadProgressBar;
    private TextView interactionTextView;

    private HotZoneFrameLayout fullZoneLayout;
    private HotZoneFrameLayout hotZoneLayout;
    private ImageView coverImageView;

    /**
     * Which volume icon is shown: 1 gives the open icon and 0 the mute icon; the volume button
     * flips it and sets the player volume to match.
     */
    private int volumeState = 0;

    private MediaPlayer mediaPlayer;
    /**
     * Whether the user wants the video running; taps on the video flip it when the tap is not an
     * ad click, and pauseVideo may force it back to true.
     */
    private boolean playing = true;
    /**
     * Set once onPrepared fires; resumeVideo will not start the player before that.
     */
    private boolean prepared = false;
    /**
     * Follows the surface lifetime through the SurfaceHolder callback; pauseVideo reads it to
     * decide whether a user pause survives.
     */
    private boolean surfaceReady = false;
    private FinishActivityReceiver finishReceiver;

    private DownloadPresenter downloadPresenter;

    /**
     * Created lazily in initInteractionAnimation. Either the angle animation is used alone, or,
     * when useSpeedShake is set, the speed and degree animations are used together.
     */
    private ShakeAnimator animationController;
    private ShakeAngleAnimation shakeAngleAnimation;
    private ShakeSpeedAnimation shakeSpeedAnimation;
    private ShakeDegreeAnimation shakeDegreeAnimation;
    /**
     * Set during layout setup when the button interaction is a shake; the shake listener clears
     * it, after which updateActionButton stops the controller instead of attaching animations.
     */
    private boolean shakeEnabled = false;
    private boolean useSpeedShake = false;

    /**
     * Two copies of the shake drawable, tinted for the light-green "open" button and the
     * white-text buttons; both stay null without a shake interaction, which keeps the icon off the
     * button.
     */
    private Drawable greenIcon;
    private Drawable whiteIcon;

    /**
     * Empty override: the back key neither closes the ad nor calls onAdClose.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sets both channels to 0; does nothing before the player exists.
     */
    private void silenceVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * Creates the screen in a fixed order: window setup, orientation, receiver registration,
     * extras checks, presenter, layout, then show and exposure reports. A failure before the
     * layout finishes ends the activity without onAdShow.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Forces portrait when the device is currently in landscape, except on API level 26
        // (Android O), where the request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (landscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Registered before any extras check so that onDestroy, which unregisters it without a
        // null check, always finds a registered receiver, even when onCreate finishes early.
        finishReceiver = new FinishActivityReceiver();
        registerReceiver(finishReceiver, new IntentFilter(FINISH_ACTION));
        // Published for FinishActivityReceiver before any early finish.
        instanceRef = new WeakReference<>(this);

        // Each required extra is checked in turn. A missing one logs and finishes the activity
        // before any layout is set or onAdShow is sent.
        Bundle bundle = getIntent().getExtras();
        // Missing extras, ad data, request, callback id or registry entry each log and finish, and
        // the method returns before anything is inflated.
        if (bundle == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入额外信息");
            finish();
            return;
        }
        adInfo = bundle.getParcelable(DATA_KEY);
        if (adInfo == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入广告信息");
            finish();
            return;
        }

        AdRequest adRequest = bundle.getParcelable(REQUEST_KEY);
        if (adRequest == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入广告信息");
            finish();
            return;
        }

        // Integer.MIN_VALUE is the default returned for an absent key, so it marks a missing
        // callback id.
        callbackId = bundle.getInt(CALLBACK_ID_KEY, Integer.MIN_VALUE);
        if (callbackId == Integer.MIN_VALUE) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入callbackId");
            finish();
            return;
        }
        // A null result means the registry has no listener for this id, so no callbacks could be
        // delivered.
        rewardCallback = AdListenerRegistry.getListener(callbackId);
        if (rewardCallback == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 获取rewardBridge异常");
            finish();
            return;
        }
        try {
            // The presenter must exist before the layout setup, because updateActionButton reads
            // its state and progress.
            initDownloadPresenter(Stub_Interstitial_Graphic_Portrait_Activity.this, adInfo);
            // 0 selects the full-screen layout; any other value selects the half-screen one, which
            // also needs halfPortraitLayout found before setup.
            if (this.adInfo.renderStyles.screenMode == 0) {
                // 全屏
                setContentView(R.layout.tapad_activity_interstital_graphic_portrait_full);
                setupFullScreenAd();
            } else {
                // 半屏
                setContentView(R.layout.tapad_activity_interstital_graphic_portrait_half);
                halfPortraitLayout = findViewById(R.id.interstitial_half_portait_inner);
                setupHalfScreenAd();
            }
            // onAdShow is sent only after the layout setup returned without throwing; the view
            // monitor URLs are then reported once, after useSpeedShake is set.
            rewardCallback.onAdShow();
        } catch (Exception e) {
            // Any exception from setup, such as get(0) on an empty material list, is passed to
            // onError, the activity finishes, and the exposure report below is skipped.
            rewardCallback.onError(e);
            finish();
            e.printStackTrace();
            return; // not shown, so no exposure is reported
        }

        // Must be decided here, before onResume calls initInteractionAnimation, which reads it to
        // choose between the angle animation and the speed-plus-degree pair.
        useSpeedShake = InteractionUtils.isSpeedShakeEnabled(adInfo.btnInteractionInfo);
        // 曝光上报

        MonitorReporter.getInstance().report(adInfo.viewMonitorUrls, (Map) null, adInfo.getViewMonitorHeaderListWrapper());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs on every resume: it builds or reuses the shake animations and redraws the button, then
     * restarts the video if it is prepared and the user has not paused it.
     */
    @Override
    public void onResume() {
        super.onResume();
        initInteractionAnimation(adInfo.btnInteractionInfo);
        resumeVideo();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Queues one tick for a second later carrying countdownSeconds - 1, taken now; for example,
     * called with 5 it delivers 4. The handler and resumeVideo call it, and each call adds a
     * message.
     */
    private void scheduleCountdownTick() {
        Message message = Message.obtain();
        message.what = MSG_COUNTDOWN_TICK;
        message.obj = countdownSeconds - 1;
        countdownHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Stops shake detection and pauses playback; pausing also removes the pending countdown tick,
     * so the count halts while the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopShakeAnimation();
        pauseVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the listener, unregisters the receiver, stops shaking, releases the player and
     * cancels the bubble timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardCallback != null) {
            rewardCallback = null;
        }
        unregisterReceiver(finishReceiver);
        stopShakeAnimation();
        releaseVideo();
        if (bubbleTimer != null) bubbleTimer.cancel();
    }

    /**
     * Single handler for ad clicks. It first reports the click monitor URLs with the click type
     * filled in, then branches on the button's interaction type: for type 1 it opens, downloads or
     * installs the app, and for other types it routes the ad through AdActionRouter.
     */
    private void handleAdClick(Activity activity, int clickType) {
        // This report happens on every call, including the STARTED case below that otherwise does
        // nothing.
        MonitorReporter.getInstance().report(ListUtils.fillClickType(adInfo.clickMonitorUrls, clickType), (Map) null, adInfo.getClickMonitorHeaderListWrapper());
        // For type 1, an installed package is opened directly, and a failed open is only logged.
        if (adInfo.btnInteractionInfo.interactionType == 1) {
            if (PackageUtils.isInstalled(activity, adInfo.appInfo.packageName)) {
                boolean isOpenSuccess = PackageUtils.openApp(activity, adInfo.appInfo.packageName);
                if (!isOpenSuccess) {
                    TapADLogger.d("BottomBannerView 打开异常");
                }
            } else {
                // Not installed: DEFAULT or ERROR retries the download, STARTED ignores the click,
                // and any other state installs the APK if its file is on disk or downloads it
                // again if the file is gone.
                final DownloadState state = downloadPresenter.getState();
                if (state == DownloadState.DEFAULT || state == DownloadState.ERROR) {
                    updateActionButton(true);
                    downloadPresenter.dispatch(new DownloadPresenter.RetryDownloadAction(adInfo));
                } else if (state == DownloadState.STARTED) {
                    return;
                } else {
                    File apkFile = ApkDownloader.getApkFile(getApplicationContext(), adInfo);
                    if (apkFile.exists()) {
                        updateActionButton(false);
                        downloadPresenter.dispatch(new DownloadPresenter.InstallAction(adInfo));
                    } else {
                        downloadPresenter.dispatch(new DownloadPresenter.FileDownloadAction(adInfo));
                    }
                }
            }
        } else {
            AdActionRouter.route(activity, false, adInfo);
        }
    }

    /**
     * Every download callback redraws the button from the presenter's current state; a completed
     * download dispatches an install straight away, without another click.
     */
    private void initDownloadPresenter(final Activity activity, final AdInfo adInfo) {
        downloadPresenter = new DownloadPresenter(activity, new DownloadPresenter.DownloadListener() {
            @Override
            public void onDownloadReset() {
                updateActionButton(true);
            }

            @Override
            public void onProgress(int percent) {
                TapADLogger.d("updateDownloadProgress:" + percent);
                updateActionButton(false);
            }

            @Override
            public void onDownloadCancelled() {
                updateActionButton(true);
            }

            @Override
            public void onDownloadStart() {
                TapADLogger.d("downloadStart---");
                updateActionButton(false);
            }

            @Override
            public void onDownloadComplete() {
                updateActionButton(false);
                downloadPresenter.dispatch(new DownloadPresenter.InstallAction(adInfo));
            }

            @Override
            public void onDownloadError() {
                TapADLogger.d("downloadError");
                updateActionButton(true);
            }
        });
    }

    /**
     * Toggles between the quiet volume (0.09) and silence and updates the icon; it is bound from
     * playVideo, so it is only active when a video is played.
     */
    private void bindVolumeButton() {
        volumeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeState == 0) {
                    volumeState = 1;
                    setQuietVolume();
                } else {
                    volumeState = 0;
                    silenceVideo();
                }
                refreshVolumeIcon();
            }
        });
    }

    /**
     * Chooses the icon from volumeState alone; it does not read the player's real volume.
     */
    private void refreshVolumeIcon() {
        if (volumeState == 1) {
            volumeImageView.setImageResource(R.drawable.tapad_ic_audio_open);
        } else {
            volumeImageView.setImageResource(R.drawable.tapad_ic_audio_mute);
        }
    }

    /**
     * Static nested receiver, so it holds no reference to an activity; it reaches the current
     * instance through the weak reference and finishes it if it is still reachable.
     */
    public static class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, even though the registration filter already limits it to
            // FINISH_ACTION.
            if (FINISH_ACTION.equals(intent.getAction())) {
                if (getInstanceRef() != null && getInstanceRef().get() != null) {
                    ((Stub_Interstitial_Graphic_Portrait_Activity) getInstanceRef().get()).finish();
                }
            }
        }
    }

    /**
     * Returns the raw WeakReference type, which is why the receiver casts the result of get().
     */
    public static WeakReference getInstanceRef() {
        return instanceRef;
    }

    /**
     * Sets up playback for the first video: the player is created and given the URL, the surface
     * callback attaches the display, preparation runs asynchronously, and the listeners then
     * handle preparation, size changes and taps.
     */
    private void playVideo(final AdInfo adInfo, final String videoUrl, final Activity activity) {
        bindVolumeButton();
        try {
            // Assigned before setDataSource, so if the call below throws IOException the field
            // stays non-null but never prepared, and resumeVideo never starts it.
            mediaPlayer = new MediaPlayer();
            TapADLogger.d("ad video url:" + videoUrl);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(activity, Uri.parse(videoUrl));
            // The display is attached only once the surface exists; surfaceReady tracks the
            // surface so pauseVideo can tell a lost surface from a user pause.
            videoSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                        if (!mediaPlayer.isPlaying()) {
                            TapADLogger.d("surfaceCreated inner");
                        }
                        surfaceReady = true;
                    }
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    surfaceReady = false;
                }
            });
            // Preparation runs in the background; nothing is played until onPrepared sets
            // prepared.
            mediaPlayer.prepareAsync();
            // When ready: starts playback through resumeVideo (which also starts the countdown),
            // applies the quiet volume, reports the video view monitor URLs, swaps the cover image
            // for the video container, and loops the video so it runs until the countdown ends.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    resumeVideo();
                    setQuietVolume();
                    MonitorReporter.getInstance().report(adInfo.videoViewMonitorUrls, (Map) null, adInfo.getVideoViewMonitorHeaderListWrapper());
                    videoSurfaceContainer.setVisibility(View.VISIBLE);
                    coverImageView.setVisibility(View.GONE);
                    mediaPlayer.setLooping(true);
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // Reads the size from the player rather than the arguments, and skips calls
                    // where either dimension is 0, so adjustSize never gets a zero size.
                    if (mp != null && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                        int mVideoWidth = mp.getVideoWidth();
                        int mVideoHeight = mp.getVideoHeight();
                        videoSurfaceView.adjustSize(mVideoWidth, mVideoHeight);
                    }
                }
            });
            // A tap on the video is an ad click of type 1 when InteractionUtils says clicks are
            // interactive; otherwise it toggles the user's play or pause choice.
            videoSurfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (InteractionUtils.isClickInteractive(adInfo, adInfo.btnInteractionInfo)) {
                        dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, activity, 1);
                    } else {
                        playing = !playing;
                        if (!playing) {
                            pauseVideo();
                        } else {
                            resumeVideo();
                        }
                    }
                }
            });
        } catch (IOException e) {
            // The failure is only logged; the surface, volume and tap listeners are bound or not
            // depending on how far the try got.
            e.printStackTrace();
        }
    }

    /**
     * Static entry point used by every click source; the first argument supplies the ad state, and
     * the second is the context handed to package checks and routing.
     */
    public static void dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity activity, Activity context, int clickType) {
        activity.handleAdClick(context, clickType);
    }

    /**
     * Builds the full-screen layout. The close or skip control goes on the content root, the app
     * info and logo are bound, and the bubble is set up before the images and texts load. The
     * shake icons are made before the first updateActionButton call, and then the banner, button,
     * cancel and hot-zone listeners are attached.
     */
    private void setupFullLayout() throws AdException {
        // A null container makes addCloseButton add the view with addContentView, on top of the
        // whole layout.
        addCloseButton(null, true);
        bindAppInfo();
        bindLogo();
        View bannerRootContainer = findViewById(R.id.bottomBannerView);
        interactionTextView = findViewById(R.id.bottomSquareBannerInteractionTextView);
        downloadProgressBar = findViewById(R.id.bottomSquareBannerDownloadProgressBar);
        scoreLayout = findViewById(R.id.bottomSquareBannerScoreRelativeLayout);
        scoreText = findViewById(R.id.bottomSquareBannerRealScoreTextView);
        downloadFrameLayout = findViewById(R.id.bottomSquareBannerDownloadFrameLayout);
        hotZoneLayout = findViewById(R.id.interstitialViewHotZoneFrameLayout);
        fullZoneLayout = findViewById(R.id.interstitialFullZoneFrameLayout);
        bindBubble();
        bubbleView.findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleView.setVisibility(View.GONE);
            }
        });
        ImageView bgImageView = findViewById(R.id.backgroundImageView);
        // The background image is loaded only when the provider returns a non-empty URL.
        String backgroundUrl = AdImageProvider.getInstance().getBackgroundUrl();
        if (backgroundUrl != null && backgroundUrl.length() > 0) {
            Glide.with(this)
                    .load(backgroundUrl)
                    .into(bgImageView);
        }
        ImageView imageView = findViewById(R.id.verticalCoverImageView);
        // Uses the first image, or the first video's cover when there are no images; when both
        // lists are empty, get(0) throws and onCreate reports the error through onError.
        if (!adInfo.materialInfo.imageInfoList.isEmpty()) {
            Glide.with(this)
                    .load(adInfo.materialInfo.imageInfoList.get(0).imageUrl)
                    .into(imageView);
        } else {
            // 使用视频的封面
            Glide.with(this)
                    .load(adInfo.materialInfo.videoInfoList.get(0).coverImage.imageUrl)
                    .into(imageView);
        }
        TextView textView = findViewById(R.id.bottomSquareBannerTitleTextView);
        textView.setText(adInfo.materialInfo.title);
        TextView descriptionTextView = findViewById(R.id.bottomSquareBannerDescriptionTextView);
        descriptionTextView.setText(adInfo.materialInfo.description);
        ImageView iconImageView = findViewById(R.id.bottomSquareBannerIconImageView);
        Glide.with(this)
                .load(adInfo.appInfo.appIconImage.imageUrl)
                .into(iconImageView);

        // The icons are 20dp squares tinted green and white; they must exist before
        // updateActionButton below chooses one as the shake icon.
        shakeEnabled = InteractionUtils.isShakeInteraction(adInfo.btnInteractionInfo);
        if (shakeEnabled) {
            greenIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            greenIcon.setBounds(0, 0, DimenUtils.dpToPx(getApplicationContext(), 20), DimenUtils.dpToPx(getApplicationContext(), 20));
            greenIcon.setTint(getResources().getColor(R.color.tapad_color_green));

            whiteIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            whiteIcon.setBounds(0, 0, DimenUtils.dpToPx(getApplicationContext(), 20), DimenUtils.dpToPx(getApplicationContext(), 20));
            whiteIcon.setTint(getResources().getColor(android.R.color.white));
        }

        // The first draw of the button, using the current download state.
        updateActionButton(true);
        scoreLayout.setVisibility(adInfo.appInfo.tapScore > 0 ? View.VISIBLE : View.GONE);
        if (adInfo.appInfo.tapScore > 0) {
            try {
                // "#.0" always prints one decimal place, for example 4.56 gives "4.6" and 8 gives
                // "8.0"; any formatting exception leaves the text as it is.
                DecimalFormat df = new DecimalFormat("#.0");
                String d = df.format(adInfo.appInfo.tapScore);
                scoreText.setText(d);
            } catch (Exception ignore) {
            }
        }
        // A banner tap reports the click URLs with viewInteractionInfo instead of a click type and
        // routes with true, bypassing handleAdClick.
        bannerRootContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MonitorReporter.getInstance().report(adInfo.clickMonitorUrls, adInfo.viewInteractionInfo, adInfo.getClickMonitorHeaderListWrapper());
                AdActionRouter.route(Stub_Interstitial_Graphic_Portrait_Activity.this, true, adInfo);
            }
        });
        // A tap on the action button is click type 0, while a tap on the progress frame cancels a
        // running download.
        interactionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 0);
            }
        });
        downloadFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadPresenter != null) {
                    TapADLogger.e("downloadPresenter.cancel");
                    downloadPresenter.dispatch(new DownloadPresenter.CancelDownloadAction());
                }
            }
        });
        // Both hot zones are shown and clickable (click type 1) only when the button interaction
        // is interactive; otherwise they are hidden and get no listener.
        boolean showButton = InteractionUtils.isInteractive(adInfo.btnInteractionInfo);
        hotZoneLayout.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (showButton) {
            hotZoneLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 1);
                }
            });
        }
        fullZoneLayout.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (showButton) {
            fullZoneLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 1);
                }
            });
        }
    }

    /**
     * Shows the logo icon only when logoStatus is 1. The logo text is the ad title only when it
     * has 1 to 4 characters, so "AD" is used while a 9-character title falls back to the default
     * string.
     */
    private void bindLogo() {
        TextView logoContent = findViewById(R.id.bottomSquareBannerAdLogoTextView);
        ImageView logoIcon = findViewById(R.id.bottomSquareBannerAdLogoImageView);
        logoIcon.setVisibility(adInfo.logoInfo.logoStatus == 1 ? View.VISIBLE : View.GONE);
        String logoText = getResources().getString(R.string.tapad_str_ads);

        String logoTitle = adInfo.logoInfo.logoTitle;
        if (logoTitle != null && logoTitle.length() > 0 && adInfo.logoInfo.logoTitle.length() < 5) {
            logoText = adInfo.logoInfo.logoTitle;
        }
        logoContent.setText(logoText);
    }

    /**
     * Timer for the materialType 1 bubble, lasting bubbleWaitTime + 1 seconds and ticking every
     * second; for example, a wait time of 3 gives 4000 ms.
     */
    private CountDownTimer createCountDownTimer() {
        return new CountDownTimer(1000L * (adInfo.bubbleWaitTime + 1), 1000L) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                // The seconds shown are millisUntilFinished divided by 1000 with truncation, so
                // 2999 ms reads as 2. The bubble appears only on a tick whose value equals
                // bubbleWaitTime and under the same flag conditions as the countdown handler.
                if (bubbleView.getVisibility() == View.GONE && (millisUntilFinished / 1000) == adInfo.bubbleWaitTime && adInfo.isFirstPassiveTransfer && adInfo.isAutoWaitTransferEnable) {
                    bubbleView.setVisibility(View.VISIBLE);
                    bubbleView.setAnimation(AnimationUtils.loadAnimation(Stub_Interstitial_Graphic_Portrait_Activity.this, R.anim.tapad_dync_in_from_right));
                }
                if (bubbleView.getVisibility() == View.VISIBLE) {
                    // 设置气泡倒计时
                    TextView textView = bubbleView.findViewById(R.id.content);
                    textView.setText(String.format("%d s%s", (millisUntilFinished / 1000), adInfo.bubbleContent));
                }
            }

            // If the bubble is still visible at the end, it is hidden, the one-time transfer flag
            // is cleared, and click type 11 is dispatched; unlike the countdown path, this does
            // not finish the activity.
            @Override
            public void onFinish() {
                if (bubbleView.getVisibility() == View.VISIBLE) {
                    bubbleView.setVisibility(View.GONE);
                    adInfo.isFirstPassiveTransfer = false;
                    dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 11);
                }
            }
        };
    }

    /**
     * Finds the bubble and fills its icon and description from the wait-interaction data. It
     * starts bubbleTimer only for materialType 1, because for materialType 2 the video countdown
     * drives the bubble instead.
     */
    private void bindBubble() {
        bubbleView = findViewById(R.id.bubbleView);
        if (adInfo.btnInteractionInfo != null) {
            // Falls back to the app icon when there is no wait-interaction icon URL; the
            // description is set only if it is non-empty.
            String url = adInfo.btnInteractionInfo.extractWaitInteractionIconUrl();
            if (TextUtils.isEmpty(url)) {
                url = adInfo.appInfo.appIconImage.imageUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                // 加载图片
                ImageView icon = bubbleView.findViewById(R.id.icon_image);
                Glide.with(this).load(url).into(icon);
            }
            String bubbleText = adInfo.btnInteractionInfo.extractWaitInteractionDescription();
            if (!TextUtils.isEmpty(bubbleText)) {
                TextView textView = bubbleView.findViewById(R.id.description);
                textView.setText(bubbleText);
            }
        }
        // 气泡显示
        if (adInfo.materialInfo.materialType == 1) {
            (bubbleTimer = createCountDownTimer()).start();
        }
    }

    /**
     * Inflates the skip view for full screen or the close button for half screen. Its first tap is
     * taken over while a passive transfer is pending and close transfer is enabled: the flag is
     * cleared and click type 10 is dispatched. Any later tap sends onAdClose and finishes.
     */
    private void addCloseButton(ViewGroup view, boolean isFull) {
        View closeView = LayoutInflater.from(getApplicationContext()).inflate(isFull ? R.layout.tapad_skip : R.layout.tapad_close_button, null, false);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isFirstPassiveTransfer here also stops the bubble from firing its own
                // transfer later.
                if (adInfo.isFirstPassiveTransfer && adInfo.isCloseTransferEnable) {
                    adInfo.isFirstPassiveTransfer = false;
                    bubbleView.setVisibility(View.GONE);
                    dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 10);
                } else {
                    rewardCallback.onAdClose();
                    finish();
                }

            }
        });
        ViewGroup.MarginLayoutParams layoutParams;
        // Full screen: top-end with 18dp top and end margins and a size of 70 by 28 dp, added to
        // the given container or to the content root when none is given.
        if (isFull) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams = frameLayoutParams;
            frameLayoutParams.gravity = Gravity.END | Gravity.TOP;
            if (view != null) {
                view.addView(closeView, layoutParams);
            } else {
                addContentView(closeView, layoutParams);
            }
            // The margins and size are changed after addView, so the final setLayoutParams below
            // is what makes them take effect.
            frameLayoutParams.setMargins(0, DimenUtils.dpToPx(getApplicationContext(), 18), DimenUtils.dpToPx(getApplicationContext(), 18), 0);
            frameLayoutParams.height = DimenUtils.dpToPx(getApplicationContext(), 28);
            frameLayoutParams.width = DimenUtils.dpToPx(getApplicationContext(), 70);
        } else {
            // Half screen: top-right of the given RelativeLayout with 10dp margins and a 28dp
            // square; this branch needs a non-null container.
            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams = relativeLayoutParams;
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            view.addView(closeView, layoutParams);
            relativeLayoutParams.setMargins(0, DimenUtils.dpToPx(getApplicationContext(), 10), DimenUtils.dpToPx(getApplicationContext(), 10), 0);
            relativeLayoutParams.height = DimenUtils.dpToPx(getApplicationContext(), 28);
            relativeLayoutParams.width = DimenUtils.dpToPx(getApplicationContext(), 28);
        }
        // Reapplies the changed params object so the view gets a new layout pass with the margins
        // and size set above.
        closeView.setLayoutParams(layoutParams);
    }

    private void setupFullScreenAd() {
        setupFullLayout();
    }

    /**
     * Fixed low volume of 0.09 on both channels, applied when the video is prepared and when the
     * volume button is switched on.
     */
    private void setQuietVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.09f, 0.09f);
        }
    }

    /**
     * Binds the description, privacy and permission links, each hidden when its URL is empty and
     * routed through AdActionRouter when tapped, plus the version and developer lines.
     */
    private void bindAppInfo() {
        TextView describeTextView = findViewById(R.id.describeTextView);
        TextView policyTextView = findViewById(R.id.privacyTextView);
        TextView permissionTextView = findViewById(R.id.permissionTextView);
        TextView textPrivacy = findViewById(R.id.privacyVersionTextView);
        TextView textSupplier = findViewById(R.id.supplierTextView);

        // The click listener is attached even when the view is hidden; a hidden view receives no
        // taps, so only visible links route.
        describeTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.appDescUrl) ? View.GONE : View.VISIBLE);
        describeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.route(Stub_Interstitial_Graphic_Portrait_Activity.this, adInfo.appInfo.appDescUrl);
            }
        });
        policyTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.appPrivacyPolicy) ? View.GONE : View.VISIBLE);
        policyTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.route(Stub_Interstitial_Graphic_Portrait_Activity.this, adInfo.appInfo.appPrivacyPolicy);
            }
        });
        permissionTextView.setVisibility(TextUtils.isEmpty(adInfo.appInfo.appPermissionsLink) ? View.GONE : View.VISIBLE);
        permissionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdActionRouter.route(Stub_Interstitial_Graphic_Portrait_Activity.this, adInfo.appInfo.appPermissionsLink);
            }
        });
        String appVersion = adInfo.appInfo.appVersion;
        String version;
        // The version goes through a format string resource; an empty or null version leaves the
        // line blank, and so does an empty or null developer.
        if (appVersion != null && appVersion.length() > 0) {
            version = String.format(getResources().getString(R.string.tapad_ad_version_title), adInfo.appInfo.appVersion);
        } else {
            version = "";
        }
        textPrivacy.setText(version);
        String supplier;

        if (adInfo.appInfo.appDeveloper != null && adInfo.appInfo.appDeveloper.length() > 0) {
            supplier = adInfo.appInfo.appDeveloper;
        } else {
            supplier = "";
        }
        textSupplier.setText(supplier);
    }

    /**
     * Redraws the action button from the interaction type, the installed state and the download
     * state, then adds or removes the shake icon and animation. It reads downloadPresenter,
     * interactionTextView and the drawables, so it may only run after those are set up.
     */
    public void updateActionButton(boolean enabled) {
        final Drawable shakeIconDrawable;
        final boolean visible;

        // Type 1 while the app is not installed, or while a download is STARTED, uses the green
        // button with white text; an installed app uses the light-green "open" style.
        if (adInfo.btnInteractionInfo.interactionType == 1) {
            final DownloadPresenter.DownloadState state = downloadPresenter.getState();

            // STARTED is checked first so that a download still in progress keeps the download
            // styling, even if the package is already detected as installed.
            if (state == DownloadState.STARTED || !PackageUtils.isInstalled(getApplicationContext(), adInfo.appInfo.packageName)) {
                interactionTextView.setBackgroundResource(R.drawable.tapad_bg_reward_button_green_corner24dp);
                interactionTextView.setTextColor(getResources().getColor(android.R.color.white));

                shakeIconDrawable = whiteIcon;

                final int progress = downloadPresenter.getProgress();

                // DEFAULT or ERROR shows the download text with the app size when apkSize is
                // positive and appSize passes AppSizeUtils; otherwise it shows the plain download
                // text.
                if (state == DownloadState.DEFAULT || state == DownloadState.ERROR) {
                    if (adInfo.appInfo.apkSize > 0 && AppSizeUtils.isValidSize(adInfo.appInfo.appSize)) {
                        interactionTextView.setText(String.format(getApplicationContext().getString(R.string.tapad_banner_download_with_size), adInfo.appInfo.appSize));
                    } else {
                        interactionTextView.setText(R.string.tapad_banner_download);
                    }
                    downloadFrameLayout.setVisibility(View.GONE);
                    interactionTextView.setVisibility(View.VISIBLE);
                    visible = true;
                } else if (state == DownloadState.STARTED) {
                    downloadFrameLayout.setVisibility(View.VISIBLE);
                    // The bar never shows below 10, so for example 3% is drawn as 10; the text is
                    // hidden while the bar shows, and no shake icon is added.
                    downloadProgressBar.setProgress(Math.max(progress, 10));
                    interactionTextView.setVisibility(View.GONE);
                    visible = false;
                } else {
                    downloadFrameLayout.setVisibility(View.GONE);
                    interactionTextView.setVisibility(View.VISIBLE);
                    interactionTextView.setText(R.string.tapad_banner_install);
                    visible = true;
                }
            } else {
                interactionTextView.setText(R.string.tapad_banner_open);
                downloadFrameLayout.setVisibility(View.GONE);

                interactionTextView.setBackgroundResource(R.drawable.tapad_bg_reward_button_light_green_corner24dp);
                interactionTextView.setTextColor(getResources().getColor(R.color.tapad_color_green));

                shakeIconDrawable = greenIcon;
                visible = true;
            }
        } else {
            // Other interaction types use btnName when it is non-empty, otherwise the default open
            // text.
            if (adInfo.btnName != null && adInfo.btnName.length() > 0) {
                interactionTextView.setText(adInfo.btnName);
            } else {
                interactionTextView.setText(R.string.tapad_banner_open);
            }

            shakeIconDrawable = whiteIcon;
            visible = true;
        }

        // The shake icon is used only if the button text is visible, shaking is still enabled and
        // a tinted drawable exists.
        final Boolean showShake = visible && shakeEnabled && adInfo != null && shakeIconDrawable != null && InteractionUtils.isShakeInteraction(adInfo.btnInteractionInfo);
        if (showShake) {
            ShakeIconSpan shakeIconSpan = new ShakeIconSpan(shakeIconDrawable, ImageSpan.ALIGN_BOTTOM, DimenUtils.dpToPx(getApplicationContext(), 4));
            // A "$" placeholder is put before the text and replaced by the icon span. Every branch
            // that allows the icon sets fresh text first, so repeated calls do not stack
            // placeholders.
            SpannableString spannableString = new SpannableString("$" + interactionTextView.getText().toString());
            spannableString.setSpan(shakeIconSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            interactionTextView.setText(spannableString);
            // Nothing is attached until initInteractionAnimation has created the controller, which
            // first happens in onResume.
            if (animationController != null) {
                if (!useSpeedShake) {
                    animationController.attach(shakeAngleAnimation);
                } else {
                    animationController.attach(shakeSpeedAnimation);
                    animationController.attach(shakeDegreeAnimation);
                }
            }
        } else {
            // Stops the controller when the icon is not shown, for example during a download or
            // after a shake has cleared shakeEnabled.
            if (animationController != null) {
                animationController.stop();
            }
        }
    }

    /**
     * Runs on each resume, but creates the controller and each animation only once. The angle
     * animation is used unless useSpeedShake is set, in which case the speed and degree animations
     * are configured per axis from the interaction info. It ends by redrawing the button, which
     * attaches the animations.
     */
    public void initInteractionAnimation(InteractionInfo interactionInfo) {
        if (InteractionUtils.isShakeInteraction(interactionInfo)) {
            if (animationController == null) {
                // A plain shake callback clears shakeEnabled, so later redraws stop the animation;
                // a shake carrying a click type dispatches that click.
                animationController = ShakeAnimator.create(this, new ShakeListener() {
                    @Override
                    public void onShake() {
                        shakeEnabled = false;
                    }

                    @Override
                    public void onShake(int clickType) {
                        dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, clickType);
                    }
                });
            }
            if (shakeAngleAnimation == null && !useSpeedShake) {
                shakeAngleAnimation = new ShakeAngleAnimation();
                // The default angle is kept unless the interaction info gives a positive one.
                float shakeAngle = adInfo.btnInteractionInfo.extractShakeAngle();
                if (shakeAngle > 0) {
                    shakeAngleAnimation.setAngle(shakeAngle);
                }
            }
            if (shakeSpeedAnimation == null && useSpeedShake) {
                shakeSpeedAnimation = new ShakeSpeedAnimation();
                shakeSpeedAnimation.setSpeed(adInfo.btnInteractionInfo.extractXShakeSpeedEnable(), adInfo.btnInteractionInfo.extractYShakeSpeedEnable(), adInfo.btnInteractionInfo.extractZShakeSpeedEnable(),
                        adInfo.btnInteractionInfo.extractXShakeSpeed(), adInfo.btnInteractionInfo.extractYShakeSpeed(), adInfo.btnInteractionInfo.extractZShakeSpeed());
            }
            if (shakeDegreeAnimation == null && useSpeedShake) {
                shakeDegreeAnimation = new ShakeDegreeAnimation();
                shakeDegreeAnimation.setDegree(adInfo.btnInteractionInfo.extractXShakeDegreeEnable(), adInfo.btnInteractionInfo.extractYShakeDegreeEnable(), adInfo.btnInteractionInfo.extractZShakeDegreeEnable(),
                        adInfo.btnInteractionInfo.extractXShakeDegree(), adInfo.btnInteractionInfo.extractYShakeDegree(), adInfo.btnInteractionInfo.extractZShakeDegree());
            }
            updateActionButton(true);
        }
    }

    /**
     * Same logo rules as bindLogo, but it inflates a separate header into the given RelativeLayout
     * at the top-start, 12dp high and as wide as its content.
     */
    private void addLogoView(ViewGroup view) {
        View logoHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tapad_logo_header, null, false);
        TextView logoContent = logoHeader.findViewById(R.id.bottomSquareBannerAdLogoTextView);
        ImageView logoIcon = logoHeader.findViewById(R.id.bottomSquareBannerAdLogoImageView);
        // The icon is shown only when logoStatus is 1.
        boolean visible = adInfo.logoInfo.logoStatus == 1;

        logoIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        String logoText = getApplicationContext().getResources().getString(R.string.tapad_str_ads);

        String appSustainLogoTitle = adInfo.logoInfo.logoTitle;
        // A title of 1 to 4 characters replaces the default text; longer or empty titles keep the
        // default.
        if (appSustainLogoTitle != null && appSustainLogoTitle.length() > 0 && adInfo.logoInfo.logoTitle.length() < 5) {
            logoText = adInfo.logoInfo.logoTitle;
        }
        logoContent.setText(logoText);
        view.addView(logoHeader);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.height = DimenUtils.dpToPx(getApplicationContext(), 12);
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        logoHeader.setLayoutParams(layoutParams);
    }

    /**
     * Builds the half-screen layout. The close button, app info and logo are added to
     * halfPortraitLayout, then the video views are found with the container hidden until
     * preparation. The countdown starts at the video duration, the cover loads after layout, and
     * playback begins before the button is drawn and the listeners are attached.
     */
    private void setupHalfLayout() {
        addCloseButton(halfPortraitLayout, false);
        bindAppInfo();
        addLogoView(halfPortraitLayout);
        interactionTextView = findViewById(R.id.bottomSquareBannerInteractionTextView);
        downloadProgressBar = findViewById(R.id.bottomSquareBannerDownloadProgressBar);
        scoreLayout = findViewById(R.id.bottomSquareBannerScoreRelativeLayout);
        scoreText = findViewById(R.id.bottomSquareBannerRealScoreTextView);
        downloadFrameLayout = findViewById(R.id.bottomSquareBannerDownloadFrameLayout);

        coverImageView = findViewById(R.id.adCoverImage);
        videoSurfaceContainer = findViewById(R.id.video_surface);
        videoSurfaceView = videoSurfaceContainer.findViewById(R.id.adsSurfaceView);
        volumeImageView = videoSurfaceContainer.findViewById(R.id.volumeImageView);
        countDownTextView = videoSurfaceContainer.findViewById(R.id.countDownTextView);
        skipTextView = videoSurfaceContainer.findViewById(R.id.skipTextView);
        // Hidden until onPrepared makes it visible and hides the cover image in its place.
        videoSurfaceContainer.setVisibility(View.GONE);
        hotZoneLayout = findViewById(R.id.hotZoneFrameLayout);
        mediaPlayerImageView = findViewById(R.id.mediaPlayerImageView);
        bindBubble();
        bubbleView.findViewById(R.id.close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleView.setVisibility(View.GONE);
            }
        });

        shakeEnabled = InteractionUtils.isShakeInteraction(adInfo.btnInteractionInfo);
        if (shakeEnabled) {
            greenIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            greenIcon.setBounds(0, 0, DimenUtils.dpToPx(getApplicationContext(), 20), DimenUtils.dpToPx(getApplicationContext(), 20));
            greenIcon.setTint(getResources().getColor(R.color.tapad_color_green));

            whiteIcon = getResources().getDrawable(R.drawable.tapad_anim_shake_01);
            whiteIcon.setBounds(0, 0, DimenUtils.dpToPx(getApplicationContext(), 20), DimenUtils.dpToPx(getApplicationContext(), 20));
            whiteIcon.setTint(getResources().getColor(android.R.color.white));
        }
        TextView textView = findViewById(R.id.bottomSquareBannerTitleTextView);
        textView.setText(adInfo.materialInfo.title);
        TextView descriptionTextView = findViewById(R.id.bottomSquareBannerDescriptionTextView);
        descriptionTextView.setText(adInfo.materialInfo.description);
        ImageView iconImageView = findViewById(R.id.bottomSquareBannerIconImageView);
        Glide.with(this)
                .load(adInfo.appInfo.appIconImage.imageUrl)
                .centerCrop().into(iconImageView);

        MaterialInfo materialInfo = adInfo.materialInfo;
        List<VideoInfo> videoInfoList = materialInfo.videoInfoList;
        List<ImageInfo> imageInfoList = materialInfo.imageInfoList;
        // With neither videos nor images, coverImageInfo stays null and the size check below
        // throws, which onCreate reports through onError.
        if (!videoInfoList.isEmpty()) {
            coverImageInfo = videoInfoList.get(0).coverImage;
        } else if (!imageInfoList.isEmpty()) {
            coverImageInfo = imageInfoList.get(0);
        }

        // Starts the countdown at the first video's duration; with no video it keeps the default
        // of 5, but the countdown only runs while a video plays.
        if (mediaPlayer == null && !videoInfoList.isEmpty()) {
            countdownSeconds = videoInfoList.get(0).duration;
            countDownTextView.setText(String.format("%s秒", countdownSeconds));
        }

        // A portrait cover (height greater than width) loads at 300dp wide and 300 times
        // width/height dp high; for example, 600 by 800 gives a ratio of 0.75 and an override of
        // 300 by 225 dp.
        if (coverImageInfo.height > coverImageInfo.width && coverImageInfo.height > 0 && mediaPlayer == null) {
            // Posted so the load runs after the view has been laid out; the load is skipped if the
            // activity is no longer alive by then.
            coverImageView.post(new Runnable() {
                @Override
                public void run() {
                    float ratio = coverImageInfo.width * 1.0f / (coverImageInfo.height * 1.0f);
                    if (ActivityUtils.isAlive(Stub_Interstitial_Graphic_Portrait_Activity.this)) {
                        Glide.with(Stub_Interstitial_Graphic_Portrait_Activity.this)
                                .load(coverImageInfo.imageUrl)
                                .override(DimenUtils.dpToPx(Stub_Interstitial_Graphic_Portrait_Activity.this, 300),
                                        DimenUtils.dpToPx(Stub_Interstitial_Graphic_Portrait_Activity.this, 300 * ratio))
                                .centerCrop()
                                .into(coverImageView);
                    }
                }
            });
        } else {
            // Other covers load at the view's measured size, which is known only after layout,
            // hence the post.
            coverImageView.post(new Runnable() {
                @Override
                public void run() {
                    if (ActivityUtils.isAlive(Stub_Interstitial_Graphic_Portrait_Activity.this)) {
                        Glide.with(Stub_Interstitial_Graphic_Portrait_Activity.this)
                                .load(coverImageInfo.imageUrl)
                                .override(coverImageView.getWidth(), coverImageView.getHeight())
                                .into(coverImageView);
                    }
                }
            });
        }
        // Starts the player for the first video, if there is one, before the first button draw.
        playFirstVideo(videoInfoList, Stub_Interstitial_Graphic_Portrait_Activity.this);
        updateActionButton(true);
        downloadFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadPresenter != null) {
                    downloadPresenter.dispatch(new DownloadPresenter.CancelDownloadAction());
                }
            }
        });

        interactionTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 0);
            }
        });
        // A tap elsewhere on the half-screen ad routes it only when viewInteractionInfo is
        // present, reporting the click URLs with that info.
        halfPortraitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adInfo.viewInteractionInfo != null) {
                    MonitorReporter.getInstance().report(adInfo.clickMonitorUrls, adInfo.viewInteractionInfo, adInfo.getClickMonitorHeaderListWrapper());
                    AdActionRouter.route(Stub_Interstitial_Graphic_Portrait_Activity.this, true, adInfo);
                }
            }
        });
        skipTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same one-time passive-transfer rule as the close button: the first tap may
                // dispatch click type 10 instead of closing.
                if (adInfo.isFirstPassiveTransfer && adInfo.isCloseTransferEnable) {
                    adInfo.isFirstPassiveTransfer = false;
                    bubbleView.setVisibility(View.GONE);
                    dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 10);
                } else {
                    rewardCallback.onAdClose();
                    finish();
                }
            }
        });
        // Score shown with one decimal place only when tapScore is positive, as in the full-screen
        // layout.
        scoreLayout.setVisibility(adInfo.appInfo.tapScore > 0 ? View.VISIBLE : View.GONE);
        if (adInfo.appInfo.tapScore > 0) {
            try {
                DecimalFormat df = new DecimalFormat("#.0");
                String d = df.format(adInfo.appInfo.tapScore);
                scoreText.setText(d);
            } catch (Exception ignore) {
            }
        }

        // The hot zone dispatches click type 1 and is visible only for an interactive button.
        boolean showButton = InteractionUtils.isInteractive(adInfo.btnInteractionInfo);
        hotZoneLayout.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (showButton) {
            hotZoneLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAdClick(Stub_Interstitial_Graphic_Portrait_Activity.this, Stub_Interstitial_Graphic_Portrait_Activity.this, 1);
                }
            });
        }
    }

    private void setupHalfScreenAd() {
        setupHalfLayout();
    }

    /**
     * Does nothing for a null or empty list, or when a player already exists, so repeated calls
     * never create a second MediaPlayer.
     */
    public void playFirstVideo(List<VideoInfo> videoInfoList, final Activity activity) {
        if (videoInfoList != null && !videoInfoList.isEmpty() && mediaPlayer == null) {
            playVideo(adInfo, videoInfoList.get(0).videoUrl, activity);
        }
    }


    /**
     * Any exception from stopping the controller is swallowed, so lifecycle callbacks keep
     * running.
     */
    public void stopShakeAnimation() {
        if (animationController != null) {
            try {
                animationController.stop();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Ads without video return at once. Otherwise it pauses the player, decides what playing
     * should be after the pause, shows the play indicator, removes the pending countdown tick and
     * sends a cancel event to the presenter.
     */
    public void pauseVideo() {
        if (adInfo.materialInfo.videoInfoList.isEmpty()) {
            return;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // A user pause survives only while the surface exists. For example, if the user tapped
        // pause (playing false) and the surface is ready, it stays paused; if the surface is gone,
        // or the user had not paused, playing becomes true and onResume restarts playback.
        if (surfaceReady && !playing) {
            playing = false;
        } else {
            playing = true;
        }
        if (mediaPlayerImageView == null) {
            return;
        }
        mediaPlayerImageView.setVisibility(playing ? View.GONE : View.VISIBLE);
        // Removing the tick freezes countdownSeconds at its current value, so resumeVideo
        // continues from there.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
        }
        // Runs only when the play indicator exists, that is, in the half-screen layout.
        downloadPresenter.dispatch(new RewardPresenter.CancelEvent());
    }

    /**
     * Clearing the field after release lets the null checks elsewhere skip the released player.
     */
    public void releaseVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 恢复播放数据以及UI
     */
    public void resumeVideo() {
        // Both onPrepared and onResume call this; it starts the player only when it is prepared,
        // the user wants it playing, and it is not already running.
        if (adInfo.materialInfo.videoInfoList.isEmpty()) {
            return;
        }
        // The full-screen layout has no play indicator, so it returns here without starting
        // anything.
        if (mediaPlayerImageView == null) {
            return;
        }
        mediaPlayerImageView.setVisibility(playing ? View.GONE : View.VISIBLE);
        // Before onPrepared, prepared is false and only the indicator is updated.
        if (prepared && playing) {
            if (mediaPlayer != null) {
                // The isPlaying check keeps a second call from starting another countdown chain on
                // top of the running one.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    // Restarts the countdown from the current countdownSeconds, one second after
                    // playback starts.
                    scheduleCountdownTick();
                    if (playing) {
                        // Sends the presenter a start event to pair with the cancel event sent by
                        // pauseVideo.
                        downloadPresenter.dispatch(new RewardPresenter.StartRemainingEvent());
                    }
                }
            }
        }
    }
}
