/*
 * Binds the fragment_attendance layout, which has a RecyclerView, a ProgressBar and a TextView
 * under a ConstraintLayout root. inflate creates the view tree, attaches it only on request, and
 * delegates to bind. bind finds each child by ID in declaration order and builds the binding only
 * after all three are present, throwing a NullPointerException that names the first missing ID.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentAttendanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextViewAttendance;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The constructor is private, so bind is the only way to create an instance, and each field
   * comes from a successful lookup.
   */
  private FragmentAttendanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextViewAttendance, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyTextViewAttendance = emptyTextViewAttendance;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still gives the
    // root its layout parameters. If attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_attendance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttendanceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      // This is the first lookup. If it fails, the later IDs are never searched, so the message
      // reports only one missing view even when several are gone.
      id = R.id.emptyTextViewAttendance;
      TextView emptyTextViewAttendance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTextViewAttendance == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a wrong root type shows up as
      // ClassCastException, never as a missing-view error.
      return new FragmentAttendanceBinding((ConstraintLayout) rootView, emptyTextViewAttendance,
          progressBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
