/*
 * Wraps the fragment_attendance_ba layout, exposing two text views and a progress bar as final
 * fields. Construction runs one way: inflate inflates the layout detached, attaches it only if
 * asked, and passes the root to bind. bind resolves currentAttendanceTextView, progressBar and
 * totalAttendanceTextView in that order and throws on the first one missing, so a returned binding
 * never holds a null field.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentAttendanceBaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView currentAttendanceTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView totalAttendanceTextView;

  private FragmentAttendanceBaBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentAttendanceTextView, @NonNull ProgressBar progressBar,
      @NonNull TextView totalAttendanceTextView) {
    this.rootView = rootView;
    this.currentAttendanceTextView = currentAttendanceTextView;
    this.progressBar = progressBar;
    this.totalAttendanceTextView = totalAttendanceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceBaBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and was inflated without a container's layout parameters; the caller
    // must add it somewhere before it shows.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceBaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_attendance_ba, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceBaBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.currentAttendanceTextView;
      // findChildViewById searches the views below the root. The cast assumes this ID names a
      // TextView, so a view of another type with this ID throws ClassCastException instead of the
      // missing-view error.
      TextView currentAttendanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (currentAttendanceTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.totalAttendanceTextView;
      TextView totalAttendanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalAttendanceTextView == null) {
        break missingId;
      }

      return new FragmentAttendanceBaBinding((ConstraintLayout) rootView, currentAttendanceTextView,
          progressBar, totalAttendanceTextView);
    }
    // For example, if only progressBar is absent, id holds R.id.progressBar when the block is
    // left, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
