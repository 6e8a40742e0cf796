/*
 * Binds the item_buyable_course layout, a ConstraintLayout card with an image, a title text and
 * two buttons for course info and payment. The inflate overloads inflate the layout detached, add
 * it to the parent only when asked, and hand the root to bind. bind finds the four children in
 * order and builds the binding once all exist. A missing child ends in NullPointerException naming
 * it. Callers read the public fields to fill the card and attach click handlers to the buttons.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemBuyableCourseBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buyableCourseImageView;

  @NonNull
  public final TextView buyableCourseTitle;

  /**
   * courseInfoButton and payCourseButton are typed as Button. A view with one of these ids that is
   * not a Button makes bind throw ClassCastException.
   */
  @NonNull
  public final Button courseInfoButton;

  @NonNull
  public final Button payCourseButton;

  /**
   * Private; only bind constructs instances, after all four lookups have succeeded.
   */
  private ItemBuyableCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buyableCourseImageView, @NonNull TextView buyableCourseTitle,
      @NonNull Button courseInfoButton, @NonNull Button payCourseButton) {
    this.rootView = rootView;
    this.buyableCourseImageView = buyableCourseImageView;
    this.buyableCourseTitle = buyableCourseTitle;
    this.courseInfoButton = courseInfoButton;
    this.payCourseButton = payCourseButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyableCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the card detached, with no container to turn its layout_
    // attributes into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyableCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Attaching is done by hand below, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_buyable_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyableCourseBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is buyableCourseImageView, buyableCourseTitle, courseInfoButton,
    // payCourseButton. A layout missing only payCourseButton passes three lookups and exits on the
    // fourth with id set to payCourseButton.
    missingId: {
      id = R.id.buyableCourseImageView;
      ImageView buyableCourseImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (buyableCourseImageView == null) {
        break missingId;
      }

      id = R.id.buyableCourseTitle;
      TextView buyableCourseTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buyableCourseTitle == null) {
        break missingId;
      }

      id = R.id.courseInfoButton;
      Button courseInfoButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (courseInfoButton == null) {
        break missingId;
      }

      id = R.id.payCourseButton;
      Button payCourseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (payCourseButton == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type is reported only after all children are
      // found.
      return new ItemBuyableCourseBinding((ConstraintLayout) rootView, buyableCourseImageView,
          buyableCourseTitle, courseInfoButton, payCourseButton);
    }
    // The exception names the first missing view by resource name rather than by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
