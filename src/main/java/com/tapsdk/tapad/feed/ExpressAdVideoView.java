/*
 * A FrameLayout that shows a feed ad's cover image and loops its video on a TextureView, with a
 * tap-to-toggle volume icon. Its MediaPlayer is created only once the texture surface exists, and
 * that callback rebinds whichever ad bindAd stored earlier. bindAd loads the cover and, unless the
 * Wi-Fi-only policy defers it to a connectivity receiver, prepares the video asynchronously. All
 * instances share a static visibility map that the scroll, layout and window-visibility callbacks
 * update. Under the class lock, the topmost-then-leftmost visible attached view is activated and
 * every other visible one is paused. Playback starts when a view is both active and prepared,
 * whichever of the two happens last.
 */
package com.tapsdk.tapad.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.internal.ads.AdData;
import com.tapsdk.tapad.internal.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ExpressAdVideoView extends FrameLayout {

    private AdData boundAd;
    private MediaPlayer mediaPlayer = null;
    private Surface surface;
    /**
     * 0 means muted and 1 means quiet playback at volume 0.09. The icon click toggles between the
     * two, and the field starts at 0.
     */
    private volatile int volumeState;
    /**
     * Set while this view is the one chosen by updatePlayback, and read by onPrepared to decide
     * whether to start at once.
     */
    private  volatile  boolean isActive = false;
    private ImageView volumeImageView;
    /**
     * True only after onPrepared for the current data source. It is cleared by bindAd before a new
     * source is set and by surface destruction.
     */
    private volatile  boolean prepared = false;
    private  TapFeedAd.VideoAdListener videoAdListener = null;
    private  VideoOption videoOption = new VideoOption.Builder().build();

    private ImageView coverImageView;
    private FrameLayout blackFrameLayout;
    private TextureView textureView;

    /**
     * 宽度比例
     */
    private int aspectRatioWidth = 16;
    /**
     * 高度比例
     */
    private int aspectRatioHeight = 9;

    private BroadcastReceiver networkReceiver =  null;

    /**
     * Weak keys let collected views drop out of the map. Each value is the last visibility
     * reported for that view, and all access goes through the class lock.
     */
    private static WeakHashMap<ExpressAdVideoView, Boolean> visibilityMap = new WeakHashMap<>();
    /**
     * Does not check isActive itself; its callers do. A start fades the black overlay from
     * transparent to opaque over 380 ms and fires onVideoStart. An already playing player is left
     * alone, so repeated activation does not repeat the callback.
     */
    private void playIfPrepared() {
        if (boundAd != null  && prepared && mediaPlayer != null && !mediaPlayer.isPlaying()) {
            blackFrameLayout.setAlpha(0);
            blackFrameLayout.animate().alpha(1f).setDuration(380).setListener(null);
            mediaPlayer.start();
            if (videoAdListener != null) {
                videoAdListener.onVideoStart(boundAd);
            }
        }
    }
    /**
     * Only a prepared player that is playing is paused, so onVideoPause fires once per actual
     * pause and the overlay fades back to transparent.
     */
    private void pauseIfPlaying() {
        if (boundAd != null && prepared && mediaPlayer != null  && mediaPlayer.isPlaying()) {
            blackFrameLayout.setAlpha(1f);
            blackFrameLayout.animate().alpha(0f).setDuration(380).setListener(null);
            mediaPlayer.pause();
            if (videoAdListener != null) {
                videoAdListener.onVideoPause(boundAd);
            }
        }
    }

    private void activatePlayback() {
        // Locks the class monitor, which is reentrant, so updatePlayback and updateVisibility can
        // call this while already holding it.
        synchronized (ExpressAdVideoView.class) {
            isActive = true;
            playIfPrepared();
        }
    }

    private void deactivatePlayback() {
        synchronized (ExpressAdVideoView.class) {
            isActive = false;
            pauseIfPlaying();
        }
    }


    private    static  void  updatePlayback() {

        synchronized (ExpressAdVideoView.class) {
            List<ExpressAdVideoView> visibleViews = new ArrayList<>();

            // Only views last reported visible that are still attached are candidates. A detached
            // view keeps its map entry but is skipped.
            for (Map.Entry<ExpressAdVideoView, Boolean> entry : visibilityMap.entrySet()) {
                if (entry.getValue()) {

                    ExpressAdVideoView adView = entry.getKey();

                    if (adView != null && adView.isAttachedToWindow()){
                        visibleViews.add(entry.getKey());
                    }

                }
            }

            // 排序逻辑：先按 y，再按 x
            Collections.sort(visibleViews, new Comparator<ExpressAdVideoView>() {
                @Override
                public int compare(ExpressAdVideoView o1, ExpressAdVideoView o2) {
                    // getX and getY are parent-relative floats truncated to int. Views less than
                    // one pixel apart vertically, for example at y 10.4 and 10.0, therefore
                    // compare equal on y and are ordered by x.
                    int yDiff = (int) (o1.getY() - o2.getY());
                    if (yDiff != 0) return yDiff;
                    return (int) (o1.getX() - o2.getX());
                }
            });

            // With no candidates, no view is activated or paused here.
            if (visibleViews.size() > 0) {
                visibleViews.get(0).activatePlayback();
                for (int i = 1; i < visibleViews.size(); i++) {
                    visibleViews.get(i).deactivatePlayback();
                }
            }
        }

    }
  /**
   * Sets both channels to 0, but only when volumeState is 0, so it never replaces the quiet level.
   */
  private void muteAudio() {

        if (mediaPlayer != null && volumeState == 0 ){
            mediaPlayer.setVolume(0f, 0f);
        }
  }

  private void setQuietVolume(){

        if (mediaPlayer != null && volumeState == 1) {
            mediaPlayer.setVolume(0.09f,0.09f);
        }
  }


    /**
     * A hidden view is paused directly without re-ranking the others. A newly visible view
     * triggers a full re-ranking, which may pause the view that was playing.
     */
    private static  void updateVisibility(ExpressAdVideoView adView, boolean isVisible) {

        synchronized (ExpressAdVideoView.class) {
            visibilityMap.put(adView, isVisible);
            if (!isVisible) {
              adView.deactivatePlayback();
            }else {
                updatePlayback();
            }
        }

    }

    private void setupSurfaceListener() {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {

                // A new texture replaces any earlier Surface, which is released first.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);


                // A player is created only when none exists, that is on first availability or
                // after destruction set it to null. bindAd is then re-run for the ad stored
                // earlier and returns at once if none was bound.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setSurface(surface);
                    bindAd(boundAd);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int i, int i1) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {

                // The player and texture are released and the player is nulled, so the next
                // onSurfaceTextureAvailable builds a fresh one. Clearing prepared means a later
                // activation waits for the next onPrepared.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    surfaceTexture.release();
                    mediaPlayer = null;
                }

                isActive = false;
                prepared = false;
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return  false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {

            }
        });

    }


    public ExpressAdVideoView(Context context) {
        this(context, null);
    }

    public ExpressAdVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here. obtainStyledAttributes accepts null attrs, and the
     * ratio then falls back to 16:9.
     */
    public ExpressAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.tapad_view_feed_video, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.tapad_ExpressAdVideoView);
        aspectRatioWidth = typedArray.getInt(R.styleable.tapad_ExpressAdVideoView_tapad_video_aspectRatioWidth, 16);
        aspectRatioHeight = typedArray.getInt(R.styleable.tapad_ExpressAdVideoView_tapad_video_aspectRatioHeight, 9);
        typedArray.recycle();

        // Any Throwable from wiring the inflated children is swallowed, leaving null any view
        // fields it did not reach.
        try {
            initViews();
        } catch (Throwable e) {
        }
    }

    /**
     * 绑定广告数据，加载封面并准备视频播放
     */
    public void bindAd(AdData adData) {

        // A null ad is ignored, and the previously bound ad stays bound.
        if (adData == null) {
            return;
        }
        // Stored before the player check so onSurfaceTextureAvailable can bind it once the player
        // exists.
        boundAd = adData;
        if (mediaPlayer == null) return;

        applyVolume();
        updateVolumeIcon();
        try {
            // The cover and the video both use the first entry of their lists. An empty list
            // throws and is swallowed by the catch below, as are data-source and player-state
            // errors.
            Glide.with(this).load(adData.getImageInfoList().get(0).imageUrl)
                    .into(coverImageView);

            // Under the Wi-Fi-only policy and off Wi-Fi, the video is not loaded at all; the
            // receiver calls bindAd again once Wi-Fi is active.
            if (videoOption.autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI && !NetworkUtils.isWifiConnected(getContext())) {
                registerNetworkReceiver(adData);

            } else {

                unregisterNetworkReceiver();
                // reset() returns the player to idle so a new data source can be set when
                // rebinding; the new video is not prepared until its own onPrepared.
                mediaPlayer.reset();
                prepared = false;
                mediaPlayer.setDataSource(getContext(), Uri.parse(adData.getAdInfo().materialInfo.videoInfoList.get(0).videoUrl));
                // prepareAsync returns at once, and prepared becomes true only in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {

                        // prepared is set even for an inactive view so a later activatePlayback
                        // can start it. onVideoPrepared fires only if the view was active at that
                        // moment.
                        prepared = true;
                        if (!isActive) return;
                        startPlayback(ExpressAdVideoView.this);

                        // Reapplies the quiet level only while the icon is shown, matching the
                        // condition in applyVolume.
                        if (getVolumeImageView().getVisibility() == View.VISIBLE) {
                            refreshVolume(ExpressAdVideoView.this);
                        }

                        if (getVideoAdListener() != null) {
                            getVideoAdListener().onVideoPrepared(adData);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                        // Returning false marks the error unhandled, so MediaPlayer goes on to its
                        // completion listener, and none is set here.
                        return false;
                    }
                });

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {

                    }
                });
            }
        } catch (Exception e) {
        }

    }

    private void initViews() {
        textureView = findViewById(R.id.feedAdVideoView);
        coverImageView = findViewById(R.id.coverImageView);
        blackFrameLayout = findViewById(R.id.videoBlackFrameLayout);
        // The overlay starts transparent, and playIfPrepared and pauseIfPlaying animate it
        // afterwards.
        blackFrameLayout.setAlpha(0f);
        volumeImageView = findViewById(R.id.feedVolumeImageView);
        volumeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles between muted (0) and quiet (1), then applies the new volume and icon.
                volumeState = volumeState == 0 ? 1:0;
                refreshVolume(ExpressAdVideoView.this);
                refreshVolumeIcon(ExpressAdVideoView.this);
            }
        });
        setupSurfaceListener();
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                Rect scrollbounds = new Rect();
                boolean visible = getLocalVisibleRect(scrollbounds);
                Rect bounds = new Rect(0, 0, getWidth(), getHeight());

                // 只有控件完全露出时才视为可见
                visible = visible && (scrollbounds.width() >= bounds.width() && scrollbounds.height() >= bounds.height());

                if (!visible) {
                    setVisibleState(ExpressAdVideoView.this, false);
                }else {
                    setVisibleState(ExpressAdVideoView.this, true);
                }
            }
        });

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // getLocalVisibleRect overwrites r, so the hit rect is discarded. Unlike the
                // scroll check, any partly visible view counts as visible here.
                getHitRect(r);
                setVisibleState(ExpressAdVideoView.this, getLocalVisibleRect(r));
            }
        });

        // Registers the view in the shared map as hidden, so it takes part in ranking once a later
        // callback reports it visible.
        updateVisibility(this, false);
    }

    private void applyVolume() {

        // The quiet level needs both a visible icon and state 1; every other case goes to
        // muteAudio.
        if (volumeImageView.getVisibility() == View.VISIBLE && volumeState == 1){
            setQuietVolume();
        }else {
            muteAudio();
        }

    }


    private void updateVolumeIcon() {
        volumeImageView.setImageResource(volumeState == 1 ? R.drawable.tapad_ic_audio_open : R.drawable.tapad_ic_audio_mute);
    }



    /**
     * Registers at most one receiver. It rebinds the latest bound ad once the active network is
     * Wi-Fi. bindAd unregisters it when it takes the loading path.
     */
    private void registerNetworkReceiver(AdData adData) {
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // Only an active Wi-Fi network triggers the rebind. Other connectivity
                    // changes, including loss of network, are ignored.
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        bindAd(boundAd);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(networkReceiver, filter);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 当控件从 Window 中移除时调用
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops Wi-Fi rebinding after the view leaves the window. The player itself is released by
        // the texture-destroyed callback.
        unregisterNetworkReceiver();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mMeasureSpecWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mMeasureSpecWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int mMeasureSpecHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mMeasureSpecHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Same ratio rule as AdProportionImageView: a 0 spec (UNSPECIFIED, size 0) is derived from
        // the other side, so a 720 px width gives a height of 720 * 9 / 16 = 405.
        if (heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((mMeasureSpecWidthSize * aspectRatioHeight) / aspectRatioWidth,
                    mMeasureSpecWidthMode);
        }
        if (widthMeasureSpec == 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((mMeasureSpecHeightSize * aspectRatioWidth) / aspectRatioHeight,
                    mMeasureSpecHeightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 8 is View.GONE, so only GONE hides the view here; INVISIBLE still counts as visible.
        updateVisibility(this, visibility != 8);
    }

    /**
     * Public entry to the shared visibility map, and the path the scroll and layout listeners also
     * report through.
     */
    public  static  void  setVisibleState(ExpressAdVideoView view, boolean isVisible) {
        updateVisibility(view, isVisible);
    }

    /**
     * Nulling the field makes a second call a no-op and lets registerNetworkReceiver register
     * again.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            getContext().unregisterReceiver(networkReceiver);
            networkReceiver =  null;
        }
    }

    public void setVideoAdListener(TapFeedAd.VideoAdListener listener) {
        videoAdListener = listener;
    }

    /**
     * The policy is read only in bindAd, so a new option affects the next bind, not a video
     * already loading.
     */
    public void setVideoOption(VideoOption  videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * Takes a View visibility constant. The icon's visibility is one of the two conditions
     * applyVolume checks for the quiet level, so the volume is re-applied right after.
     */
    public void setVolumeImageViewVisible(int visible) {
        volumeImageView.setVisibility(visible);
        updateVolumeIcon();
        applyVolume();
    }

    /**
     * -----------------------  inner class helpers -------------------------------------------------
     */

    private TapFeedAd.VideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    private ImageView getVolumeImageView() {
        return volumeImageView;
    }

    /**
     * Static wrappers used from the anonymous listeners, each delegating to the instance method of
     * the given view.
     */
    private static void startPlayback(ExpressAdVideoView adView) {
        adView.playIfPrepared();
    }

    private static  void refreshVolume(ExpressAdVideoView adView) {

        adView.applyVolume();
    }
    private static  void refreshVolumeIcon(ExpressAdVideoView adView) {
        adView.updateVolumeIcon();
    }

}
