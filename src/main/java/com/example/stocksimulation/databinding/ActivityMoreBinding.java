/*
 * Binds the activity_more layout, giving direct access to six TextViews. Callers obtain an
 * instance from inflate, which inflates the layout and calls bind, or from bind on an existing
 * view; bind looks each TextView up by id in declaration order and either constructs the binding
 * with all six or throws naming the first absent one. The root must be a ConstraintLayout because
 * bind casts it.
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

public final class ActivityMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textViewPrivacypolicy;

  @NonNull
  public final TextView textViewQQnumber1;

  @NonNull
  public final TextView textViewQQnumber3;

  @NonNull
  public final TextView textViewSampleexplain;

  @NonNull
  public final TextView textViewVersioncode;

  @NonNull
  public final TextView textViewthanklist;

  /**
   * Only reachable through bind, so every TextView parameter has already been checked against
   * null.
   */
  private ActivityMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textViewPrivacypolicy, @NonNull TextView textViewQQnumber1,
      @NonNull TextView textViewQQnumber3, @NonNull TextView textViewSampleexplain,
      @NonNull TextView textViewVersioncode, @NonNull TextView textViewthanklist) {
    this.rootView = rootView;
    this.textViewPrivacypolicy = textViewPrivacypolicy;
    this.textViewQQnumber1 = textViewQQnumber1;
    this.textViewQQnumber3 = textViewQQnumber3;
    this.textViewSampleexplain = textViewSampleexplain;
    this.textViewVersioncode = textViewVersioncode;
    this.textViewthanklist = textViewthanklist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root has no container-supplied layout parameters
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true the root is added by
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoreBinding bind(@NonNull View rootView) {
    // Holds the id of whichever view was not found; every break out of the block below sets it
    // first, so it is always assigned before use.
    int id;
    missingId: {
      TextView textViewPrivacypolicy = ViewBindings.findChildViewById(rootView,
          R.id.textView_privacypolicy);
      if (textViewPrivacypolicy == null) {
        id = R.id.textView_privacypolicy;
        break missingId;
      }
      // Field names drop id underscores, as with textViewSampleexplain bound to
      // R.id.textView_sampleexplain, so the constant is not always spelled like the field.
      TextView textViewQQnumber1 = ViewBindings.findChildViewById(rootView,
          R.id.textViewQQnumber1);
      if (textViewQQnumber1 == null) {
        id = R.id.textViewQQnumber1;
        break missingId;
      }
      TextView textViewQQnumber3 = ViewBindings.findChildViewById(rootView,
          R.id.textViewQQnumber3);
      if (textViewQQnumber3 == null) {
        id = R.id.textViewQQnumber3;
        break missingId;
      }
      TextView textViewSampleexplain = ViewBindings.findChildViewById(rootView,
          R.id.textView_sampleexplain);
      if (textViewSampleexplain == null) {
        id = R.id.textView_sampleexplain;
        break missingId;
      }
      TextView textViewVersioncode = ViewBindings.findChildViewById(rootView,
          R.id.textView_versioncode);
      if (textViewVersioncode == null) {
        id = R.id.textView_versioncode;
        break missingId;
      }
      TextView textViewthanklist = ViewBindings.findChildViewById(rootView,
          R.id.textViewthanklist);
      if (textViewthanklist == null) {
        id = R.id.textViewthanklist;
        break missingId;
      }
      return new ActivityMoreBinding((ConstraintLayout) rootView, textViewPrivacypolicy,
          textViewQQnumber1, textViewQQnumber3, textViewSampleexplain, textViewVersioncode,
          textViewthanklist);
    }
    // Example: if the first three TextViews resolve and textView_sampleexplain does not, id is
    // that constant and the NullPointerException message carries its resource name; the last two
    // lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
