/*
 * Binds one rank_list_card row: a circular user image from the CircleImageView library plus text
 * views for rank, name, assets and change. inflate creates the row from the layout resource and
 * bind resolves the five children in declaration order. The binding is built only if every child
 * is present; otherwise the first missing ID is reported. Callers fill the public fields per
 * ranked user and add getRoot() to the ranking list.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class RankListCardBinding implements ViewBinding {
  /**
   * The row's root view, which bind casts to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must be a CircleImageView in the layout; a plain ImageView at this ID would fail the cast made
   * by the assignment in bind.
   */
  @NonNull
  public final CircleImageView imageViewUserImage;

  @NonNull
  public final TextView textViewUpDown;

  @NonNull
  public final TextView textViewUserAssets;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textViewUserRank;

  /**
   * Private constructor reached only from bind, after all five views have been checked for null.
   */
  private RankListCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView imageViewUserImage, @NonNull TextView textViewUpDown,
      @NonNull TextView textViewUserAssets, @NonNull TextView textViewUserName,
      @NonNull TextView textViewUserRank) {
    this.rootView = rootView;
    this.imageViewUserImage = imageViewUserImage;
    this.textViewUpDown = textViewUpDown;
    this.textViewUserAssets = textViewUserAssets;
    this.textViewUserName = textViewUserName;
    this.textViewUserRank = textViewUserRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankListCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row with no parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankListCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates relative to the parent but never attaches here; the step below does that only when
    // the flag is set.
    View root = inflater.inflate(R.layout.rank_list_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankListCardBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // The image is checked first; id tracks each lookup so that a break reports the exact view
      // that was not found.
      id = R.id.imageviewuserimage;
      CircleImageView imageViewUserImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewUserImage == null) {
        break missingId;
      }

      id = R.id.textViewupdown;
      TextView textViewUpDown = ViewBindings.findChildViewById(rootView, id);
      if (textViewUpDown == null) {
        break missingId;
      }

      id = R.id.textViewuserassets;
      TextView textViewUserAssets = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserAssets == null) {
        break missingId;
      }

      id = R.id.textViewusername;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.textViewuserrank;
      TextView textViewUserRank = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserRank == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root must be a ConstraintLayout or this cast
      // throws.
      return new RankListCardBinding((ConstraintLayout) rootView, imageViewUserImage,
          textViewUpDown, textViewUserAssets, textViewUserName, textViewUserRank);
    }
    // id was left on the failed lookup by the break and is resolved to a resource name here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
