/*
 * Binds the seventeen views of the fragment_dashboard layout to final fields: ten LinearLayouts,
 * one ImageView, one circular image view and five TextViews. The three-argument inflate takes a
 * container and an attach flag, inflates without attaching, optionally adds the root, and then
 * calls bind. bind resolves each id in a fixed order and constructs the binding only when all are
 * present. Otherwise it throws a NullPointerException naming the first missing id, so a fragment
 * gets either a complete binding or an exception. getRoot returns the ConstraintLayout that bind
 * was given.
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
 * dashboard（用戶首頁）（fragment）
 */
public final class FragmentDashboardBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; its class is checked only by the cast at the end of bind.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * First in lookup order, so a layout missing this id is reported before any other problem.
     */
    @NonNull
    public final android.widget.LinearLayout additiontop;

    @NonNull
    public final android.widget.ImageView imageViewlogout;

    /**
     * Held as the circular image view library's type so its own methods can be used without a
     * cast; a plain ImageView under this id would throw ClassCastException at lookup.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView imageViewuserimage;

    /**
     * The name starts with layout rather than linearLayout, but it is the same LinearLayout type
     * as the fields around it.
     */
    @NonNull
    public final android.widget.LinearLayout layoutholdStocklist;

    @NonNull
    public final android.widget.LinearLayout linearLayoutGiftcode;

    @NonNull
    public final android.widget.LinearLayout linearLayoutMore;

    @NonNull
    public final android.widget.LinearLayout linearLayoutRetry;

    @NonNull
    public final android.widget.LinearLayout linearLayoutachievement;

    @NonNull
    public final android.widget.LinearLayout linearLayoutcollect;

    @NonNull
    public final android.widget.LinearLayout linearLayoutlotto;

    @NonNull
    public final android.widget.LinearLayout linearLayoutnotice;

    @NonNull
    public final android.widget.LinearLayout linearLayoutshop;

    /**
     * The id textView_todayprofitrate becomes this field name with the underscore removed and the
     * following letter capitalised.
     */
    @NonNull
    public final android.widget.TextView textViewTodayprofitrate;

    @NonNull
    public final android.widget.TextView textViewcash;

    @NonNull
    public final android.widget.TextView textViewhold;

    @NonNull
    public final android.widget.TextView textViewtotal;

    @NonNull
    public final android.widget.TextView textViewuserName;

    /**
     * Private: bind is the only caller and has already rejected every null view, so the fields
     * marked NonNull hold for every instance.
     */
    private FragmentDashboardBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull android.widget.LinearLayout additiontop, @NonNull android.widget.ImageView imageViewlogout,
            @NonNull de.hdodenhof.circleimageview.CircleImageView imageViewuserimage,
            @NonNull android.widget.LinearLayout layoutholdStocklist,
            @NonNull android.widget.LinearLayout linearLayoutGiftcode,
            @NonNull android.widget.LinearLayout linearLayoutMore,
            @NonNull android.widget.LinearLayout linearLayoutRetry,
            @NonNull android.widget.LinearLayout linearLayoutachievement,
            @NonNull android.widget.LinearLayout linearLayoutcollect,
            @NonNull android.widget.LinearLayout linearLayoutlotto,
            @NonNull android.widget.LinearLayout linearLayoutnotice,
            @NonNull android.widget.LinearLayout linearLayoutshop,
            @NonNull android.widget.TextView textViewTodayprofitrate,
            @NonNull android.widget.TextView textViewcash, @NonNull android.widget.TextView textViewhold,
            @NonNull android.widget.TextView textViewtotal, @NonNull android.widget.TextView textViewuserName) {
        this.rootView = rootView;
        this.additiontop = additiontop;
        this.imageViewlogout = imageViewlogout;
        this.imageViewuserimage = imageViewuserimage;
        this.layoutholdStocklist = layoutholdStocklist;
        this.linearLayoutGiftcode = linearLayoutGiftcode;
        this.linearLayoutMore = linearLayoutMore;
        this.linearLayoutRetry = linearLayoutRetry;
        this.linearLayoutachievement = linearLayoutachievement;
        this.linearLayoutcollect = linearLayoutcollect;
        this.linearLayoutlotto = linearLayoutlotto;
        this.linearLayoutnotice = linearLayoutnotice;
        this.linearLayoutshop = linearLayoutshop;
        this.textViewTodayprofitrate = textViewTodayprofitrate;
        this.textViewcash = textViewcash;
        this.textViewhold = textViewhold;
        this.textViewtotal = textViewtotal;
        this.textViewuserName = textViewuserName;
    }

    /**
     * The root to return from a fragment's view creation, or to add to a container when inflate
     * was not asked to attach.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent. Passing the container with false lets the
     * root's layout attributes become parameters for that container without adding it.
     */
    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root itself, which bind needs;
        // with attaching it would return parent instead.
        View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing view throws only after addView has already run, leaving the root inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static FragmentDashboardBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name below.
        int id;
        // Each lookup assigns id first, so on a break id holds the id that was not found; for
        // example, if every LinearLayout is present but textViewcash is absent, the message names
        // textViewcash.
        missingId: {
            id = R.id.additiontop;
            android.widget.LinearLayout additiontop = ViewBindings.findChildViewById(rootView, id);
            if (additiontop == null) {
                break missingId;
            }

            id = R.id.imageViewlogout;
            android.widget.ImageView imageViewlogout = ViewBindings.findChildViewById(rootView, id);
            if (imageViewlogout == null) {
                break missingId;
            }

            id = R.id.imageViewuserimage;
            de.hdodenhof.circleimageview.CircleImageView imageViewuserimage = ViewBindings.findChildViewById(rootView, id);
            if (imageViewuserimage == null) {
                break missingId;
            }

            id = R.id.layoutholdStocklist;
            android.widget.LinearLayout layoutholdStocklist = ViewBindings.findChildViewById(rootView, id);
            if (layoutholdStocklist == null) {
                break missingId;
            }

            id = R.id.linearLayoutGiftcode;
            android.widget.LinearLayout linearLayoutGiftcode = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutGiftcode == null) {
                break missingId;
            }

            id = R.id.linearLayoutMore;
            android.widget.LinearLayout linearLayoutMore = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutMore == null) {
                break missingId;
            }

            id = R.id.linearLayoutRetry;
            android.widget.LinearLayout linearLayoutRetry = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutRetry == null) {
                break missingId;
            }

            id = R.id.linearLayoutachievement;
            android.widget.LinearLayout linearLayoutachievement = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutachievement == null) {
                break missingId;
            }

            id = R.id.linearLayoutcollect;
            android.widget.LinearLayout linearLayoutcollect = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutcollect == null) {
                break missingId;
            }

            id = R.id.linearLayoutlotto;
            android.widget.LinearLayout linearLayoutlotto = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutlotto == null) {
                break missingId;
            }

            id = R.id.linearLayoutnotice;
            android.widget.LinearLayout linearLayoutnotice = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutnotice == null) {
                break missingId;
            }

            id = R.id.linearLayoutshop;
            android.widget.LinearLayout linearLayoutshop = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutshop == null) {
                break missingId;
            }

            // The lookup uses the underscore form of the id while the local and the field use the
            // converted name.
            id = R.id.textView_todayprofitrate;
            android.widget.TextView textViewTodayprofitrate = ViewBindings.findChildViewById(rootView, id);
            if (textViewTodayprofitrate == null) {
                break missingId;
            }

            id = R.id.textViewcash;
            android.widget.TextView textViewcash = ViewBindings.findChildViewById(rootView, id);
            if (textViewcash == null) {
                break missingId;
            }

            id = R.id.textViewhold;
            android.widget.TextView textViewhold = ViewBindings.findChildViewById(rootView, id);
            if (textViewhold == null) {
                break missingId;
            }

            id = R.id.textViewtotal;
            android.widget.TextView textViewtotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewtotal == null) {
                break missingId;
            }

            id = R.id.textViewuserName;
            android.widget.TextView textViewuserName = ViewBindings.findChildViewById(rootView, id);
            if (textViewuserName == null) {
                break missingId;
            }

            // Reached only after all seventeen lookups succeed; the cast is where a root of a
            // class other than ConstraintLayout fails, with ClassCastException.
            return new FragmentDashboardBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    additiontop, imageViewlogout, imageViewuserimage, layoutholdStocklist, linearLayoutGiftcode,
                    linearLayoutMore, linearLayoutRetry, linearLayoutachievement, linearLayoutcollect,
                    linearLayoutlotto, linearLayoutnotice, linearLayoutshop, textViewTodayprofitrate,
                    textViewcash, textViewhold, textViewtotal, textViewuserName);
        }
        // Converts the integer id of the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning a binding with a null view, so every field can be used
        // without null checks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
