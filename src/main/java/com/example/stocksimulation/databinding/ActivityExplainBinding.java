/*
 * Holds the inflated activity_explain layout together with its single required HtmlTextView,
 * looked up once so callers read a field instead of searching the view tree. Either inflate
 * overload builds the root view and passes it to bind, which checks the child and constructs the
 * instance; bind can also be called directly on a view inflated elsewhere.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public final class ActivityExplainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HtmlTextView htmlTextView;

  private ActivityExplainBinding(@NonNull ConstraintLayout rootView,
      @NonNull HtmlTextView htmlTextView) {
    this.rootView = rootView;
    this.htmlTextView = htmlTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root the parent's layout
    // parameters without adding it; attaching is done explicitly below, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExplainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      HtmlTextView htmlTextView = ViewBindings.findChildViewById(rootView, R.id.htmltextview1);
      if (htmlTextView == null) {
        id = R.id.htmltextview1;
        break missingId;
      }
      return new ActivityExplainBinding((ConstraintLayout) rootView, htmlTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
