/*
 * Binds the views of the activity_stockselfdetails layout to typed, final fields so callers can
 * reach them without repeated lookups. Control always ends in bind: either inflate overload
 * inflates the layout, optionally adds it to a parent, and hands the root to bind. bind looks up
 * thirty-three child views by id and calls the private constructor only when every one is found.
 * The first id that resolves to no view stops the lookups and raises a NullPointerException naming
 * that resource. Once built, the object holds no other state, and getRoot returns the
 * ConstraintLayout the views were found under.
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
 * 股票詳細頁面（自選股）（avtivity）
 */
public final class ActivityStockselfdetailsBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot; bind casts
     * whatever view it is given to this type after its lookups succeed.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    /**
     * Looked up first in bind, so when the layout lacks it, the exception names this id before any
     * other view is checked.
     */
    @NonNull
    public final android.widget.Button button;

    @NonNull
    public final android.widget.EditText editText;

    @NonNull
    public final android.widget.LinearLayout layoutaddlimit;

    /**
     * This and the next two fields are held as plain LinearLayout, so only LinearLayout and View
     * methods are available on them without a cast.
     */
    @NonNull
    public final android.widget.LinearLayout linearLayoutimagebig;

    @NonNull
    public final android.widget.LinearLayout linearLayoutimagelittle;

    @NonNull
    public final android.widget.LinearLayout linearLayoutimagenormal;

    /**
     * Typed as the charting library's LineChart, so callers can use its chart methods directly
     * without casting.
     */
    @NonNull
    public final com.github.mikephil.charting.charts.LineChart linechart;

    @NonNull
    public final android.widget.TextView multiTextview;

    /**
     * Typed as a SwipeRefreshLayout although its id contains linear layout; the type declared here
     * is what bind expects to find under that id.
     */
    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshAreaLinearLayout;

    @NonNull
    public final android.widget.TextView textView14;

    @NonNull
    public final android.widget.TextView textView15;

    @NonNull
    public final android.widget.TextView textView16;

    @NonNull
    public final android.widget.TextView textView17;

    @NonNull
    public final android.widget.TextView textView18;

    @NonNull
    public final android.widget.TextView textView19;

    @NonNull
    public final android.widget.TextView textView2;

    @NonNull
    public final android.widget.TextView textView20;

    @NonNull
    public final android.widget.TextView textView21;

    @NonNull
    public final android.widget.TextView textView22;

    @NonNull
    public final android.widget.TextView textView23;

    @NonNull
    public final android.widget.TextView textView24;

    @NonNull
    public final android.widget.TextView textView3;

    @NonNull
    public final android.widget.TextView textView4;

    @NonNull
    public final android.widget.TextView textView5;

    @NonNull
    public final android.widget.TextView textView6;

    @NonNull
    public final android.widget.TextView textView8;

    @NonNull
    public final android.widget.TextView textView9;

    @NonNull
    public final android.widget.TextView textViewStockName;

    @NonNull
    public final android.widget.TextView textViewcharge;

    @NonNull
    public final android.widget.TextView textViewlimit;

    @NonNull
    public final android.widget.TextView textViewmaxholdnum;

    @NonNull
    public final android.widget.TextView textViewprofit;

    @NonNull
    public final android.widget.TextView textViewtime;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor itself checks nothing and just stores each reference.
     */
    private ActivityStockselfdetailsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
            @NonNull android.widget.Button button, @NonNull android.widget.EditText editText,
            @NonNull android.widget.LinearLayout layoutaddlimit,
            @NonNull android.widget.LinearLayout linearLayoutimagebig,
            @NonNull android.widget.LinearLayout linearLayoutimagelittle,
            @NonNull android.widget.LinearLayout linearLayoutimagenormal,
            @NonNull com.github.mikephil.charting.charts.LineChart linechart,
            @NonNull android.widget.TextView multiTextview,
            @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshAreaLinearLayout,
            @NonNull android.widget.TextView textView14, @NonNull android.widget.TextView textView15,
            @NonNull android.widget.TextView textView16, @NonNull android.widget.TextView textView17,
            @NonNull android.widget.TextView textView18, @NonNull android.widget.TextView textView19,
            @NonNull android.widget.TextView textView2, @NonNull android.widget.TextView textView20,
            @NonNull android.widget.TextView textView21, @NonNull android.widget.TextView textView22,
            @NonNull android.widget.TextView textView23, @NonNull android.widget.TextView textView24,
            @NonNull android.widget.TextView textView3, @NonNull android.widget.TextView textView4,
            @NonNull android.widget.TextView textView5, @NonNull android.widget.TextView textView6,
            @NonNull android.widget.TextView textView8, @NonNull android.widget.TextView textView9,
            @NonNull android.widget.TextView textViewStockName, @NonNull android.widget.TextView textViewcharge,
            @NonNull android.widget.TextView textViewlimit, @NonNull android.widget.TextView textViewmaxholdnum,
            @NonNull android.widget.TextView textViewprofit, @NonNull android.widget.TextView textViewtime) {
        // Assignments only: no view is configured or given a listener here, so any setup belongs
        // to the code that obtains the binding.
        this.rootView = rootView;
        this.button = button;
        this.editText = editText;
        this.layoutaddlimit = layoutaddlimit;
        this.linearLayoutimagebig = linearLayoutimagebig;
        this.linearLayoutimagelittle = linearLayoutimagelittle;
        this.linearLayoutimagenormal = linearLayoutimagenormal;
        this.linechart = linechart;
        this.multiTextview = multiTextview;
        this.refreshAreaLinearLayout = refreshAreaLinearLayout;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView19 = textView19;
        this.textView2 = textView2;
        this.textView20 = textView20;
        this.textView21 = textView21;
        this.textView22 = textView22;
        this.textView23 = textView23;
        this.textView24 = textView24;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textViewStockName = textViewStockName;
        this.textViewcharge = textViewcharge;
        this.textViewlimit = textViewlimit;
        this.textViewmaxholdnum = textViewmaxholdnum;
        this.textViewprofit = textViewprofit;
        this.textViewtime = textViewtime;
    }

    /**
     * Returns the same ConstraintLayout that bind received, which an activity can hand to
     * setContentView.
     */
    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Form for a caller that places the root itself: with no parent, the root's layout attributes
     * are not turned into parameters for any container and nothing is attached.
     */
    @NonNull
    public static ActivityStockselfdetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater only so the root's layout attributes become layout
     * parameters for that parent; attaching is done separately. Passing attachToParent as true
     * requires a non-null parent.
     */
    @NonNull
    public static ActivityStockselfdetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching, so it returns the layout's own
        // root rather than parent, and bind needs that root to search under.
        View root = inflater.inflate(R.layout.activity_stockselfdetails, parent, false);
        // Adding the root after inflation gives the same on-screen result as inflating attached,
        // while still keeping a reference to the layout root.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups and the possible exception come after addView, so an attached root stays in
        // parent even if binding then fails.
        return bind(root);
    }

    /**
     * Works on any view inflated elsewhere, provided it is a ConstraintLayout that contains every
     * id below. Lookups run in the declared order. The first id with no view makes the whole call
     * fail, so a partly bound object is never returned.
     */
    @NonNull
    public static ActivityStockselfdetailsBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its resource name below.
        int id;
        // The labelled block lets a failed lookup jump past the constructor call to the error
        // path. id always holds the id of the most recent lookup, which is the missing one when
        // the jump happens.
        missingId: {
            // Each step assigns id before searching so the error path can report it; for example,
            // if button is found but editText is not, id is R.id.editText when the block is left.
            id = R.id.button;
            android.widget.Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.editText;
            android.widget.EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.layoutaddlimit;
            android.widget.LinearLayout layoutaddlimit = ViewBindings.findChildViewById(rootView, id);
            if (layoutaddlimit == null) {
                break missingId;
            }

            id = R.id.linearLayoutimagebig;
            android.widget.LinearLayout linearLayoutimagebig = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutimagebig == null) {
                break missingId;
            }

            id = R.id.linearLayoutimagelittle;
            android.widget.LinearLayout linearLayoutimagelittle = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutimagelittle == null) {
                break missingId;
            }

            id = R.id.linearLayoutimagenormal;
            android.widget.LinearLayout linearLayoutimagenormal = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutimagenormal == null) {
                break missingId;
            }

            id = R.id.linechart;
            // The found view is assigned to a LineChart variable, so a view of another class with
            // this id throws ClassCastException here instead of reaching the missing-view error.
            com.github.mikephil.charting.charts.LineChart linechart = ViewBindings.findChildViewById(rootView, id);
            if (linechart == null) {
                break missingId;
            }

            id = R.id.multiTextview;
            android.widget.TextView multiTextview = ViewBindings.findChildViewById(rootView, id);
            if (multiTextview == null) {
                break missingId;
            }

            id = R.id.refreshAreaLinearLayout;
            // As with linechart, the variable's type decides the check: a view under this id that
            // is not a SwipeRefreshLayout fails with ClassCastException at this line.
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshAreaLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshAreaLinearLayout == null) {
                break missingId;
            }

            id = R.id.textView14;
            android.widget.TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView15;
            android.widget.TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            android.widget.TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView17;
            android.widget.TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }

            id = R.id.textView18;
            android.widget.TextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            id = R.id.textView19;
            android.widget.TextView textView19 = ViewBindings.findChildViewById(rootView, id);
            if (textView19 == null) {
                break missingId;
            }

            // textView2 is checked after textView19 and before textView20 because the lookups
            // follow the character order of the names, not numeric order. When several ids are
            // missing, the one reported is the first in this order.
            id = R.id.textView2;
            android.widget.TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView20;
            android.widget.TextView textView20 = ViewBindings.findChildViewById(rootView, id);
            if (textView20 == null) {
                break missingId;
            }

            id = R.id.textView21;
            android.widget.TextView textView21 = ViewBindings.findChildViewById(rootView, id);
            if (textView21 == null) {
                break missingId;
            }

            id = R.id.textView22;
            android.widget.TextView textView22 = ViewBindings.findChildViewById(rootView, id);
            if (textView22 == null) {
                break missingId;
            }

            id = R.id.textView23;
            android.widget.TextView textView23 = ViewBindings.findChildViewById(rootView, id);
            if (textView23 == null) {
                break missingId;
            }

            id = R.id.textView24;
            android.widget.TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            id = R.id.textView3;
            android.widget.TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView4;
            android.widget.TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.textView5;
            android.widget.TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView6;
            android.widget.TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = R.id.textView8;
            android.widget.TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.textView9;
            android.widget.TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            // textViewStockName comes before textViewcharge because upper-case letters sort ahead
            // of lower-case ones in this order.
            id = R.id.textViewStockName;
            android.widget.TextView textViewStockName = ViewBindings.findChildViewById(rootView, id);
            if (textViewStockName == null) {
                break missingId;
            }

            id = R.id.textViewcharge;
            android.widget.TextView textViewcharge = ViewBindings.findChildViewById(rootView, id);
            if (textViewcharge == null) {
                break missingId;
            }

            id = R.id.textViewlimit;
            android.widget.TextView textViewlimit = ViewBindings.findChildViewById(rootView, id);
            if (textViewlimit == null) {
                break missingId;
            }

            id = R.id.textViewmaxholdnum;
            android.widget.TextView textViewmaxholdnum = ViewBindings.findChildViewById(rootView, id);
            if (textViewmaxholdnum == null) {
                break missingId;
            }

            id = R.id.textViewprofit;
            android.widget.TextView textViewprofit = ViewBindings.findChildViewById(rootView, id);
            if (textViewprofit == null) {
                break missingId;
            }

            id = R.id.textViewtime;
            android.widget.TextView textViewtime = ViewBindings.findChildViewById(rootView, id);
            if (textViewtime == null) {
                break missingId;
            }

            // Reached only when all thirty-three lookups succeed. The cast is the one place the
            // root's class is checked, so a root that is not a ConstraintLayout fails here with
            // ClassCastException.
            return new ActivityStockselfdetailsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, button,
                    editText, layoutaddlimit, linearLayoutimagebig, linearLayoutimagelittle, linearLayoutimagenormal,
                    linechart, multiTextview, refreshAreaLinearLayout, textView14, textView15, textView16, textView17,
                    textView18, textView19, textView2, textView20, textView21, textView22, textView23, textView24,
                    textView3, textView4, textView5, textView6, textView8, textView9, textViewStockName,
                    textViewcharge, textViewlimit, textViewmaxholdnum, textViewprofit, textViewtime);
        }
        // Turns the numeric id left by the failed lookup into its full resource name, so the
        // message is readable rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers of inflate and bind never receive a
        // binding with an absent view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
