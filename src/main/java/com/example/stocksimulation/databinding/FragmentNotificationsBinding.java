/*
 * Binds the fragment_notifications layout, a ranking screen with an ad container, a
 * SmartScrollView and three header text views, to final typed fields. inflate creates the root
 * from the layout resource and delegates to bind. bind resolves the six children under that root
 * in declaration order and builds the binding only when all are present. Otherwise it throws for
 * the first absent ID.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;
import com.example.stocksimulation.SmartScrollView;

public final class FragmentNotificationsBinding implements ViewBinding {
  /**
   * Kept private behind getRoot(), which callers add to their own view hierarchy; bind requires it
   * to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutRankList;

  @NonNull
  public final LinearLayout linearLayoutAd;

  /**
   * The found view must actually be a SmartScrollView; the assignment in bind casts it, so another
   * class at this ID fails there.
   */
  @NonNull
  public final SmartScrollView smartScrollViewRanklist;

  /**
   * Uses the same IDs, textViewID, textViewName and textViewholdNum, as the stock list card;
   * findChildViewById searches only under the given root, so the two layouts do not collide.
   */
  @NonNull
  public final TextView textViewId;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewHoldNum;

  private FragmentNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutRankList, @NonNull LinearLayout linearLayoutAd,
      @NonNull SmartScrollView smartScrollViewRanklist, @NonNull TextView textViewId,
      @NonNull TextView textViewName, @NonNull TextView textViewHoldNum) {
    this.rootView = rootView;
    this.layoutRankList = layoutRankList;
    this.linearLayoutAd = linearLayoutAd;
    this.smartScrollViewRanklist = smartScrollViewRanklist;
    this.textViewId = textViewId;
    this.textViewName = textViewName;
    this.textViewHoldNum = textViewHoldNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: nothing is attached, and the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here; attachment is handled separately below, so the
    // returned root is the layout's own root view in both cases.
    View root = inflater.inflate(R.layout.fragment_notifications, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // id is assigned before each lookup, so after a break it names the child that was not found;
      // the order here decides which ID is reported when several are absent.
      id = R.id.layoutranklist;
      LinearLayout layoutRankList = ViewBindings.findChildViewById(rootView, id);
      if (layoutRankList == null) {
        break missingId;
      }

      id = R.id.linearLayout_AD;
      LinearLayout linearLayoutAd = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAd == null) {
        break missingId;
      }

      id = R.id.smartScrollviewRanklist;
      SmartScrollView smartScrollViewRanklist = ViewBindings.findChildViewById(rootView, id);
      if (smartScrollViewRanklist == null) {
        break missingId;
      }

      id = R.id.textViewID;
      TextView textViewId = ViewBindings.findChildViewById(rootView, id);
      if (textViewId == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewholdNum;
      TextView textViewHoldNum = ViewBindings.findChildViewById(rootView, id);
      if (textViewHoldNum == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null, which the @NonNull fields depend on;
      // a root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentNotificationsBinding((ConstraintLayout) rootView, layoutRankList,
          linearLayoutAd, smartScrollViewRanklist, textViewId, textViewName, textViewHoldNum);
    }
    // Turns the numeric id left by the break into a readable resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
