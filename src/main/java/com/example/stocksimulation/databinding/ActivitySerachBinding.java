/*
 * Binds the activity_serach layout: a search EditText and ImageView, four LinearLayouts and a
 * SmartScrollView. inflate creates the hierarchy and hands its root to bind, which resolves all
 * seven children by id in declaration order and returns a binding only when each is present,
 * otherwise throwing with the first absent id. Fields are final and set once by the private
 * constructor, so a binding stays tied to the views it was built from.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;
import com.example.stocksimulation.SmartScrollView;

public final class ActivitySerachBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edittTextSearch;

  @NonNull
  public final ImageView imageViewSearch;

  @NonNull
  public final LinearLayout layoutStocklist;

  @NonNull
  public final LinearLayout linearLayouthk;

  @NonNull
  public final LinearLayout linearLayoutsh;

  @NonNull
  public final LinearLayout linearLayoutsz;

  /**
   * SmartScrollView is a class from the app's own package; the view found under scrollView_list is
   * cast to it on assignment in bind, so the layout must declare that class for this id.
   */
  @NonNull
  public final SmartScrollView scrollViewList;

  private ActivitySerachBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText edittTextSearch, @NonNull ImageView imageViewSearch,
      @NonNull LinearLayout layoutStocklist, @NonNull LinearLayout linearLayouthk,
      @NonNull LinearLayout linearLayoutsh, @NonNull LinearLayout linearLayoutsz,
      @NonNull SmartScrollView scrollViewList) {
    this.rootView = rootView;
    this.edittTextSearch = edittTextSearch;
    this.imageViewSearch = imageViewSearch;
    this.layoutStocklist = layoutStocklist;
    this.linearLayouthk = linearLayouthk;
    this.linearLayoutsh = linearLayoutsh;
    this.linearLayoutsz = linearLayoutsz;
    this.scrollViewList = scrollViewList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySerachBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, so the root is detached and lacks container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySerachBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters during inflation; addView below attaches the root
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_serach, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySerachBinding bind(@NonNull View rootView) {
    // Assigned on every break from the labelled block, so it holds a value whenever the throw
    // below runs.
    int id;
    missingId: {
      EditText edittTextSearch = ViewBindings.findChildViewById(rootView, R.id.edittTextSearch);
      if (edittTextSearch == null) {
        id = R.id.edittTextSearch;
        break missingId;
      }
      ImageView imageViewSearch = ViewBindings.findChildViewById(rootView, R.id.imageViewSearch);
      if (imageViewSearch == null) {
        id = R.id.imageViewSearch;
        break missingId;
      }
      LinearLayout layoutStocklist = ViewBindings.findChildViewById(rootView,
          R.id.layoutStocklist);
      if (layoutStocklist == null) {
        id = R.id.layoutStocklist;
        break missingId;
      }
      // The LinearLayouts are checked in the order linearLayouthk, linearLayoutsh, linearLayoutsz;
      // if linearLayouthk is found but linearLayoutsh is not, id becomes R.id.linearLayoutsh and
      // neither linearLayoutsz nor scrollView_list is searched.
      LinearLayout linearLayouthk = ViewBindings.findChildViewById(rootView, R.id.linearLayouthk);
      if (linearLayouthk == null) {
        id = R.id.linearLayouthk;
        break missingId;
      }
      LinearLayout linearLayoutsh = ViewBindings.findChildViewById(rootView, R.id.linearLayoutsh);
      if (linearLayoutsh == null) {
        id = R.id.linearLayoutsh;
        break missingId;
      }
      LinearLayout linearLayoutsz = ViewBindings.findChildViewById(rootView, R.id.linearLayoutsz);
      if (linearLayoutsz == null) {
        id = R.id.linearLayoutsz;
        break missingId;
      }
      SmartScrollView scrollViewList = ViewBindings.findChildViewById(rootView,
          R.id.scrollView_list);
      if (scrollViewList == null) {
        id = R.id.scrollView_list;
        break missingId;
      }
      return new ActivitySerachBinding((ConstraintLayout) rootView, edittTextSearch, imageViewSearch,
          layoutStocklist, linearLayouthk, linearLayoutsh, linearLayoutsz, scrollViewList);
    }
    // getResourceName converts the numeric id into its full name so the error identifies the view
    // instead of printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
