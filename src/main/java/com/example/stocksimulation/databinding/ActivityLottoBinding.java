/*
 * Binds the activity_lotto layout: one submit Button, an amount EditText, six Spinners named
 * number1 to number6, a ListView of purchase records and five TextViews. inflate builds the
 * hierarchy and delegates to bind, which resolves each of these fourteen children by id in a fixed
 * order and hands them to the private constructor. Because bind either returns a complete binding
 * or throws, code holding an instance can use every field without null checks. The root is cast to
 * ConstraintLayout, so the layout's top element must be that type.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;

public final class ActivityLottoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonsubmit;

  @NonNull
  public final EditText editTextAmount;

  /**
   * The six Spinner fields are separate views, each resolved and checked on its own; nothing in
   * this class ties their selections together.
   */
  @NonNull
  public final Spinner number1;

  @NonNull
  public final Spinner number2;

  @NonNull
  public final Spinner number3;

  @NonNull
  public final Spinner number4;

  @NonNull
  public final Spinner number5;

  @NonNull
  public final Spinner number6;

  @NonNull
  public final ListView purchaseRecords;

  @NonNull
  public final TextView textViewChosennumber;

  @NonNull
  public final TextView textViewHowtoplay;

  @NonNull
  public final TextView textViewdeleteall;

  @NonNull
  public final TextView textViewinput;

  @NonNull
  public final TextView textViewrandominput;

  /**
   * Private so that instances come only from bind, which has already checked all fourteen
   * arguments against null.
   */
  private ActivityLottoBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonsubmit,
      @NonNull EditText editTextAmount, @NonNull Spinner number1, @NonNull Spinner number2,
      @NonNull Spinner number3, @NonNull Spinner number4, @NonNull Spinner number5,
      @NonNull Spinner number6, @NonNull ListView purchaseRecords,
      @NonNull TextView textViewChosennumber, @NonNull TextView textViewHowtoplay,
      @NonNull TextView textViewdeleteall, @NonNull TextView textViewinput,
      @NonNull TextView textViewrandominput) {
    this.rootView = rootView;
    this.buttonsubmit = buttonsubmit;
    this.editTextAmount = editTextAmount;
    this.number1 = number1;
    this.number2 = number2;
    this.number3 = number3;
    this.number4 = number4;
    this.number5 = number5;
    this.number6 = number6;
    this.purchaseRecords = purchaseRecords;
    this.textViewChosennumber = textViewChosennumber;
    this.textViewHowtoplay = textViewHowtoplay;
    this.textViewdeleteall = textViewdeleteall;
    this.textViewinput = textViewinput;
    this.textViewrandominput = textViewrandominput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLottoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no layout parameters from a container and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLottoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true; the parent is used only for
    // layout parameters and the explicit addView below does the attaching, so a null parent with
    // attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.activity_lotto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLottoBinding bind(@NonNull View rootView) {
    // Written only when a lookup fails, and read only after the labelled block is left by break.
    int id;
    missingId: {
      Button buttonsubmit = ViewBindings.findChildViewById(rootView, R.id.buttonsubmit);
      if (buttonsubmit == null) {
        id = R.id.buttonsubmit;
        break missingId;
      }
      EditText editTextAmount = ViewBindings.findChildViewById(rootView, R.id.editTextAmount);
      if (editTextAmount == null) {
        id = R.id.editTextAmount;
        break missingId;
      }
      // Spinners are checked from number1 to number6; if number1 and number2 are present and
      // number3 is absent, the checks stop there and later views, including purchaseRecords and
      // the TextViews, are never looked up.
      Spinner number1 = ViewBindings.findChildViewById(rootView, R.id.number1);
      if (number1 == null) {
        id = R.id.number1;
        break missingId;
      }
      Spinner number2 = ViewBindings.findChildViewById(rootView, R.id.number2);
      if (number2 == null) {
        id = R.id.number2;
        break missingId;
      }
      Spinner number3 = ViewBindings.findChildViewById(rootView, R.id.number3);
      if (number3 == null) {
        id = R.id.number3;
        break missingId;
      }
      Spinner number4 = ViewBindings.findChildViewById(rootView, R.id.number4);
      if (number4 == null) {
        id = R.id.number4;
        break missingId;
      }
      Spinner number5 = ViewBindings.findChildViewById(rootView, R.id.number5);
      if (number5 == null) {
        id = R.id.number5;
        break missingId;
      }
      Spinner number6 = ViewBindings.findChildViewById(rootView, R.id.number6);
      if (number6 == null) {
        id = R.id.number6;
        break missingId;
      }
      ListView purchaseRecords = ViewBindings.findChildViewById(rootView, R.id.purchaseRecords);
      if (purchaseRecords == null) {
        id = R.id.purchaseRecords;
        break missingId;
      }
      // Field names drop the underscore of the resource id, so textViewChosennumber is bound from
      // R.id.textView_chosennumber; the constant, not the field name, must match the layout.
      TextView textViewChosennumber = ViewBindings.findChildViewById(rootView,
          R.id.textView_chosennumber);
      if (textViewChosennumber == null) {
        id = R.id.textView_chosennumber;
        break missingId;
      }
      TextView textViewHowtoplay = ViewBindings.findChildViewById(rootView,
          R.id.textView_howtoplay);
      if (textViewHowtoplay == null) {
        id = R.id.textView_howtoplay;
        break missingId;
      }
      TextView textViewdeleteall = ViewBindings.findChildViewById(rootView,
          R.id.textViewdeleteall);
      if (textViewdeleteall == null) {
        id = R.id.textViewdeleteall;
        break missingId;
      }
      TextView textViewinput = ViewBindings.findChildViewById(rootView, R.id.textViewinput);
      if (textViewinput == null) {
        id = R.id.textViewinput;
        break missingId;
      }
      TextView textViewrandominput = ViewBindings.findChildViewById(rootView,
          R.id.textViewrandominput);
      if (textViewrandominput == null) {
        id = R.id.textViewrandominput;
        break missingId;
      }
      return new ActivityLottoBinding((ConstraintLayout) rootView, buttonsubmit, editTextAmount,
          number1, number2, number3, number4, number5, number6, purchaseRecords,
          textViewChosennumber, textViewHowtoplay, textViewdeleteall, textViewinput,
          textViewrandominput);
    }
    // Turns the numeric id of the first missing view into its full resource name so the
    // NullPointerException message identifies it, for example the entry for number3 in the case
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
