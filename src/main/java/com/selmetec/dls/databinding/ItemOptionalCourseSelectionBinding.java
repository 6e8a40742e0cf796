/*
 * Binds the item_optional_course_selection layout, a ConstraintLayout root with a check box and a
 * course name text view. The inflate methods inflate the layout and pass the root to bind, which
 * also accepts a view inflated elsewhere. bind only returns when both children are found;
 * otherwise it throws a NullPointerException naming the first one missing.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemOptionalCourseSelectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chosenCheckBox;

  @NonNull
  public final TextView courseNameTextView;

  private ItemOptionalCourseSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chosenCheckBox, @NonNull TextView courseNameTextView) {
    this.rootView = rootView;
    this.chosenCheckBox = chosenCheckBox;
    this.courseNameTextView = courseNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionalCourseSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOptionalCourseSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root, not parent, reaches bind; a true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_optional_course_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionalCourseSelectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The check box is looked up first, so with both children absent chosenCheckBox is the one
    // reported.
    missingId: {
      id = R.id.chosenCheckBox;
      CheckBox chosenCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (chosenCheckBox == null) {
        break missingId;
      }

      id = R.id.courseNameTextView;
      TextView courseNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
        break missingId;
      }

      return new ItemOptionalCourseSelectionBinding((ConstraintLayout) rootView, chosenCheckBox,
          courseNameTextView);
    }
    // id holds the failed lookup, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
