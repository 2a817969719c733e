/*
 * Binds the three views of the activity_thank_list layout, a ListView, a TextView and a WebView,
 * to final fields under a ConstraintLayout root. Either inflate overload produces the root and
 * passes it to bind. bind looks up the three ids in order and builds the binding only if all of
 * them exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;

/**
 * 感謝清單（avtivity）
 */
public final class ActivityThankListBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    @NonNull
    public final android.widget.ListView listViewthanklist;

    @NonNull
    public final android.widget.TextView textViewToWeb;

    @NonNull
    public final android.webkit.WebView webview;

    private ActivityThankListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull android.widget.ListView listViewthanklist, @NonNull android.widget.TextView textViewToWeb,
            @NonNull android.webkit.WebView webview) {
        this.rootView = rootView;
        this.listViewthanklist = listViewthanklist;
        this.textViewToWeb = textViewToWeb;
        this.webview = webview;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityThankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityThankListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the inflater returns the layout root, not parent, for bind to
        // search; the view is added to parent afterwards when requested.
        View root = inflater.inflate(R.layout.activity_thank_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityThankListBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name below.
        int id;
        // id is set before each lookup, so on a break it names exactly the view that was not
        // found.
        missingId: {
            id = R.id.listViewthanklist;
            android.widget.ListView listViewthanklist = ViewBindings.findChildViewById(rootView, id);
            if (listViewthanklist == null) {
                break missingId;
            }

            // The id textView_toweb becomes the field textViewToWeb: the underscore is dropped and
            // the next letter is capitalised, so search the layout for the id, not the field name.
            id = R.id.textView_toweb;
            android.widget.TextView textViewToWeb = ViewBindings.findChildViewById(rootView, id);
            if (textViewToWeb == null) {
                break missingId;
            }

            id = R.id.webview;
            android.webkit.WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all three lookups succeed; a root of
            // another class throws ClassCastException here.
            return new ActivityThankListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    listViewthanklist, textViewToWeb, webview);
        }
        // Reports the failed lookup's id by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
