/*
 * Binds the fragment_note_courses layout: a ConstraintLayout root holding a progress bar and a
 * recycler view. Both are looked up by id in bind and kept as final fields. Both inflate overloads
 * end in bind. A tree missing either id raises a NullPointerException that names it, and a root of
 * another type raises ClassCastException.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentNoteCoursesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentNoteCoursesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoteCoursesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; the caller places getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoteCoursesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so bind always sees the layout root. The
    // addView below attaches on request, and a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.fragment_note_courses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoteCoursesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // progressBar is looked up first, so if both views are absent the error names progressBar and
    // recyclerView is never searched.
    missingId: {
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

      // Constructed only after both lookups succeed; the root cast fails if it is not a
      // ConstraintLayout.
      return new FragmentNoteCoursesBinding((ConstraintLayout) rootView, progressBar,
          recyclerView);
    }
    // Reached only by a break; id still holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
