/*
 * Binds one stock_list_card row with four TextViews for id, name, held amount and price change.
 * inflate builds the row from the layout resource and bind fills the fields from its children,
 * checking each for null. A missing child ends bind with a NullPointerException that names its ID.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;

public final class StockListCardBinding implements ViewBinding {
  /**
   * Returned by getRoot() to be added to a list container such as the home screen's stock list;
   * bind requires a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewId;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewHoldNum;

  @NonNull
  public final TextView textViewUpAndDown;

  private StockListCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewId,
      @NonNull TextView textViewName, @NonNull TextView textViewHoldNum,
      @NonNull TextView textViewUpAndDown) {
    this.rootView = rootView;
    this.textViewId = textViewId;
    this.textViewName = textViewName;
    this.textViewHoldNum = textViewHoldNum;
    this.textViewUpAndDown = textViewUpAndDown;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockListCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a standalone row that the caller must attach itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment, if any, is the separate addView below.
    View root = inflater.inflate(R.layout.stock_list_card, parent, false);
    if (attachToParent) {
      // attachToParent true is valid only with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockListCardBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // These IDs are also used in fragment_notifications; the search is scoped to this card's
      // root, so it finds the card's own views.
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

      // The up-and-down view is checked last, so it is reported only when the three earlier views
      // exist.
      id = R.id.textViewupanddown;
      TextView textViewUpAndDown = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpAndDown == null) {
        break missingId;
      }

      // All four children were found; a root of another type throws ClassCastException here.
      return new StockListCardBinding((ConstraintLayout) rootView, textViewId, textViewName,
          textViewHoldNum, textViewUpAndDown);
    }
    // id names the first lookup that returned null, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
