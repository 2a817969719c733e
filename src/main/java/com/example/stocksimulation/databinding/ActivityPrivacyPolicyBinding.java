/*
 * Binds the activity_privacy_policy layout, whose one required child is a TextView. The inflate
 * overloads build the hierarchy and delegate to bind; bind can also take a root inflated
 * elsewhere, and it throws instead of returning a binding with a null field.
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

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewPrivacypolicyText;

  private ActivityPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewPrivacypolicyText) {
    this.rootView = rootView;
    this.textViewPrivacypolicyText = textViewPrivacypolicyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps attachment under this method's control; the explicit
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The view is searched beneath rootView by its resource id, which differs from the field
      // name by its underscores.
      TextView textViewPrivacypolicyText = ViewBindings.findChildViewById(rootView,
          R.id.textView_privacypolicy_text);
      if (textViewPrivacypolicyText == null) {
        id = R.id.textView_privacypolicy_text;
        break missingId;
      }
      return new ActivityPrivacyPolicyBinding((ConstraintLayout) rootView,
          textViewPrivacypolicyText);
    }
    // Only this one id can reach here, so the message always names textView_privacypolicy_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
