/*
 * Holds the auto-play policy for feed videos, built only through Builder because the constructor
 * is private; builder and instance both default to ALWAYS.
 */
package com.tapsdk.tapad.feed;

import androidx.annotation.Keep;

@Keep
public class VideoOption {
    public enum AutoPlayPolicy {
        ALWAYS,
        WIFI
    }

    @Keep
    public static class Builder {
        private AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.ALWAYS;

        /**
         * The value is stored as given, null included.
         */
        public Builder autoPlayPolicy(AutoPlayPolicy autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public VideoOption build() {
            VideoOption videoOption = new VideoOption();
            videoOption.autoPlayPolicy = this.autoPlayPolicy;
            return videoOption;
        }
    }

    public AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.ALWAYS;

    private VideoOption() {

    }
}
