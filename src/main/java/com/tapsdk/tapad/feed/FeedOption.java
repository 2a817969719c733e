/*
 * Holds feed ad settings: an express width and height, defaulting to -1 and -2, and a VideoOption.
 * Only the nested Builder can create instances, copying its current values in build, and the
 * public fields stay writable afterwards.
 */
package com.tapsdk.tapad.feed;

import androidx.annotation.Keep;

/**
 * 信息流广告参数
 */
@Keep
public class FeedOption {
    /**
     * 信息流参数类 Builder传参辅助类
     */
    @Keep
    public static class Builder {
        /**
         * 模板广告宽度
         */
        private int expressWidth = -1;
        /**
         * 模板广告高度
         */
        private int expressHeight = -2;
        /**
         * 视频广告配置
         */
        private VideoOption videoOption = new VideoOption.Builder().build();

        /**
         * @return 返回内部创建的对象
         */
        public FeedOption build() {
            // Each call returns a new FeedOption. videoOption is assigned by reference, though, so
            // every FeedOption built from one builder shares the same VideoOption unless the
            // setter replaces it.
            final FeedOption feedOption = new FeedOption();
            feedOption.expressWidth = this.expressWidth;
            feedOption.expressHeight = this.expressHeight;
            feedOption.videoOption = this.videoOption;
            return feedOption;
        }

        /**
         * @param heightDp 高度
         * @return 当前对象
         */
        public Builder expressHeight(int heightDp) {
            // Values are stored unchecked, so any int passes through to build.
            this.expressHeight = heightDp;
            return this;
        }

        /**
         * @param widthDp 宽度
         * @return 当前对象
         */
        public Builder expressWidth(int widthDp) {
            this.expressWidth = widthDp;
            return this;
        }

        /**
         * @param videoOption 视频广告配置
         * @return 当前对象
         */
        public Builder videoOption(VideoOption videoOption) {
            this.videoOption = videoOption;
            return this;
        }

    }

    /**
     * 宽度
     */
    public int expressWidth = -1;
    /**
     * 高度
     */
    public int expressHeight = -2;
    /**
     * 视频广告配置
     */
    public VideoOption videoOption = new VideoOption.Builder().build();

    private FeedOption() {
        // Disable instantiate outside
    }


}
