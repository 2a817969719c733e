// Stand-in for the achievements SDK's image loader (not served): hands on to Glide.
package com.tds.common.widgets.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class TdsImage {
    private final RequestManager glide;

    private TdsImage(Context context) {
        glide = Glide.with(context);
    }

    public static TdsImage get(Context context) {
        return new TdsImage(context);
    }

    public Request load(String url) {
        return new Request(glide.load(url));
    }

    public static class Request {
        private RequestBuilder<?> builder;

        Request(RequestBuilder<?> builder) {
            this.builder = builder;
        }

        public Request placeholder(int resId) {
            builder = builder.placeholder(resId).error(resId);
            return this;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
