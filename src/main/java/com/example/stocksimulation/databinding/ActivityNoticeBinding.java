/*
 * Binds the activity_notice layout and its single ListView so callers can reach the list through a
 * field. inflate creates the view tree and passes the root to bind, which either returns a
 * complete binding or throws when the list is missing.
 */
package com.example.stocksimulation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.stocksimulation.R;

public final class ActivityNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView listViewNotice;

  private ActivityNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView listViewNotice) {
    this.rootView = rootView;
    this.listViewNotice = listViewNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here; actual attachment happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ListView listViewNotice = ViewBindings.findChildViewById(rootView, R.id.listView_notice);
      if (listViewNotice == null) {
        id = R.id.listView_notice;
        break missingId;
      }
      // The cast requires the layout's root element to be a ConstraintLayout.
      return new ActivityNoticeBinding((ConstraintLayout) rootView, listViewNotice);
    }
    // Reached only when listView_notice was not found, so that is the id named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
