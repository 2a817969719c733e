/*
 * Binds the dialog_stocklist layout's LinearLayout and TextView to final fields under a
 * ConstraintLayout root. inflate passes its root to bind, which finds both ids in order and throws
 * a NullPointerException naming the first missing one. As a result, a returned binding always has
 * both views.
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
 * Instances are immutable: all three references are final and are set once by the private
 * constructor, which only bind calls.
 */
public final class DialogStocklistBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Found by the id linearLayout_dialogstocklist; the underscore is dropped and the following
     * letter capitalised to form this field name.
     */
    @NonNull
    public final android.widget.LinearLayout linearLayoutDialogstocklist;

    /**
     * Another binding has a field of the same name, but each binding searches only under its own
     * root, so each gets the view inside its own inflated layout.
     */
    @NonNull
    public final android.widget.TextView textView23;

    private DialogStocklistBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull android.widget.LinearLayout linearLayoutDialogstocklist,
            @NonNull android.widget.TextView textView23) {
        this.rootView = rootView;
        this.linearLayoutDialogstocklist = linearLayoutDialogstocklist;
        this.textView23 = textView23;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogStocklistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogStocklistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is told not to attach so that bind receives the dialog layout's own root
        // rather than parent.
        View root = inflater.inflate(R.layout.dialog_stocklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogStocklistBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name below.
        int id;
        missingId: {
            id = R.id.linearLayout_dialogstocklist;
            android.widget.LinearLayout linearLayoutDialogstocklist = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutDialogstocklist == null) {
                break missingId;
            }

            id = R.id.textView23;
            android.widget.TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            // Reached only when both lookups succeed; a root that is not a ConstraintLayout fails
            // with ClassCastException at this cast.
            return new DialogStocklistBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
                    linearLayoutDialogstocklist, textView23);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
