package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * The binding implementation for the {@code item_sorted_task} layout resource.
 *
 * <p>The root of this layout is a
 * {@link ConstraintLayout androidx.constraintlayout.widget.ConstraintLayout}.</p>
 */
public final class ItemSortedTaskBinding {
  private final ConstraintLayout rootView;

  public final TextView dateTextView;

  public final ImageView iconImageView;

  public final TextView nameTextView;

  public final TextView typeTextView;

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>This overload, meant for use outside of a {@link ViewGroup},
   * inflates the {@code item_sorted_task.xml} {@link View View} hierarchy.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the base {@code View} hierarchy
   *     into the return type.
   */
  public static ItemSortedTaskBinding inflate(LayoutInflater inflater) {
    // With a null parent, layout_* attributes on the root are ignored and the root is never
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>After inflation, if <code>attachToParent</code> is set to {@code true},
   * the root of the {@code View} hierarchy described by the return type is
   * added to the parent {@code ViewGroup}. Otherwise, no attachment occurs.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the
   *     {@code View} hierarchy.
   * @param parent This will be the parent of the {@code View} hierarchy.
   * @param attachToParent A boolean indicating whether the inflated hierarchy should be
   *     attached to the given parent.
   */
  public static ItemSortedTaskBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching through the inflater would return the
    // parent instead of the new root.
    View rootView = inflater.inflate(R.layout.item_sorted_task, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemSortedTaskBinding(ConstraintLayout rootView, TextView dateTextView,
      ImageView iconImageView, TextView nameTextView, TextView typeTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.iconImageView = iconImageView;
    this.nameTextView = nameTextView;
    this.typeTextView = typeTextView;
  }

  /**
   * Create a new {@code ItemSortedTaskBinding} instance for an inflated
   * {@code item_sorted_task} hierarchy.
   *
   * @param rootView The root view of the inflated XML hierarchy.
   */
  public static ItemSortedTaskBinding bind(View rootView) {
    int id;
    // Each step records the ID before its lookup, so a break leaves id naming the first missing
    // view. Views are checked in this order, and later ones are not looked up.
    missingId: {
      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.dateTextView);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iconImageView);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameTextView);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.typeTextView;
      TextView typeTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.typeTextView);
      if (typeTextView == null) {
        break missingId;
      }

      // The root cast runs only after every child is found, so a missing child is reported before
      // a wrong root type raises ClassCastException.
      return new ItemSortedTaskBinding((ConstraintLayout) rootView, dateTextView, iconImageView,
          nameTextView, typeTextView);
    }
    // Gives the full resource name for the error message, for example
    // "com.selmetec.dls:id/dateTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
