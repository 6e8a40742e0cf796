/*
 * Binds the activity_optional_courses_selection layout, whose root is a ConstraintLayout holding a
 * progress bar, a recycler view and a save button. Either inflate overload builds the tree and
 * passes it to bind. bind can also wrap a view inflated elsewhere, as long as it is a
 * ConstraintLayout containing all three IDs.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityOptionalCoursesSelectionBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button saveOptionalCoursesButton;

  @NonNull
  public static ActivityOptionalCoursesSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOptionalCoursesSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred to the explicit addView below. Calling with attachToParent true
    // and a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_optional_courses_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOptionalCoursesSelectionBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // Lookups run progressBar, then recyclerView, then saveOptionalCoursesButton. The first null
    // breaks out, so the exception names only that ID even if later ones are also missing.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.saveOptionalCoursesButton;
      Button saveOptionalCoursesButton = ViewBindings.findChildViewById(rootView, id);
      if (saveOptionalCoursesButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if bind was handed a view of
      // another type.
      return new ActivityOptionalCoursesSelectionBinding((ConstraintLayout) rootView, progressBar,
          recyclerView, saveOptionalCoursesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityOptionalCoursesSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Button saveOptionalCoursesButton) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.saveOptionalCoursesButton = saveOptionalCoursesButton;
  }

  /**
   * Returns the stored root typed as ConstraintLayout, narrowing the View return type declared by
   * ViewBinding.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
