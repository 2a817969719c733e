/*
 * Plays a looping video ad inside a feed item, over a cover image, with a tap-to-toggle volume
 * icon and a black overlay that fades as playback starts and pauses. The constructor inflates the
 * layout and creates a MediaPlayer that waits for the TextureView's surface. setAdData loads the
 * cover with Glide and prepares the video, either at once or through delayed handler checks while
 * the surface is still coming up. onVisible, startPlayback, stopPlayback and resetPlayer move two
 * volatile state machines, mediaState and playState, while volume is read from and written back to
 * a shared VolumeManager. setVolumeManager must come before setAdData and playback calls, since
 * those read the manager.
 */
package com.tapsdk.tapad.internal.feed.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.TapFeedAd;
import com.tapsdk.tapad.internal.ads.AdData;
import com.tapsdk.tapad.internal.utils.ActivityUtils;
import com.tapsdk.tapad.manager.VolumeManager;

/**
 * 信息流视频播放器
 */
public class FeedAdVideoView extends FrameLayout {

    /**
     * The delay between surface checks, used by the handler and by setAdData.
     */
    public final static int PREPARE_RETRY_DELAY = 80;

    private TextureView textureView;

    private ImageView coverImageView;

    private ImageView volumeImageView;

    private FrameLayout blackFrameLayout; // 过渡时黑色阴影

    /**
     * Follows the surface and player setup (see MediaState); each prepare, play and pause call
     * checks it before touching the player.
     */
    private volatile MediaState mediaState = MediaState.IDLE;
    private volatile PlayState playState = PlayState.DEFAULT;

    private VolumeManager volumeManager;

    public final static int VOLUME_ON = 1;

    private MediaPlayer mediaPlayer = null;
    private AdData adData = null;
    private Surface surface;
    /**
     * Read by onPrepared: a video that finishes preparing while this is true starts playing on its
     * own.
     */
    private volatile boolean visible = false; // 是否在屏幕 (页面退出时为false)
    /**
     * 0 is muted and 1 (VOLUME_ON) is sound on; it is copied from volumeManager before most
     * playback steps.
     */
    private volatile int volumeState = 0;
    /**
     * Makes the first onVisible after construction or resetPlayer only mark the view visible,
     * without starting playback.
     */
    private volatile boolean preChecked = false;

    private boolean inUserController = false;
    private volatile boolean volumeVisible = true;
    /**
     * When true, onVisible and startPlayback return at once; stopPlayback and resetPlayer still
     * run.
     */
    private volatile boolean forbiddenPlay = false; // 是否禁止播放

    private TapFeedAd.VideoAdListener videoAdListener = null;

    public FeedAdVideoView(Context context) {
        this(context, null);
    }

    public FeedAdVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.tapad_view_feed_video, this);
        view.setId(R.id.tapad_feedAdVideoContainerView);
        // Any failure while finding the child views is swallowed, so the view can exist with null
        // children and no player.
        try {
            initViews(view);
        } catch (Throwable t) {
        }
    }

    // 隐藏音量
    public void setVolumeVisible(boolean volumeVisible) {
        this.volumeVisible = volumeVisible;
        // The icon is only shown or hidden here while the video is playing; otherwise the flag
        // takes effect on the next startPlayback.
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                volumeImageView.setVisibility(volumeVisible ? VISIBLE : GONE);
            }
        } catch (Exception e) {
        }
    }

    private void muteMedia() {
        // Acts only when volumeState is 0, so with sound on it leaves the player's volume as it
        // is.
        if (this.mediaPlayer != null && volumeState == 0) {
            this.mediaPlayer.setVolume(0, 0);
        }
    }

    // surface 未就绪时延迟重试准备视频
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // msg.obj counts the checks left; setAdData sends 3, so checks run about 80, 160 and
            // 240 ms later, and after the third failed check (3 to 2 to 1 to 0) no more are sent.
            if (msg.what == 1) {
                if (mediaState.equals(MediaState.SURFACE_PREPARED)) {
                    // When the checks run out, preparing waits for the next startPlayback, which
                    // prepares once mediaState is SURFACE_PREPARED.
                    prepareMedia();
                } else {
                    int remainingChecks = (int) msg.obj;
                    remainingChecks = remainingChecks - 1;
                    if (remainingChecks > 0) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = remainingChecks;
                        handler.sendMessageDelayed(message, PREPARE_RETRY_DELAY);
                    }
                }
            }
        }
    };

    private void initViews(View view) {
        textureView = view.findViewById(R.id.feedAdVideoView);
        coverImageView = view.findViewById(R.id.coverImageView);
        blackFrameLayout = view.findViewById(R.id.videoBlackFrameLayout);
        blackFrameLayout.setAlpha(0f);
        volumeImageView = view.findViewById(R.id.feedVolumeImageView);

        // 点击切换音量模式
        volumeImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 0 and 1, reports the change to the listener, stores it in the
                // shared VolumeManager, then updates the player volume and the icon.
                volumeState = volumeState == 0 ? 1 : 0;
                if (videoAdListener != null && adData != null) {
                    if (volumeState == VOLUME_ON) {
                        videoAdListener.onVideoVolumeOpen(adData);
                    } else {
                        videoAdListener.onVideoVolumeClose(adData);
                    }
                }
                // 告知 volumeManager 声音状态
                volumeManager.setVolume(volumeState == VOLUME_ON);

                // 更新音量
                applyVolume();
                refreshVolumeIcon();
            }
        });

        setupSurfaceTexture();
    }

    private void setupSurfaceTexture() {
        // Stops a second call from creating another player while the first still waits for its
        // surface.
        if (mediaState.equals(MediaState.SURFACE_PREPARING)) {
            return;
        }

        mediaPlayer = new MediaPlayer();
        mediaState = MediaState.SURFACE_PREPARING;
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                if (FeedAdVideoView.this.surface != null) {
                    FeedAdVideoView.this.surface.release();
                }

                // Wraps the new SurfaceTexture; a surface recreated while media is prepared also
                // sets mediaState back to SURFACE_PREPARED, so the next startPlayback prepares the
                // video again on the new surface.
                FeedAdVideoView.this.surface = new Surface(surface);

                // After release the player is null, so the state is left as it was and nothing is
                // attached.
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(FeedAdVideoView.this.surface);
                    mediaState = MediaState.SURFACE_PREPARED;
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning false means the TextureView does not release the SurfaceTexture; the
                // Surface wrapping it is released in release or on the next
                // onSurfaceTextureAvailable.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    private void prepareMedia() {
        // Keeps a prepare that is already running, or already done, from being started twice.
        if (mediaState.equals(MediaState.MEDIA_PREPARING) || mediaState.equals(MediaState.MEDIA_PREPARED)) {
            return;
        }

        try {
            // 设置中
            mediaState = MediaState.MEDIA_PREPARING;

            // reset clears any earlier data source so setDataSource can be called again for a new
            // ad.
            mediaPlayer.reset();

            Activity activity = ActivityUtils.getActivity(getContext());

            volumeState = volumeManager.getVolume();
            if (videoAdListener != null && adData != null) {
                if (volumeState == VOLUME_ON) {
                    videoAdListener.onVideoVolumeOpen(adData);
                } else {
                    videoAdListener.onVideoVolumeClose(adData);
                }
            }

            // Uses the first entry of videoInfoList; a null adData or an empty list throws and
            // lands in the catch, leaving mediaState at SURFACE_PREPARED.
            mediaPlayer.setDataSource(activity, Uri.parse(adData.getAdInfo().materialInfo.videoInfoList.get(0).videoUrl));
            mediaPlayer.prepareAsync();
            mediaPlayer.setLooping(true);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaState = MediaState.MEDIA_PREPARED;
                    // If the view was hidden while preparing, the player stays prepared and
                    // startPlayback starts it later; onVideoPrepared is reported either way.
                    if (visible) {
                        tryPlayMedia();
                        applyVolume();
                    }

                    if (videoAdListener != null && adData != null) {
                        videoAdListener.onVideoPrepared(adData);
                    }
                }
            });

            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int i, int i1) {
                    if (mp != null && mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
                        int width = mp.getVideoWidth();
                        int height = mp.getVideoHeight();
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // resetPlayer pauses, mutes, clears visible and preChecked; returning false
                    // reports the error as not handled to MediaPlayer.
                    resetPlayer();
                    // prepareMedia resets the player out of its error state on the next start.
                    mediaState = MediaState.SURFACE_PREPARED;
                    return false;
                }
            });

        } catch (Throwable t) {
            // Nothing is preparing, so a later start can try again.
            mediaState = MediaState.SURFACE_PREPARED;
        }
    }

    private void tryPlayMedia() {
        if (!mediaState.equals(MediaState.MEDIA_PREPARED)) {
            return;
        }

        // 允许PAUSE状态再次播放
        if (!playState.equals(PlayState.DEFAULT) && !playState.equals(PlayState.PAUSE)) {
            return;
        }

        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            blackFrameLayout.setAlpha(0f);
            // The overlay is set to transparent and fades to fully opaque over 380 ms as playback
            // starts; pauseMedia runs the reverse fade.
            blackFrameLayout.animate().alpha(1f)
                    .setDuration(380)
                    .setListener(null);

            mediaPlayer.start();
            playState = PlayState.PLAYING;

            if (videoAdListener != null && adData != null) {
                videoAdListener.onVideoStart(adData);
            }
        }
    }

    private void applyVolume() {
        // Sound on plays at a fixed low level of 0.09 on both channels; any other state mutes.
        if (volumeState == 1) {
            applyLowVolume();
        } else {
            muteMedia();
        }
    }

    private void applyLowVolume() {
        if (this.mediaPlayer != null && volumeState == 1) {
            this.mediaPlayer.setVolume(0.09f, 0.09f);
        }
    }

    private void refreshVolumeIcon() {
        volumeImageView.setImageResource(volumeState == 1 ? R.drawable.tapad_ic_audio_open : R.drawable.tapad_ic_audio_mute);
    }

    private void pauseMedia() {
        // 先判断状态是否是：已准备好，播放中
        if (!mediaState.equals(MediaState.MEDIA_PREPARED)) {
            return;
        }
        if (!playState.equals(PlayState.PLAYING)) {
            return;
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            blackFrameLayout.setAlpha(1f);
            blackFrameLayout.animate().alpha(0)
                    .setDuration(380)
                    .setListener(null);
            mediaPlayer.pause();

            playState = PlayState.PAUSE;

            if (videoAdListener != null && adData != null) {
                videoAdListener.onVideoPause(adData);
            }
        }
    }

    public void turnVolumeOn() {
        // 没改变
        if (volumeManager.getVolume() == VOLUME_ON) {
            return;
        }

        volumeManager.setVolume(true);
        volumeState = volumeManager.getVolume();
        if (videoAdListener != null && adData != null) {
            videoAdListener.onVideoVolumeOpen(adData);
        }

        // 视频控制器 打开声音
        try {
            // The icon and player volume change only while playing; a paused view picks up the
            // manager's value on its next startPlayback.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                refreshVolumeIcon();
                applyVolume();
            }
        } catch (Exception e) {
        }
    }

    public void turnVolumeOff() {
        // 没改变
        if (volumeManager.getVolume() != VOLUME_ON) {
            return;
        }

        volumeManager.setVolume(false);
        volumeState = volumeManager.getVolume();
        if (videoAdListener != null && adData != null) {
            videoAdListener.onVideoVolumeClose(adData);
        }

        // 视频控制器 关闭声音
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                refreshVolumeIcon();
                applyVolume();
            }
        } catch (Exception e) {
        }
    }

    public void setAdData(AdData adData) {
        if (coverImageView != null) {
            // Posted so the cover loads on the view's message queue; it is skipped when no
            // Activity is found or it is destroyed, and it uses the first image in the list.
            coverImageView.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityUtils.getActivity(FeedAdVideoView.this.getContext());
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }

                    Glide.with(activity).load(adData.getImageInfoList().get(0).imageUrl)
                            .into(FeedAdVideoView.this.coverImageView);
                }
            });
        }

        // When both ads carry the same first video URL, the player keeps its current video and
        // this.adData is not replaced, so listener events still carry the earlier AdData.
        if (this.adData != null
                && adData != null
                && this.adData.getAdInfo().materialInfo.videoInfoList.size() != 0
                && adData.getAdInfo().materialInfo.videoInfoList.size() != 0
                && this.adData.getAdInfo().materialInfo.videoInfoList.get(0).videoUrl.equals(
                        adData.getAdInfo().materialInfo.videoInfoList.get(0).videoUrl)) {
            // 相同视频地址，不更换
        } else {
            this.adData = adData;
            // The earlier ad's video, prepared or preparing, is dropped so that this one prepares.
            if (mediaState == MediaState.MEDIA_PREPARING || mediaState == MediaState.MEDIA_PREPARED) {
                mediaState = MediaState.SURFACE_PREPARED;
                playState = PlayState.DEFAULT;
            }
            // While the surface is still coming up, prepareMedia is deferred to the handler
            // checks; otherwise it runs now and, with no surface yet ready, may fail into the
            // catch.
            if (mediaState == MediaState.SURFACE_PREPARING) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = 3;
                handler.sendMessageDelayed(message, PREPARE_RETRY_DELAY);
            } else {
                prepareMedia();
            }
        }
    }

    public void setVolumeManager(VolumeManager volumeManager) {
        this.volumeManager = volumeManager;
    }

    public void setVideoAdListener(TapFeedAd.VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void onVisible() {
        // 如果设置成禁止播放
        if (forbiddenPlay) {
            return;
        }

        // 第一次弹出不播放
        this.visible = true;
        // The first call only sets visible, but that is enough for a video that finishes preparing
        // afterwards to start in onPrepared.
        if (!preChecked) {
            preChecked = true;
            return;
        }
        startPlayback();
    }

    public void startPlayback() {
        // 如果设置成禁止播放
        if (forbiddenPlay) {
            return;
        }

        try {
            this.visible = true;

            // 设置音量为上次状态
            volumeState = volumeManager.getVolume();
            refreshVolumeIcon(); // 切换播放时，设置显示图标

            // A prepared video plays right away; with only the surface ready, pending handler
            // checks are dropped and preparing starts, and onPrepared begins playback since
            // visible is now true.
            if (mediaState.equals(MediaState.MEDIA_PREPARED)) {
                tryPlayMedia();
                applyVolume();
            } else if (mediaState.equals(MediaState.SURFACE_PREPARED)) {
                handler.removeMessages(1);
                prepareMedia();
            }

            if (volumeVisible) {
                volumeImageView.setVisibility(VISIBLE);
            }
        } catch (Throwable t) {
        }
    }

    public void stopPlayback() {
        try {
            // Pauses and clears visible so a prepare that completes later does not start playing;
            // the icon is hidden until startPlayback.
            volumeState = volumeManager.getVolume();
            refreshVolumeIcon(); // 设置显示图标

            applyVolume();
            pauseMedia();
            muteMedia();
            this.visible = false;
            volumeImageView.setVisibility(GONE);
        } catch (Throwable t) {
        }
    }

    /**
     * Same steps as stopPlayback, plus preChecked is cleared so the next onVisible is again
     * skipped; null checks on the icon allow a view whose children were not found.
     */
    public void resetPlayer() {
        try {

            volumeState = volumeManager.getVolume();
            if (volumeImageView != null) {
                refreshVolumeIcon(); // 设置显示图标
            }

            applyVolume();
            pauseMedia();
            muteMedia();
            this.visible = false;

            if (volumeImageView != null) {
                volumeImageView.setVisibility(GONE);
            }

            // 退出时，需要将下次状态设置为false
            preChecked = false;
        } catch (Throwable t) {
        }
    }

    public void release() {
        // Frees the player and its surface; setupSurfaceTexture is only called from the
        // constructor, so this view does not create a new player afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (surface != null) {
                surface.release();
            }
            surface = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching only pauses and resets state; the player stays allocated until release.
        resetPlayer();
    }

    /**
     * In order of setup: SURFACE_PREPARING until the TextureView gives a surface, then
     * SURFACE_PREPARED, MEDIA_PREPARING during prepareAsync and MEDIA_PREPARED once it completes.
     */
    public enum MediaState {
        IDLE, // 默认状态
        SURFACE_PREPARING,
        SURFACE_PREPARED,
        RESET,
        MEDIA_PREPARING,
        MEDIA_PREPARED,
    }

    public enum PlayState {
        DEFAULT,
        PLAYING,
        PAUSE,
    }

    /**
     * Only stored here and read back by getInUserController; no playback step in this class reads
     * it.
     */
    public void setInUserController(boolean inUserController) {
        this.inUserController = inUserController;
    }

    public void setForbiddenPlay(boolean forbiddenPlay) {
        this.forbiddenPlay = forbiddenPlay;
    }

    public boolean getForbiddenPlay() {
        return forbiddenPlay;
    }

    public boolean getInUserController() {
        return inUserController;
    }

    public boolean getPreChecked() {
        return preChecked;
    }

}
