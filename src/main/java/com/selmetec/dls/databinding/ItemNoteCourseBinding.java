/*
 * Binds the item_note_course layout, a ConstraintLayout root with a course name text view and a
 * note count text view. The inflate methods inflate the layout and pass its root to bind, which
 * returns a binding only when both children are found and otherwise throws, naming the missing
 * one.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemNoteCourseBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView courseNameTextView;

  @NonNull
  public final TextView noteCountTextView;

  private ItemNoteCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView courseNameTextView, @NonNull TextView noteCountTextView) {
    this.rootView = rootView;
    this.courseNameTextView = courseNameTextView;
    this.noteCountTextView = noteCountTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root reaches bind; when attachToParent is true, parent must
    // be non-null because it receives the view.
    View root = inflater.inflate(R.layout.item_note_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteCourseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The course name is checked first, so if both views are missing the message names
    // courseNameTextView.
    missingId: {
      id = R.id.courseNameTextView;
      TextView courseNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
        break missingId;
      }

      id = R.id.noteCountTextView;
      TextView noteCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteCountTextView == null) {
        break missingId;
      }

      return new ItemNoteCourseBinding((ConstraintLayout) rootView, courseNameTextView,
          noteCountTextView);
    }
    // id holds whichever lookup failed; its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
