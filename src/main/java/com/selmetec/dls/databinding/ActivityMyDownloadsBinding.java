/*
 * Binds the activity_my_downloads layout: a LinearLayout root holding a TextView, a
 * DownloadingView from the offline video feature and a RecyclerView. The inflate overloads create
 * the view tree and hand it to bind. bind checks the three IDs in order and builds the binding
 * only when all are present; otherwise it throws with the missing ID's resource name.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.selmetec.dls.features.offlinevideo.DownloadingView;

public final class ActivityMyDownloadsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyOfflineTextView;

  @NonNull
  public final DownloadingView myDownloadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public static ActivityMyDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout parameters from parent
    // without adding the view twice. The addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.activity_my_downloads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyDownloadsBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emptyOfflineTextView;
      TextView emptyOfflineTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyOfflineTextView == null) {
        break missingId;
      }

      // The result type comes from the assignment, so a view with this ID that is not a
      // DownloadingView fails with ClassCastException rather than coming back null.
      id = R.id.myDownloadingView;
      DownloadingView myDownloadingView = ViewBindings.findChildViewById(rootView, id);
      if (myDownloadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityMyDownloadsBinding((LinearLayout) rootView, emptyOfflineTextView,
          myDownloadingView, recyclerView);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing
    // recyclerView yields a name ending in id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityMyDownloadsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyOfflineTextView, @NonNull DownloadingView myDownloadingView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyOfflineTextView = emptyOfflineTextView;
    this.myDownloadingView = myDownloadingView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
