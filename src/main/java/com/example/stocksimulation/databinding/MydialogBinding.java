/*
 * Binds the mydialog layout: a title, two body text views, a privacy-policy text view and two text
 * views used as negative and positive actions. inflate produces the root view from the layout
 * resource and hands it to bind. bind looks up the six children in a fixed order and constructs
 * the binding only if every one is present. The dialog root is reached through getRoot(), and the
 * actions through the public TextView fields.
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

public final class MydialogBinding implements ViewBinding {
  /**
   * Root of the dialog content, exposed via getRoot(); bind casts it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The negative action is a TextView rather than a Button, so any click handling has to be set on
   * this field by the caller.
   */
  @NonNull
  public final TextView textViewDialogNegative;

  @NonNull
  public final TextView textViewDialogPositive;

  @NonNull
  public final TextView textViewDialogText;

  /**
   * A second body text view, separate from textViewDialogText; both must exist in the layout.
   */
  @NonNull
  public final TextView textViewDialogText2;

  @NonNull
  public final TextView textViewDialogTitle;

  @NonNull
  public final TextView textViewPrivacyPolicy;

  /**
   * Only bind calls this, so every field is guaranteed non-null once an instance exists.
   */
  private MydialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewDialogNegative, @NonNull TextView textViewDialogPositive,
      @NonNull TextView textViewDialogText, @NonNull TextView textViewDialogText2,
      @NonNull TextView textViewDialogTitle, @NonNull TextView textViewPrivacyPolicy) {
    this.rootView = rootView;
    this.textViewDialogNegative = textViewDialogNegative;
    this.textViewDialogPositive = textViewDialogPositive;
    this.textViewDialogText = textViewDialogText;
    this.textViewDialogText2 = textViewDialogText2;
    this.textViewDialogTitle = textViewDialogTitle;
    this.textViewPrivacyPolicy = textViewPrivacyPolicy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MydialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the dialog content with no parent, which suits handing the root straight to a
    // dialog as its content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MydialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller passes; the flag is handled manually below.
    View root = inflater.inflate(R.layout.mydialog, parent, false);
    if (attachToParent) {
      // A true flag with a null parent would fail on this call, so attachToParent true needs a
      // real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MydialogBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // Lookups follow field order and each one overwrites id first, so a break leaves id on the
      // first missing view, for example the title's ID if only it is absent.
      id = R.id.textViewDialognegtive;
      TextView textViewDialogNegative = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogNegative == null) {
        break missingId;
      }

      id = R.id.textViewDialogpositive;
      TextView textViewDialogPositive = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogPositive == null) {
        break missingId;
      }

      id = R.id.textViewDialogtext;
      TextView textViewDialogText = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogText == null) {
        break missingId;
      }

      id = R.id.textViewDialogtext2;
      TextView textViewDialogText2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogText2 == null) {
        break missingId;
      }

      id = R.id.textViewDialogtitle;
      TextView textViewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogTitle == null) {
        break missingId;
      }

      // Last required child; if this lookup fails, the five views already found are discarded and
      // nothing is constructed.
      id = R.id.textView_privacypolicy;
      TextView textViewPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivacyPolicy == null) {
        break missingId;
      }

      // Reached only when all six children were found; a root of another type fails this cast.
      return new MydialogBinding((ConstraintLayout) rootView, textViewDialogNegative,
          textViewDialogPositive, textViewDialogText, textViewDialogText2, textViewDialogTitle,
          textViewPrivacyPolicy);
    }
    // getResourceName converts the numeric id into a readable resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
