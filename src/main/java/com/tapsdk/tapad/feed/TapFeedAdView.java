/*
 * Renders a bound feed ad into child views found by id, fills them with the ad's icon, text, image
 * or video, compliance details and score, and drives an app-download button. bind stores the ad,
 * listeners and options and fills the views, and registerClickViews makes views the caller chooses
 * trigger the ad's click flow. Attaching to a window reports view monitoring, calls onAdShow,
 * applies the option's size and creates the DownloadPresenter. Presenter callbacks and click
 * handling both end in refreshButton, which picks between the interaction button and the progress
 * bar from the interaction type, install status and download state. Download-related clicks do
 * nothing before attach, because the presenter only exists from then on.
 */
package com.tapsdk.tapad.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.internal.ApkDownloader;
import com.tapsdk.tapad.internal.DownloadPresenter;
import com.tapsdk.tapad.internal.DownloadPresenter.CancelDownloadAction;
import com.tapsdk.tapad.internal.DownloadPresenter.DownloadListener;
import com.tapsdk.tapad.internal.DownloadPresenter.DownloadState;
import com.tapsdk.tapad.internal.DownloadPresenter.FileDownloadAction;
import com.tapsdk.tapad.internal.DownloadPresenter.InstallAction;
import com.tapsdk.tapad.internal.DownloadPresenter.RetryDownloadAction;
import com.tapsdk.tapad.internal.router.AdActionRouter;
import com.tapsdk.tapad.internal.ads.AdData;
import com.tapsdk.tapad.internal.ads.dialog.FloatingDialogFragment;
import com.tapsdk.tapad.internal.monitor.MonitorReporter;
import com.tapsdk.tapad.internal.utils.ActivityUtils;
import com.tapsdk.tapad.internal.utils.AppSizeUtils;
import com.tapsdk.tapad.internal.utils.PackageUtils;
import com.tapsdk.tapad.internal.utils.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;
import java.util.List;

public class TapFeedAdView extends FrameLayout {
    /**
     * Floor for displayed download progress: while a download is started refreshButton shows at
     * least 10, and progress callbacks at or below 10 are not pushed to the bar, so a just-started
     * download does not show a nearly empty bar.
     */
    private static final int MIN_PROGRESS = 10;

    /**
     * Child views are looked up by id in bindViews and stay null when the content has no view with
     * that id, which is why most uses check for null first.
     */
    @Nullable
    private ExpressAdVideoView videoView;
    @Nullable
    private ImageView imageView;
    @Nullable
    private ImageView appIconView;
    @Nullable
    private TextView appNameView;
    @Nullable
    private TextView descriptionView;
    @Nullable
    private Button interactionButton;
    @Nullable
    private ProgressBar progressBar;
    @Nullable
    private ImageView closeIcon;
    @Nullable
    private TextView privacyVersionView;
    @Nullable
    private TextView supplierView;
    @Nullable
    private TextView describeView;
    @Nullable
    private TextView privacyView;
    @Nullable
    private TextView permissionView;
    @Nullable
    private ImageView adLogoIconView;
    @Nullable
    private TextView adLogoTextView;

    @Nullable
    private TextView scoreTextView;

    @Nullable
    private ViewGroup scoreContainer;

    /**
     * Created anew on every attach to a window; until the first attach it is null, and button
     * refresh, dialog and download click paths return early.
     */
    private DownloadPresenter downloadPresenter;
    /**
     * Set by bind and cast to AdData wherever the raw AdInfo is needed, so a bound ad must be an
     * AdData instance.
     */
    private TapFeedAd feedAd;
    private TapFeedAd.ExpressRenderListener expressRenderListener;
    private TapFeedAd.VideoAdListener videoAdListener;
    private FeedOption feedOption;

    public TapFeedAdView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TapFeedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TapFeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public TapFeedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Runs during construction, so it only finds children that already exist at that point; bind
     * repeats the lookup later.
     */
    private void initViews() {
        bindViews();
    }

    /**
     * Shows the floating download dialog with this view's presenter, so the dialog and the button
     * follow the same download. It returns silently without a presenter, ad info or a valid
     * Activity, and when the ad allows it, also starts the download at once through
     * RetryDownloadAction.
     */
    private void showFloatingDialog(AdInfo adInfo) {
        if (downloadPresenter == null) return;
        if (adInfo == null) return;
        Activity activity = ActivityUtils.findActivity(getContext());
        if (ActivityUtils.isInvalid(activity)) return;
        FloatingDialogFragment floatingDialogFragment = FloatingDialogFragment.newInstance(adInfo);
        floatingDialogFragment.setDownloadPresenter(downloadPresenter);
        floatingDialogFragment.show(activity.getFragmentManager(), "FloatingDialogFragment");
        if (adInfo.btnInteractionInfo.canStartDownloadInFloatingLayer()) {
            downloadPresenter.handleAction(new RetryDownloadAction(adInfo));
        }
    }

    /**
     * Builds the presenter whose listener keeps the button in sync: install, state, error and
     * completion events call refreshButton, while progress events only move the bar. The final
     * refreshButton call sets the starting state, since no callback has fired yet.
     */
    private void initDownloadPresenter() {
        downloadPresenter = new DownloadPresenter(getContext(), new DownloadListener() {
            @Override
            public void onInstallSuccess() {
                TapADLogger.d("install success");
                refreshButton();
            }

            @Override
            public void onProgressUpdate(int percent) {
                TapADLogger.d("updateDownloadProgress:" + percent);
                if (percent > MIN_PROGRESS && progressBar != null) {
                    progressBar.setProgress(percent);
                }
            }

            @Override
            public void onInstallFail() {
                TapADLogger.d("install fail");
                refreshButton();
            }

            @Override
            public void onStateChanged() {
                refreshButton();
            }

            @Override
            public void onDownloadComplete() {
                // A finished download goes straight to installation; without a bound ad or its
                // AdInfo there is nothing to install, so the callback does nothing.
                if (feedAd == null) {
                    return;
                }
                AdInfo adInfo = ((AdData) feedAd).getAdInfo();
                if (adInfo == null) {
                    return;
                }
                refreshButton();
                downloadPresenter.handleAction(new InstallAction(adInfo));
            }

            @Override
            public void onDownloadError() {
                TapADLogger.d("downloadError");
                refreshButton();
            }
        });
        refreshButton();
    }

    /**
     * Order matters here. Ads that are not downloads always show the button with their own name or
     * a default open label. For download ads an installed app wins unless a download is running,
     * then DEFAULT or ERROR shows the download label, STARTED shows the bar, and any other state
     * shows the install label.
     */
    private void refreshButton() {
        if (feedAd == null) return;
        AdInfo adInfo = ((AdData) feedAd).getAdInfo();
        if (adInfo == null) return;
        if (interactionButton == null) return;
        if (progressBar == null) return;

        // interaction type 1 means the ad offers an app download
        if (adInfo.btnInteractionInfo.interactionType != 1) {
            progressBar.setVisibility(GONE);
            interactionButton.setVisibility(VISIBLE);
            if (adInfo.btnName != null && adInfo.btnName.length() > 0) {
                interactionButton.setText(adInfo.btnName);
            } else {
                interactionButton.setText(R.string.tapad_banner_open);
            }
            return;
        }

        // An installed app shows "open" unless a download is running. In that case the progress
        // bar stays up so the download can still be cancelled. The presenter exists only once the
        // view is attached.
        if (this.downloadPresenter == null) return;
        DownloadState currentState = this.downloadPresenter.getState();
        if (currentState != DownloadState.STARTED&& PackageUtils.isInstalled(getContext(), adInfo.appInfo.packageName)) {
            interactionButton.setText(R.string.tapad_banner_open);
            progressBar.setVisibility(GONE);
            interactionButton.setVisibility(VISIBLE);
            return;
        }

        int progress = this.downloadPresenter.getProgress();

        if (currentState == DownloadState.DEFAULT || currentState == DownloadState.ERROR) {
            // The size label is used only when the APK size is positive and appSize passes
            // AppSizeUtils validation; otherwise the plain download label appears.
            if (adInfo.appInfo.apkSize > 0 && AppSizeUtils.isValidSize(adInfo.appInfo.appSize)) {
                interactionButton.setText(String.format(getContext().getString(R.string.tapad_banner_download_with_size), adInfo.appInfo.appSize));
            } else {
                interactionButton.setText(R.string.tapad_banner_download);
            }
            interactionButton.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
        } else if (currentState == DownloadState.STARTED) {
            // A progress of 4 is shown as 10, while 55 is shown as 55.
            progressBar.setProgress(Math.max(progress, MIN_PROGRESS));
            progressBar.setVisibility(VISIBLE);
            interactionButton.setVisibility(GONE);
        } else {
            progressBar.setVisibility(GONE);
            interactionButton.setVisibility(VISIBLE);
            interactionButton.setText(R.string.tapad_banner_install);
        }
    }

    /**
     * Writes the option's express width and height into the layout params the view already holds;
     * without a FeedOption nothing changes.
     */
    private void applyLayoutSize() {
        if (this.feedOption == null) return;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = feedOption.expressWidth;
        layoutParams.height = feedOption.expressHeight;
    }

    /**
     * Looks up every child by id and wires the fixed controls: the close icon removes this view
     * from its parent and reports onAdClosed, and the three compliance text views open the ad's
     * function description, privacy and permission URLs from the enclosing Activity. Calling it
     * again replaces these listeners rather than adding more.
     */
    private void bindViews() {
        appIconView = findViewById(R.id.tapad_app_icon_image);
        appNameView = findViewById(R.id.tapad_app_name);
        descriptionView = findViewById(R.id.tapad_description);
        videoView = findViewById(R.id.tapad_video_view);
        imageView = findViewById(R.id.tapad_image_view);
        interactionButton = findViewById(R.id.tapad_interaction_btn);
        progressBar = findViewById(R.id.tapad_progress_bar);
        closeIcon = findViewById(R.id.tapad_close_icon);
        privacyVersionView = findViewById(R.id.privacyVersionTextView);
        supplierView = findViewById(R.id.supplierTextView);
        describeView = findViewById(R.id.describeTextView);
        privacyView = findViewById(R.id.privacyTextView);
        permissionView = findViewById(R.id.permissionTextView);
        adLogoIconView = findViewById(R.id.tapad_ad_logo_icon);
        adLogoTextView = findViewById(R.id.tapad_ad_logo_text);
        scoreTextView = findViewById(R.id.tapad_score_text);
        scoreContainer = findViewById(R.id.tapad_score_container);

        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal comes before the listener call, so onAdClosed sees the view already
                    // taken out of its parent.
                    if (getParent() instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) getParent();
                        if (viewGroup != null) {
                            viewGroup.removeView(TapFeedAdView.this);
                        }
                    }
                    if (expressRenderListener != null) {
                        expressRenderListener.onAdClosed(TapFeedAdView.this);
                    }
                }
            });
        }

        if (describeView != null) {
            describeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedAd == null) return;
                    Activity activity = ActivityUtils.findActivity(getContext());
                    AdActionRouter.openUrl(activity, feedAd.getComplianceInfo().getFunctionDescUrl());
                }
            });
        }

        if (privacyView != null) {
            privacyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedAd == null) return;
                    Activity activity = ActivityUtils.findActivity(getContext());
                    AdActionRouter.openUrl(activity, feedAd.getComplianceInfo().getPrivacyUrl());
                }
            });
        }

        if (permissionView != null) {
            permissionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (feedAd == null) return;
                    Activity activity = ActivityUtils.findActivity(getContext());
                    AdActionRouter.openUrl(activity, feedAd.getComplianceInfo().getPermissionUrl());
                }
            });
        }
    }

    /**
     * Stores the ad, option and listeners, runs bindViews again, then fills each view that exists.
     * A null ad leaves the earlier state untouched. Image mode 2 passes feedOption.videoOption to
     * the video view, so video ads need a non-null option. A score of zero or below hides the
     * score container; otherwise the number is shown, for example 4.5 as "4.5".
     */
    public void bind(TapFeedAd tapFeedAd, FeedOption feedOption, TapFeedAd.ExpressRenderListener expressRenderListener, TapFeedAd.VideoAdListener videoAdListener) {
        if (tapFeedAd == null) return;
        this.feedAd = tapFeedAd;
        this.expressRenderListener = expressRenderListener;
        this.videoAdListener = videoAdListener;
        this.feedOption = feedOption;

        bindViews();

        if (appIconView != null) {
            Glide.with(getContext()).load(tapFeedAd.getIconUrl()).into(appIconView);
        }
        if (appNameView != null) {
            appNameView.setText(tapFeedAd.getComplianceInfo().getAppName());
        }
        if (descriptionView != null) {
            descriptionView.setText(tapFeedAd.getDescription());
        }
        // image mode 1 shows a picture, image mode 2 a video
        if (imageView != null) {
            // An empty image list yields an empty URL, which the next check treats as no image, so
            // the image view stays as laid out.
            String image = tapFeedAd.getImageInfoList().size() > 0 ? tapFeedAd.getImageInfoList().get(0).imageUrl : "";
            if (tapFeedAd.getImageMode() == 1 && !TextUtils.isEmpty(image)) {
                imageView.setVisibility(VISIBLE);
                Glide.with(this).load(image).into(imageView);
            }
        }
        if (videoView != null) {
            if (tapFeedAd.getImageMode() == 2) {
                videoView.setVisibility(VISIBLE);
                videoView.setVideoAdListener(videoAdListener);
                videoView.setVideoOption(feedOption.videoOption);
                videoView.bindAd(((AdData) tapFeedAd));
            }
        }

        if (privacyVersionView != null) {
            // The version line puts a fixed label in front of the app version from the compliance
            // info.
            privacyVersionView.setText("" + "版本 " + tapFeedAd.getComplianceInfo().getAppVersion());
        }

        if (supplierView != null) {
            supplierView.setText(tapFeedAd.getComplianceInfo().getDeveloperName());
        }

        if (adLogoIconView != null) {
            if (!TextUtils.isEmpty(tapFeedAd.getComplianceInfo().getAdLogIconUrl())) {
                Glide.with(this).load(tapFeedAd.getComplianceInfo().getAdLogIconUrl()).into(adLogoIconView);
            }
        }

        if (scoreTextView != null) {
            float score = tapFeedAd.getScore();
            if (score <= 0) {
                scoreContainer.setVisibility(GONE);
            } else {
                scoreContainer.setVisibility(VISIBLE);
                scoreTextView.setText(String.valueOf(score));
            }
        }
    }

    /**
     * Gives every listed view the same click handler, capturing the AdInfo current at call time,
     * so it has to run after bind. Each click calls onAdClicked, refreshes the button and reports
     * click monitoring before choosing an action; ads that are not downloads open through
     * AdActionRouter.
     */
    public void registerClickViews(List<View> viewList) {
        if (viewList == null) return;
        if (this.feedAd == null) return;
        AdInfo adInfo = ((AdData) this.feedAd).getAdInfo();
        if (adInfo == null) return;
        for (View view : viewList) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adInfo.btnInteractionInfo == null) return;

                    if (expressRenderListener != null) {
                        expressRenderListener.onAdClicked(TapFeedAdView.this);
                    }

                    refreshButton();
                    MonitorReporter.getInstance().report(adInfo.clickMonitorUrls, null, adInfo.getClickMonitorHeaderListWrapper());

                    if (adInfo.btnInteractionInfo.interactionType != 1) {
                        AdActionRouter.openAd(ActivityUtils.findActivity(getContext()), false, adInfo);
                        return;
                    }

                    // Download ads need the presenter, which exists only after the view has been
                    // attached.
                    if (downloadPresenter == null)  return;

                    // Floating-layer style 1, or a layout without an interaction button, hands the
                    // whole download flow to the floating dialog.
                    if (adInfo.btnInteractionInfo.floatingLayerStyle == 1 || interactionButton == null) {
                        showFloatingDialog(adInfo);
                        return;
                    }

                    DownloadState currentState = downloadPresenter.getState();

                    // An installed app is launched instead of downloaded, unless a download is
                    // currently running.
                    if (currentState != DownloadState.STARTED && adInfo.materialInfo != null && PackageUtils.isInstalled(getContext(), adInfo.appInfo.packageName)) {
                        if (!PackageUtils.launchApp(getContext(), adInfo.appInfo.packageName)) {
                            TapADLogger.d("Feed广告 打开异常");
                        }
                        return;
                    }

                    // Otherwise each click steps through the download cycle: DEFAULT or ERROR
                    // starts a download, STARTED cancels it, and any other state installs the APK
                    // if its file is on disk or downloads it again if not.
                    if (currentState == DownloadState.DEFAULT
                            || currentState == DownloadState.ERROR) {
                        if (adInfo.materialInfo == null) return;
                        downloadPresenter.handleAction(new RetryDownloadAction(adInfo));
                    } else if (currentState == DownloadState.STARTED) {
                        downloadPresenter.handleAction(new CancelDownloadAction());
                    } else {
                        File apkFile = ApkDownloader.getApkFile(getContext(), adInfo);
                        if (apkFile.exists()) {
                            downloadPresenter.handleAction(new InstallAction(adInfo));
                        } else {
                            downloadPresenter.handleAction(new FileDownloadAction(adInfo));
                        }
                    }
                }
            });
        }
    }

    /**
     * Gives callers the bound child views to adjust; each may be null when the content has no view
     * with its id.
     */
    public ImageView getAdImageView() {
        return imageView;
    }

    public ExpressAdVideoView getAdVideoView() {
        return videoView;
    }
    public Button getBtnInteraction() {
        return interactionButton;
    }
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Every attach reports view monitoring and calls onAdShow again, then sizes the view and
     * replaces the presenter, so attaching the same view again repeats the impression report.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (feedAd != null) {
            AdInfo adInfo = ((AdData) feedAd).getAdInfo();
            if (adInfo != null) {
                MonitorReporter.getInstance().report(adInfo.viewMonitorUrls, null, adInfo.getVideoViewMonitorHeaderListWrapper());
            }
        }
        if (expressRenderListener != null) {
            expressRenderListener.onAdShow(this);
        }
        applyLayoutSize();
        initDownloadPresenter();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Forwards the volume icon visibility to the video view, which must be present in the content.
     */
    public void setVolumeImageVisible(int visible) {
        videoView.setVolumeImageViewVisible(visible);
    }
}
