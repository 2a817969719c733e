/*
 * Shows a full-screen portrait interstitial video ad from the AdInfo, AdRequest and listener id
 * passed in the launching intent, and finishes at once if any of them is missing. onCreate binds
 * the views first, then builds a DownloadPresenter whose callbacks refresh the banners, then an
 * InterstitialPresenter whose countdown drives the countdown and skip labels, an optional bubble
 * prompt and the final finish(). A MediaPlayer prepares the video asynchronously and starts only
 * once it is prepared and the rewardEnabled flag is set. Tapping the video toggles that flag, and
 * resumeVideo and pauseVideo run or stop playback and countdown together. onDestroy reports the
 * close and releases the player.
 */
package com.tapsdk.tapad.stub.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Outline;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.InterstitialPresenter;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.resource.AdImageProvider;
import com.tapsdk.tapad.manager.UninstalledAdManager;
import com.tapsdk.tapad.internal.AdListenerRegistry;
import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.RewardPresenter;
import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.internal.ui.views.banner.BottomBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.PortraitBannerView;
import com.tapsdk.tapad.internal.ui.views.banner.PortraitBannerWithoutTagView;
import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;
import com.tapsdk.tapad.internal.utils.ActivityUtils;
import com.tapsdk.tapad.internal.utils.FullScreenUtils;
import com.tapsdk.tapad.internal.utils.InteractionUtils;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.RenderStyles;
import com.tapsdk.tapad.model.entities.UninstalledAdInfo;

import java.io.IOException;

/**
 * Portrait interstitial video ad: plays the video with a MediaPlayer on a surface view,
 * shows a portrait banner (with or without highlight tags) and a bottom banner.
 */
public class Stub_Interstitial_Video_Portrait_Activity extends Activity {
    /**
     * Intent extra keys: the parcelable AdInfo, the parcelable AdRequest and the int id used to
     * look up the listener in AdListenerRegistry.
     */
    private final static String EXTRA_DATA = "data";
    private final static String EXTRA_REQUEST = "request";
    private final static String EXTRA_CALLBACK_ID = "c_id";
    /**
     * bindViews sets exactly one of the two portrait banner fields, chosen by whether the ad has
     * highlight tags, so the other stays null; code touching them null-checks each one.
     */
    private PortraitBannerView portraitBannerView;
    private PortraitBannerWithoutTagView portraitBannerWithoutTagView;
    private RelativeLayout rewardCompleteLayout;
    private BottomBannerView bottomBannerView;
    private LinearLayout rewardSkipLayout;
    private TextView skipTextView;
    private TextView countDownTextView;
    private View skipDividerView;

    private VideoSurfaceView videoSurfaceView;
    private ImageView volumeImageView;
    private ImageView coverImageView;
    private ImageView verticalCoverImageView;
    private ImageView mediaPlayerImageView;
    private ImageView backgroundImageView;

    /**
     * Counts down the ad's keep time and supplies the countdown and skip labels; it is created
     * before bindAdContent because updateCountdown reads it there.
     */
    private InterstitialPresenter interstitialPresenter;
    private DownloadPresenter downloadPresenter;
    private AdListenerRegistry.AdListener rewardCallback;

    /**
     * Created in initMediaPlayer and set to null by releaseMediaPlayer, so every use checks for
     * null first.
     */
    private MediaPlayer mediaPlayer;

    private String videoUrl;

    /**
     * Starts muted; the volume button toggles it, and onPrepared reads it to choose the starting
     * volume.
     */
    private int volumeState = VolumeState.MUTE;

    /**
     * True while playback is meant to run; tapping the video flips it, and resumeVideo and
     * pauseVideo use it to start or stop both the player and the countdown.
     */
    private boolean rewardEnabled = true;
    /**
     * Set once the MediaPlayer reports it is prepared; until then resumeVideo does not call
     * start().
     */
    private boolean prepared = false;
    /**
     * Set when the skip button closes the ad, so a later onResume does not restart playback while
     * the activity is finishing.
     */
    private boolean closed = false;

    /**
     * Integer.MIN_VALUE marks a missing extra, so that value can never be a real callback id.
     */
    private int callbackId = 0;
    private ViewGroup bubbleView;
    /**
     * Copied from the AdInfo at the end of onCreate and appended after the seconds number in the
     * bubble's text by updateCountdown.
     */
    private String bubbleContent;

    /**
     * Together with onKeyDown this keeps the back key from closing the ad; the skip button or the
     * end of the countdown are the only exits here.
     */
    @Override
    public void onBackPressed() {
        // 返回键 不可返回

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar and keeps the screen on while the ad plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.tapad_activity_portrait);

        // Each required input is checked in turn and any failure logs and finishes before a view
        // or presenter is built, so later code can assume a non-null AdInfo, AdRequest, callback
        // id and a non-empty video list.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入额外信息");
            finish();
            return;
        }
        AdInfo adInfo = bundle.getParcelable(EXTRA_DATA);
        if (adInfo == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入广告信息");
            finish();
            return;
        }

        AdRequest adRequest = bundle.getParcelable(EXTRA_REQUEST);
        if (adRequest == null) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入广告信息");
            finish();
            return;
        }
        callbackId = bundle.getInt(EXTRA_CALLBACK_ID, Integer.MIN_VALUE);
        if (callbackId == Integer.MIN_VALUE) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 未传入callbackId");
            finish();
            return;
        }
        if (adInfo.materialInfo.videoInfoList.size() < 1) {
            TapADLogger.d("Stub_Standard_Portrait_Activity 获取视频资源异常");
            finish();
            return;
        }

        rewardEnabled = true;
        // The listener receives onAdShow here and onAdClose in onDestroy; without it there is
        // nobody to report to, so the ad is not shown.
        rewardCallback = AdListenerRegistry.getListener(callbackId);

        if (null == rewardCallback) { /* init failed */
            TapADLogger.d("Stub_Standard_Portrait_Activity 获取rewardBridge异常");
            finish();
            return;
        }

        // The order is required: bindViews fills the view fields, renderBanners (inside
        // bindAdContent) passes downloadPresenter to the banners, and bindAdContent calls
        // updateCountdown, which reads interstitialPresenter.
        bindViews(adInfo);

        initDownloadPresenter(adInfo);

        // The keep time is converted to milliseconds for the presenter, e.g. 15 becomes 15000.
        initInterstitialPresenter(adInfo.interstitialAdKeepTime * 1000, adRequest, adInfo);

        bindVolumeButton();

        bindAdContent(adInfo);
        // A video with no address has finished the activity: it is not shown.
        if (isFinishing()) return;

        // Refreshes only the banners that are visible, after bindAdContent has rendered them.
        updateBanners();

        // If a pending uninstalled ad exists and its interaction type is 2 or 3, an install action
        // for that ad is handed to this screen's download presenter.
        UninstalledAdInfo uninstalledAdInfo = UninstalledAdManager.getUninstalledAdInfo();

        if (uninstalledAdInfo != null) {
            AdInfo uninstallAd = uninstalledAdInfo.adInfo;
            RenderStyles renderStyles = uninstallAd.renderStyles;

            if (renderStyles != null) {
                int action = renderStyles.interactionType;
                if (action == 2 || action == 3) {
                    downloadPresenter.handleAction(new DownloadPresenter.InstallAction(uninstallAd));
                }
            }
        }
        // Runs 200 ms later on the surface view's message queue rather than immediately.
        videoSurfaceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenUtils.enterFullScreen(getWindow());
            }
        }, 200);
        // The show event and the view monitor URLs are reported only after every early-exit check
        // has passed.
        rewardCallback.onAdShow();
        MonitorReporter.getInstance().reportUrls(adInfo.viewMonitorUrls, null, adInfo.getViewMonitorHeaderListWrapper());
        bubbleContent = adInfo.bubbleContent;
    }

    /**
     * Fires onAdClose once and clears the listener so it cannot be called again, then frees the
     * MediaPlayer before the activity is torn down.
     */
    @Override
    public void onDestroy() {

        if (null != rewardCallback) {
            rewardCallback.onAdClose();
            rewardCallback = null;
        }
        releaseMediaPlayer();
        super.onDestroy();
    }

    /**
     * Consumes the back key by returning true; other keys return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    /**
     * Pausing stops the player and sends CancelEvent to the countdown, so the ad does not keep
     * counting while hidden.
     */
    @Override
    public void onPause() {
        super.onPause();

        pauseVideo();
        pauseBanners();
    }

    /**
     * onResume also runs after onCreate, so this is the first place the countdown is started; the
     * player itself waits until it is prepared.
     */
    @Override
    public void onResume() {
        super.onResume();

        resumeVideo();
        updateBanners();
    }

    /**
     * Each download callback refreshes whichever portrait banner exists and the bottom banner so
     * the button shows the current download state.
     */
    private void initDownloadPresenter(final AdInfo adInfo) {

        downloadPresenter = new DownloadPresenter(
                this,
                new DownloadPresenter.DownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        if (null != portraitBannerView) {
                            portraitBannerView.updateInteractionLayout();
                        } else if (null != portraitBannerWithoutTagView) {
                            portraitBannerWithoutTagView.updateInteractionLayout();
                        }
                        bottomBannerView.updateInteractionLayout();
                    }

                    @Override
                    public void onDownloadProgress(int completePercent) {
                        TapADLogger.d("updateDownloadProgress:" + completePercent);
                        if (null != portraitBannerView) {
                            portraitBannerView.updateInteractionLayout();
                        } else if (null != portraitBannerWithoutTagView) {
                            portraitBannerWithoutTagView.updateInteractionLayout();
                        }
                        bottomBannerView.updateInteractionLayout();
                    }

                    @Override
                    public void onDownloadPause() {
                        if (null != portraitBannerView) {
                            portraitBannerView.updateInteractionLayout();
                        } else if (null != portraitBannerWithoutTagView) {
                            portraitBannerWithoutTagView.updateInteractionLayout();
                        }
                        bottomBannerView.updateInteractionLayout();
                    }

                    @Override
                    public void onDownloadResume() {
                        if (null != portraitBannerView) {
                            portraitBannerView.updateInteractionLayout();
                        } else if (null != portraitBannerWithoutTagView) {
                            portraitBannerWithoutTagView.updateInteractionLayout();
                        }
                        bottomBannerView.updateInteractionLayout();
                    }

                    @Override
                    public void onDownloadComplete() {
                        if (null != portraitBannerView) {
                            portraitBannerView.updateInteractionLayout();
                        } else if (null != portraitBannerWithoutTagView) {
                            portraitBannerWithoutTagView.updateInteractionLayout();
                        }
                        bottomBannerView.updateInteractionLayout();

                        // When the download finishes, an install action for this ad is started
                        // right away.
                        downloadPresenter.handleAction(new DownloadPresenter.InstallAction(adInfo));
                    }

                    @Override
                    public void onDownloadError() {
                        TapADLogger.d("downloadError");
                        if (null != portraitBannerView) {
                            portraitBannerView.updateInteractionLayout();
                        } else if (null != portraitBannerWithoutTagView) {
                            portraitBannerWithoutTagView.updateInteractionLayout();
                        }
                        bottomBannerView.updateInteractionLayout();
                    }
                }
        );
    }

    /**
     * onTick and onFinish run the countdown UI; onFinish is the normal way the activity ends.
     */
    private void initInterstitialPresenter(int keepTime, AdRequest request, AdInfo adInfo) {

        interstitialPresenter = new InterstitialPresenter(
                this,
                new InterstitialPresenter.CountDownListener() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onTick(long millisUntilFinished) {
                        // Refreshes the labels first so the bubble text, if shown, matches the
                        // current count.
                        updateCountdown();
                        // The bubble is shown at most once per display: once it is visible or
                        // dismissed back to GONE after showing, this check and the flags below
                        // decide.
                        if (bubbleView.getVisibility() != View.GONE) return;
                        // Whole seconds left come from integer division, e.g. 5400 ms gives 5, so
                        // with bubbleWaitTime 5 the bubble appears on the tick that falls inside
                        // that second, provided this is the first passive transfer and auto-wait
                        // transfer is enabled.
                        if (((millisUntilFinished / 1000) == adInfo.bubbleWaitTime) && adInfo.isFirstPassiveTransfer && adInfo.isAutoWaitTransferEnable) {

                            bubbleView.setVisibility(View.VISIBLE);
                            bubbleView.setAnimation(AnimationUtils.loadAnimation(Stub_Interstitial_Video_Portrait_Activity.this, R.anim.tapad_dync_in_from_right));

                        }
                    }

                    @Override
                    public void onFinish(long interval) {

                        // The player is released before any interaction so no playback continues
                        // past the end of the ad.
                        updateCountdown();
                        releaseMediaPlayer();
                        // A still-visible bubble means the user neither closed it nor acted on it,
                        // so the banners perform interaction 11 on the user's behalf and
                        // isFirstPassiveTransfer is cleared so it is not repeated.
                        if (bubbleView.getVisibility() == View.VISIBLE) {
                            bubbleView.setVisibility(View.GONE);
                            adInfo.isFirstPassiveTransfer = false;
                            Activity activity = Stub_Interstitial_Video_Portrait_Activity.this;
                            if (null != bottomBannerView) {
                                bottomBannerView.onInteractionButtonClick(activity, 11);
                            }

                            if (null != portraitBannerView) {
                                portraitBannerView.onInteractionButtonClick(activity, 11, false);
                            }
                            if (null != portraitBannerWithoutTagView) {
                                portraitBannerWithoutTagView.onInteractionButtonClick(activity, 11, false);
                            }
                        }
                        // finish() runs whether or not the bubble interaction fired.
                        finish();
                    }

                    @Override
                    public void onError(int errno, String message) {

                    }

                },
                keepTime,
                adInfo
        );
    }

    /**
     * The icon is refreshed after every toggle, so it reflects volumeState from the first click
     * onward.
     */
    private void bindVolumeButton() {
        volumeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unmuting sets the lowered volume from lowerVolume rather than full volume.
                if (volumeState == VolumeState.MUTE) {
                    volumeState = VolumeState.UNMUTE;
                    lowerVolume();
                } else {
                    volumeState = VolumeState.MUTE;
                    muteVideo();
                }

                updateVolumeIcon();
            }
        });
    }

    /**
     * The highlight tags decide which portrait banner is used; the unused one is hidden with GONE
     * and its field stays null.
     */
    private void bindViews(AdInfo adInfo) {

        // The chosen banner's inner layout is made slightly translucent at 0.95 alpha.
        if (!adInfo.highlightTags.isEmpty()) {

            portraitBannerView = findViewById(R.id.portraitBannerView);
            portraitBannerView.findViewById(R.id.portraitAdsRelativeLayout).setAlpha(0.95f);
            findViewById(R.id.portraitBannerWithoutTagView).setVisibility(View.GONE);

        } else {

            portraitBannerWithoutTagView = findViewById(R.id.portraitBannerWithoutTagView);
            portraitBannerWithoutTagView.findViewById(R.id.portraitAdsRelativeLayout).setAlpha(0.95f);
            portraitBannerWithoutTagView.setVisibility(View.VISIBLE);
            findViewById(R.id.portraitBannerView).setVisibility(View.GONE);
            TapADLogger.d("no tag, go to portraitBannerWithoutTagView");
        }

        volumeImageView = findViewById(R.id.volumeImageView);
        coverImageView = findViewById(R.id.coverImageView);

        videoSurfaceView = findViewById(R.id.adsSurfaceView);
        // Kept INVISIBLE until onPrepared makes it visible, so the cover image shows until the
        // first frame is ready.
        videoSurfaceView.setVisibility(View.INVISIBLE);
        rewardCompleteLayout = findViewById(R.id.verticalRewardCompleteRelativeLayout);
        verticalCoverImageView = findViewById(R.id.verticalCoverImageView);
        bottomBannerView = findViewById(R.id.bottomBannerView);

        mediaPlayerImageView = findViewById(R.id.mediaPlayerImageView);

        rewardSkipLayout = findViewById(R.id.rewardSkipLinearLayout);
        countDownTextView = findViewById(R.id.countDownTextView);
        skipDividerView = findViewById(R.id.skipDividerView);
        skipTextView = findViewById(R.id.skipTextView);

        backgroundImageView = findViewById(R.id.backgroundImageView);
        // The bubble's close button only hides it; this keeps onFinish from firing the automatic
        // interaction, since that needs the bubble to be VISIBLE.
        bubbleView = findViewById(R.id.bubbleView);
        bubbleView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bubbleView.setVisibility(View.GONE);
            }
        });
        // The bubble icon falls back to the app icon when the interaction has no wait icon, and is
        // left unloaded if both are empty; the description is set only when present.
        InteractionInfo interactionInfo = adInfo.btnInteractionInfo;
        if (interactionInfo != null) {
            String iconUrl = interactionInfo.extractWaitInteractionIconUrl();
            if (TextUtils.isEmpty(iconUrl)) iconUrl = adInfo.appInfo.appIconImage.imageUrl;
            if (!TextUtils.isEmpty(iconUrl))
                Glide.with(this).load(iconUrl).into((ImageView) bubbleView.findViewById(R.id.icon_image));
            String desc = adInfo.btnInteractionInfo.extractWaitInteractionDescription();
            if (!TextUtils.isEmpty(desc))
                ((TextView) bubbleView.findViewById(R.id.description)).setText(desc);
        }

    }

    /**
     * Shows the open-audio icon only for UNMUTE; any other state shows the mute icon.
     */
    private void updateVolumeIcon() {

        volumeImageView.setImageResource(
                (volumeState == VolumeState.UNMUTE) ?
                        R.drawable.tapad_ic_audio_open :
                        R.drawable.tapad_ic_audio_mute
        );
    }

    /**
     * Banners that are null or not VISIBLE are skipped.
     */
    private void updateBanners() {
        if (null != portraitBannerView && portraitBannerView.getVisibility() == View.VISIBLE) {
            portraitBannerView.updateInteractionLayout();
        }
        if (null != portraitBannerWithoutTagView && portraitBannerWithoutTagView.getVisibility() == View.VISIBLE) {
            portraitBannerWithoutTagView.updateInteractionLayout();
        }
        if (null != bottomBannerView && bottomBannerView.getVisibility() == View.VISIBLE) {
            bottomBannerView.updateInteractionLayout();
        }
    }

    /**
     * Unlike updateBanners, this pauses every banner that exists, visible or not.
     */
    private void pauseBanners() {
        if (null != portraitBannerView) {
            portraitBannerView.onPause();
        }
        if (null != portraitBannerWithoutTagView) {
            portraitBannerWithoutTagView.onPause();
        }
        if (null != bottomBannerView) {
            bottomBannerView.onPause();
        }
    }

    /**
     * Renders banners, picks the video address, loads images, starts player preparation, draws the
     * first countdown labels and wires the skip, background and cover-click behaviour.
     */
    private void bindAdContent(final AdInfo adInfo) {

        renderBanners(adInfo);

        /* hidden by default */
        rewardCompleteLayout.setVisibility(View.GONE);

        // A locally cached video is preferred over the first remote video URL; if both are empty
        // the activity finishes before any player is created, and onCreate returns when it sees
        // isFinishing().
        videoUrl = "";

        if (adInfo.cachedVideoUri != null && adInfo.cachedVideoUri.length() > 0) {
            videoUrl = adInfo.cachedVideoUri;

        } else if (adInfo.materialInfo.videoInfoList != null && adInfo.materialInfo.videoInfoList.size() > 0) {

            videoUrl = adInfo.materialInfo.videoInfoList.get(0).videoUrl;
            TapADLogger.d("videoUrl:" + videoUrl);

        }

        if (videoUrl == null || videoUrl.length() == 0) {
            TapADLogger.e("video info not corrected");
            finish();
            return;
        }

        ImageView portraitIconImageView = (ImageView) findViewById(R.id.portraitIconImageView);
        Glide.with(this).load(adInfo.appInfo.appIconImage.imageUrl).into(portraitIconImageView);
        // The cover image is loaded into both the vertical cover and the fade-in cover, which goes
        // from alpha 0 to 1 over 500 ms; without a cover URL both stay empty.
        if (adInfo.materialInfo.videoInfoList != null && adInfo.materialInfo.videoInfoList.size() > 0 && adInfo.materialInfo.videoInfoList.get(0).coverImage != null) {
            if (adInfo.materialInfo.videoInfoList.get(0).coverImage.imageUrl != null) {
                Glide.with(this).load(adInfo.materialInfo.videoInfoList.get(0).coverImage.imageUrl).into(verticalCoverImageView);
                Glide.with(this).load(adInfo.materialInfo.videoInfoList.get(0).coverImage.imageUrl).into(coverImageView);
                coverImageView.setAlpha(0F);
                coverImageView.animate().alpha(1F).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                });
            }
        }

        // initMediaPlayer reads videoUrl, so it must run after the address is chosen above.
        initMediaPlayer(adInfo);

        // Draws the labels once before the first countdown tick arrives.
        updateCountdown();

        // The skip button acts as an interaction once: on the first press with close-transfer
        // enabled it clears isFirstPassiveTransfer, hides the bubble and runs interaction 10 on
        // the banners, so a second press closes the ad.
        rewardSkipLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (adInfo.isFirstPassiveTransfer && adInfo.isCloseTransferEnable) {
                    adInfo.isFirstPassiveTransfer = false;
                    bubbleView.setVisibility(View.GONE);
                    Activity activity = ActivityUtils.getActivity(view.getContext());
                    if (null != bottomBannerView) {
                        bottomBannerView.onInteractionButtonClick(activity, 10);
                    }

                    if (null != portraitBannerView) {
                        portraitBannerView.onInteractionButtonClick(activity, 10, false);
                    }
                    if (null != portraitBannerWithoutTagView) {
                        portraitBannerWithoutTagView.onInteractionButtonClick(activity, 10, false);
                    }
                } else {
                    // closed is set before finish() so a later onResume will not restart the
                    // video.
                    closed = true;
                    finish();
                }
            }

        });
        // The background image is loaded only when a non-empty URL is available.
        String backgroundImage = AdImageProvider.getInstance().getBackgroundImageUrl();
        if (backgroundImage != null && backgroundImage.length() > 0) {
            Glide.with(this).load(backgroundImage).into(backgroundImageView);
        }
        // Tapping the vertical cover triggers interaction 1 on the banners only when the ad's
        // button interaction is interactive; otherwise no click listener is set.
        if (InteractionUtils.isInteractive(adInfo.btnInteractionInfo)) {
            verticalCoverImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Activity activity = ActivityUtils.getActivity(view.getContext());
                    if (null != bottomBannerView) {
                        bottomBannerView.onInteractionButtonClick(activity, 1);
                    }

                    if (null != portraitBannerView) {
                        portraitBannerView.onInteractionButtonClick(activity, 1, false);
                    }
                    if (null != portraitBannerWithoutTagView) {
                        portraitBannerWithoutTagView.onInteractionButtonClick(activity, 1, false);
                    }
                }

            });
        }

    }

    /**
     * Only the non-null portrait banner is made visible and rendered, and its corners are clipped;
     * the bottom banner is always rendered.
     */
    private void renderBanners(AdInfo adInfo) {

        if (null != portraitBannerView) {
            portraitBannerView.setVisibility(View.VISIBLE);
            portraitBannerView.render(this, adInfo, downloadPresenter, null, true);
            // Converts 12 dp to pixels, rounding to the nearest pixel, e.g. density 2.625 gives
            // 31.5 + 0.5 = 32.
            final int cornerSize = (int) ((12 * getResources().getDisplayMetrics().density) + 0.5f);
            // The outline is recomputed from the view's current size, so the rounded clip follows
            // layout changes.
            portraitBannerView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerSize);
                }
            });
            portraitBannerView.setClipToOutline(true);
        } else if (null != portraitBannerWithoutTagView) {
            portraitBannerWithoutTagView.setVisibility(View.VISIBLE);
            portraitBannerWithoutTagView.render(this, adInfo, downloadPresenter, null, true);
            final int cornerSize = (int) ((12 * getResources().getDisplayMetrics().density) + 0.5f);
            portraitBannerWithoutTagView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerSize);
                }
            });
            portraitBannerWithoutTagView.setClipToOutline(true);
        }
        bottomBannerView.render(this, adInfo, downloadPresenter, false);

    }

    /**
     * Sets the data source, then prepares asynchronously; playback starts from onPrepared through
     * resumeVideo, and the display is attached in surfaceCreated once the holder has a surface.
     */
    private void initMediaPlayer(AdInfo adInfo) {

        try {

            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(this, Uri.parse(videoUrl));
            // Attaches the display whenever a surface is created; the null check covers a player
            // already released by onFinish or onDestroy.
            videoSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                    TapADLogger.d("surfaceCreated");
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(surfaceHolder);
                        if (!mediaPlayer.isPlaying()) {
                            TapADLogger.d("surfaceCreated inner");
                        }
                    }
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {

                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {

                }
            });
            // Preparation runs in the background; until onPrepared runs, prepared stays false and
            // resumeVideo does not start the player.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {

                    TapADLogger.d("mediaPlayer OnPreparedListener");
                    // prepared must be set before resumeVideo, whose start() call depends on it;
                    // if rewardEnabled is false at this point, resumeVideo leaves the player
                    // stopped.
                    prepared = true;
                    resumeVideo();
                    // Playback begins at the lowered volume, or muted while volumeState is MUTE.
                    if (volumeState == VolumeState.UNMUTE) lowerVolume(); else muteVideo();
                    MonitorReporter.getInstance().reportUrls(adInfo.videoViewMonitorUrls, null, adInfo.getVideoViewMonitorHeaderListWrapper());
                    // The surface becomes visible, and the cover fades out over 500 ms and is then
                    // set to GONE so it no longer covers the video.
                    videoSurfaceView.setVisibility(View.VISIBLE);
                    coverImageView.animate().alpha(0F).setDuration(500).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            coverImageView.setVisibility(View.GONE);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                        }
                    });

                }

            });

            // The surface view is resized to the video's own dimensions, and only when both are
            // positive.
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                    if (mediaPlayer != null) {
                        if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {

                            int videoWidth = mediaPlayer.getVideoWidth();
                            int videoHeight = mediaPlayer.getVideoHeight();
                            videoSurfaceView.adjustSize(videoWidth, videoHeight);
                        }
                    }

                }

            });

            // Each tap flips rewardEnabled and pauses or resumes both playback and countdown, so
            // they stay in step.
            videoSurfaceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    boolean newState = !rewardEnabled;
                    rewardEnabled = newState;

                    if (!rewardEnabled) {
                        pauseVideo();
                    } else {
                        resumeVideo();
                    }
                }

            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing after the skip button closed the ad; otherwise the play indicator is shown only
     * while paused.
     */
    private void resumeVideo() {
        if (closed) return;
        mediaPlayerImageView.setVisibility(rewardEnabled ? View.GONE : View.VISIBLE);
        // start() is called only when the player is prepared, enabled and not already playing, so
        // repeated calls from onResume and onPrepared are harmless.
        if (prepared && rewardEnabled) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
        // The countdown is restarted whenever playback is enabled, even before the player is
        // prepared.
        if (rewardEnabled) {
            interstitialPresenter.handleEvent(
                    new RewardPresenter.StartRemainingEvent()
            );
        }

    }

    /**
     * The countdown is cancelled even when the player was not playing, so a pause always stops the
     * timer.
     */
    private void pauseVideo() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        // The play indicator is shown only when the pause came from the user's tap, i.e.
        // rewardEnabled is false.
        mediaPlayerImageView.setVisibility(!rewardEnabled ? View.VISIBLE : View.GONE);

        interstitialPresenter.handleEvent(
                new RewardPresenter.CancelEvent()
        );


    }

    /**
     * Safe to call twice: onFinish and onDestroy both call it, and the second call finds the field
     * null.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Sets both channels to 0.09, the volume used whenever the ad is unmuted.
     */
    private void lowerVolume() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0.09f, 0.09f);
        }
    }

    /**
     * Sets both channels to zero without pausing playback.
     */
    private void muteVideo() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    /**
     * Shows each label only when it is non-empty, and shows the divider only when both the
     * countdown and skip labels are shown.
     */
    private void updateCountdown() {

        String buttonString = interstitialPresenter.getButtonLabels().first;
        if (buttonString != null && buttonString.length() > 0) {
            countDownTextView.setVisibility(View.VISIBLE);
            countDownTextView.setText(buttonString);
            if (bubbleView.getVisibility() == View.VISIBLE) {
                try {
                    TextView content = ((TextView) bubbleView.findViewById(R.id.content));
                    // Drops the label's last two characters and parses the rest as a number for
                    // the bubble text, e.g. an eight-character label needs its first six to form
                    // an integer; if parsing fails the exception is swallowed and the bubble keeps
                    // its previous text.
                    content.setText(String.format("%s s%s", Integer.valueOf(buttonString.substring(0, buttonString.length() - 2)), bubbleContent));
                } catch (Exception ignored) {
                }
            }

        } else {
            countDownTextView.setVisibility(View.GONE);
        }
        String skipButtonString = interstitialPresenter.getButtonLabels().second;

        if (skipButtonString != null && skipButtonString.length() > 0) {
            skipTextView.setVisibility(View.VISIBLE);
            skipTextView.setText(skipButtonString);
        } else {
            skipTextView.setVisibility(View.GONE);
        }

        if (buttonString == null || buttonString.length() == 0 || skipButtonString == null || skipButtonString.length() == 0) {
            skipDividerView.setVisibility(View.GONE);
        } else {
            skipDividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Values for volumeState: MUTE is 0 and UNMUTE is 1.
     */
    private static class VolumeState {
        static int MUTE = 0;
        static int UNMUTE = 1;
    }

}
