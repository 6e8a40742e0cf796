/*
 * Gives typed access to the item_faq_course layout, whose only required child is a TextView.
 * inflate builds the tree and passes the root to bind, or a caller passes an existing root to bind
 * directly. bind finds the TextView, casts the root to ConstraintLayout and returns a binding
 * holding both. The binding is otherwise the same as the other single-TextView bindings except for
 * the layout it inflates.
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
//   ItemFaqCourseBinding.inflate(layoutInflater)               // when view is not needed
//   ItemFaqCourseBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemFaqCourseBinding.bind(view)                            // view was already inflated

public final class ItemFaqCourseBinding implements ViewBinding {

  /**
   * Kept for getRoot; bind casts the incoming root to ConstraintLayout, so another root class
   * throws ClassCastException.
   */
  private final ConstraintLayout rootView;

  /** The view that displays the name of the course */
  @NonNull
  public final TextView nameTextView;

  private ItemFaqCourseBinding(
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
  public static ItemFaqCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached and without layout params from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFaqCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the layout params type here. The explicit add below runs when
    // attachToParent is true and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_faq_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFaqCourseBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, id can only be R.id.nameTextView when the break is taken, so any exception
    // from this method names that view.
    missingId: {
      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ItemFaqCourseBinding((ConstraintLayout) rootView, nameTextView);
    }
    // getResourceName gives the package:id/name form of the ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
