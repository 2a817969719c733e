/*
 * Wraps one lotto_list_card row. inflate builds the row from the layout resource, and bind fills
 * five TextView fields from its children before constructing the binding. All five must exist
 * under the root, or bind throws a NullPointerException naming the first missing ID. A caller
 * typically inflates one card per entry and writes its values into the count, id, number, state
 * and winning-number views.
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

public final class LottoListCardBinding implements ViewBinding {
  /**
   * The card's root, returned by getRoot() for adding to a list container; it must be a
   * ConstraintLayout for bind to succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewCount;

  @NonNull
  public final TextView textViewId;

  @NonNull
  public final TextView textViewNumber;

  @NonNull
  public final TextView textViewState;

  @NonNull
  public final TextView textViewWinNumber;

  private LottoListCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textViewCount,
      @NonNull TextView textViewId, @NonNull TextView textViewNumber,
      @NonNull TextView textViewState, @NonNull TextView textViewWinNumber) {
    this.rootView = rootView;
    this.textViewCount = textViewCount;
    this.textViewId = textViewId;
    this.textViewNumber = textViewNumber;
    this.textViewState = textViewState;
    this.textViewWinNumber = textViewWinNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottoListCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a card with no parent; it must then be added to a container separately.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottoListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the card's root take its layout params
    // from that parent; the manual addView below attaches it only when requested.
    View root = inflater.inflate(R.layout.lotto_list_card, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottoListCardBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // Each lookup stores its ID in id first; the first null result breaks out, so at most one
      // missing view is reported per call.
      id = R.id.textView_count;
      TextView textViewCount = ViewBindings.findChildViewById(rootView, id);
      if (textViewCount == null) {
        break missingId;
      }

      id = R.id.textView_id;
      TextView textViewId = ViewBindings.findChildViewById(rootView, id);
      if (textViewId == null) {
        break missingId;
      }

      id = R.id.textView_number;
      TextView textViewNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumber == null) {
        break missingId;
      }

      id = R.id.textView_state;
      TextView textViewState = ViewBindings.findChildViewById(rootView, id);
      if (textViewState == null) {
        break missingId;
      }

      id = R.id.textView_winnumber;
      TextView textViewWinNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewWinNumber == null) {
        break missingId;
      }

      // All five children are non-null at this point; the cast requires the card's root to be a
      // ConstraintLayout.
      return new LottoListCardBinding((ConstraintLayout) rootView, textViewCount, textViewId,
          textViewNumber, textViewState, textViewWinNumber);
    }
    // id still holds the ID of the lookup that failed, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
