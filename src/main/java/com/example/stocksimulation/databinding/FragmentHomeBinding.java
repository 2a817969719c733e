/*
 * Builds the fragment_home view tree and exposes its children as typed, final fields. inflate
 * turns the layout resource into a root view and passes it to bind. bind looks up seven required
 * children by ID, in field order, and hands them with the root to the private constructor, so a
 * binding is either complete or never created. The first child that cannot be found stops the
 * lookup with a NullPointerException naming that ID. Callers place getRoot() on screen and reach
 * the stock-list containers and SmartScrollView through the public fields.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;
import com.example.stocksimulation.SmartScrollView;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot(); bind casts it to
   * ConstraintLayout, so a layout with another root type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutStocklist;

  @NonNull
  public final LinearLayout linearLayoutSearch;

  @NonNull
  public final LinearLayout linearLayoutHk;

  @NonNull
  public final LinearLayout linearLayoutSh;

  @NonNull
  public final LinearLayout linearLayoutSz;

  @NonNull
  public final LinearLayout linearLayoutZj;

  /**
   * Typed as the project's SmartScrollView: if the view found at this ID is of another class, the
   * assignment in bind throws ClassCastException rather than storing a wrong type.
   */
  @NonNull
  public final SmartScrollView scrollViewList;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutStocklist, @NonNull LinearLayout linearLayoutSearch,
      @NonNull LinearLayout linearLayoutHk, @NonNull LinearLayout linearLayoutSh,
      @NonNull LinearLayout linearLayoutSz, @NonNull LinearLayout linearLayoutZj,
      @NonNull SmartScrollView scrollViewList) {
    this.rootView = rootView;
    this.layoutStocklist = layoutStocklist;
    this.linearLayoutSearch = linearLayoutSearch;
    this.linearLayoutHk = linearLayoutHk;
    this.linearLayoutSh = linearLayoutSh;
    this.linearLayoutSz = linearLayoutSz;
    this.linearLayoutZj = linearLayoutZj;
    this.scrollViewList = scrollViewList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root parameters are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without attaching; attaching is done below only when asked, so both cases go through one
    // path.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID so the error can name it.
    int id;
    missingId: {
      // The lookups run in a fixed order, and id is updated before each one so that it always
      // holds the ID being searched when a break happens.
      id = R.id.layoutStocklist;
      LinearLayout layoutStocklist = ViewBindings.findChildViewById(rootView, id);
      if (layoutStocklist == null) {
        break missingId;
      }

      id = R.id.linearLayout_search;
      LinearLayout linearLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSearch == null) {
        break missingId;
      }

      id = R.id.linearLayouthk;
      LinearLayout linearLayoutHk = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHk == null) {
        break missingId;
      }

      id = R.id.linearLayoutsh;
      LinearLayout linearLayoutSh = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSh == null) {
        break missingId;
      }

      id = R.id.linearLayoutsz;
      LinearLayout linearLayoutSz = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSz == null) {
        break missingId;
      }

      id = R.id.linearLayoutzj;
      LinearLayout linearLayoutZj = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutZj == null) {
        break missingId;
      }

      id = R.id.scrollView_list;
      SmartScrollView scrollViewList = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewList == null) {
        break missingId;
      }

      // The root cast runs only after all seven children are found, so a missing child is reported
      // before a wrong root type.
      return new FragmentHomeBinding((ConstraintLayout) rootView, layoutStocklist,
          linearLayoutSearch, linearLayoutHk, linearLayoutSh, linearLayoutSz, linearLayoutZj,
          scrollViewList);
    }
    // Reached only through a break, with id set to the first missing view; getResourceName turns
    // it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
