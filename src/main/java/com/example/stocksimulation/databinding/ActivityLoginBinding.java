/*
 * Wraps the activity_login layout, exposing three Buttons and one TextView as final fields filled
 * once in the private constructor. The inflate methods create the view hierarchy and hand its root
 * to bind, which finds every required child and fails fast if any is absent, so a returned binding
 * never holds a null field.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button3;

  @NonNull
  public final Button button4;

  @NonNull
  public final TextView textViewerror;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button button2,
      @NonNull Button button3, @NonNull Button button4, @NonNull TextView textViewerror) {
    this.rootView = rootView;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.textViewerror = textViewerror;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so the parent only contributes layout parameters;
    // when attachToParent is true the root is added here instead, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Set only on the failure path: each lookup that returns null stores its own id and breaks out
    // of the labelled block, so the first missing view in declaration order is the one reported.
    int id;
    missingId: {
      Button button2 = ViewBindings.findChildViewById(rootView, R.id.button2);
      if (button2 == null) {
        id = R.id.button2;
        break missingId;
      }
      Button button3 = ViewBindings.findChildViewById(rootView, R.id.button3);
      if (button3 == null) {
        id = R.id.button3;
        break missingId;
      }
      Button button4 = ViewBindings.findChildViewById(rootView, R.id.button4);
      if (button4 == null) {
        id = R.id.button4;
        break missingId;
      }
      TextView textViewerror = ViewBindings.findChildViewById(rootView, R.id.textViewerror);
      if (textViewerror == null) {
        id = R.id.textViewerror;
        break missingId;
      }
      return new ActivityLoginBinding((ConstraintLayout) rootView, button2, button3, button4,
          textViewerror);
    }
    // For example, if button2 and button3 are found but button4 is not, id holds R.id.button4 and
    // its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
