/*
 * Gives typed access to the views of the item_competent_course layout. Both inflate overloads
 * build the view tree from that layout and pass its root to bind. bind finds the one required
 * TextView, casts the root to ConstraintLayout and wraps both in a new instance. bind can also be
 * called directly on a tree inflated elsewhere, and its fields are final, so each binding stays
 * tied to one tree.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

// INSTANTIATION CODE
//   ItemCompetentCourseBinding.inflate(layoutInflater)               // when view is not needed
//   ItemCompetentCourseBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemCompetentCourseBinding.bind(view)                            // view was already inflated

public final class ItemCompetentCourseBinding implements ViewBinding {

  /**
   * Root of the bound tree, returned by getRoot. bind casts it to ConstraintLayout, so a layout
   * whose root is another type fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  /** The view that displays the name of the course */
  @NonNull
  public final TextView nameTextView;

  private ItemCompetentCourseBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompetentCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompetentCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent without adding the view. The add is done on the next lines, so parent must be
    // non-null whenever attachToParent is true, or addView is called on null.
    View root = inflater.inflate(R.layout.item_competent_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompetentCourseBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID most recently searched, so breaking out of this block leaves it naming the
    // missing view for the exception below.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ItemCompetentCourseBinding((ConstraintLayout) rootView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
