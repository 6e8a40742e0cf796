package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * The binding implementation for the {@code item_success_course} layout resource.
 *
 * <p>The root of this layout is a
 * {@link ConstraintLayout androidx.constraintlayout.widget.ConstraintLayout}.</p>
 */
public final class ItemSuccessCourseBinding {
  /**
   * Every field below is a required child, set once in bind and never null on a returned instance.
   */
  private final ConstraintLayout rootView;

  public final ImageView bonusImageView;

  public final TextView credits1TextView;

  public final TextView creditsLabel;

  public final ProgressBar creditsProgressBar;

  public final TextView curriculumLabel;

  public final ProgressBar curriculumProgressBar;

  public final TextView curriculumTextView;

  public final TextView nameTextView;

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>This overload, meant for use outside of a {@link ViewGroup},
   * inflates the {@code item_success_course.xml} {@link View View} hierarchy.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the base {@code View} hierarchy
   *     into the return type.
   */
  public static ItemSuccessCourseBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes are dropped because there is nothing to
    // generate params from.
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
  public static ItemSuccessCourseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflate against parent without attaching, so the returned view is this layout's root;
    // attaching here would return parent and hand the wrong view to bind.
    View rootView = inflater.inflate(R.layout.item_success_course, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  private ItemSuccessCourseBinding(ConstraintLayout rootView, ImageView bonusImageView,
      TextView credits1TextView, TextView creditsLabel, ProgressBar creditsProgressBar,
      TextView curriculumLabel, ProgressBar curriculumProgressBar, TextView curriculumTextView,
      TextView nameTextView) {
    this.rootView = rootView;
    this.bonusImageView = bonusImageView;
    this.credits1TextView = credits1TextView;
    this.creditsLabel = creditsLabel;
    this.creditsProgressBar = creditsProgressBar;
    this.curriculumLabel = curriculumLabel;
    this.curriculumProgressBar = curriculumProgressBar;
    this.curriculumTextView = curriculumTextView;
    this.nameTextView = nameTextView;
  }

  /**
   * Create a new {@code ItemSuccessCourseBinding} instance for an inflated
   * {@code item_success_course} hierarchy.
   *
   * @param rootView The root view of the inflated XML hierarchy.
   */
  public static ItemSuccessCourseBinding bind(View rootView) {
    int id;
    // id is assigned before each lookup so that, on break, it names the view that was missing;
    // only the first missing view is reported.
    missingId: {
      id = R.id.bonusImageView;
      // A view with this ID but of another type throws ClassCastException rather than breaking
      // out.
      ImageView bonusImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.bonusImageView);
      if (bonusImageView == null) {
        break missingId;
      }

      id = R.id.credits1TextView;
      TextView credits1TextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.credits1TextView);
      if (credits1TextView == null) {
        break missingId;
      }

      id = R.id.creditsLabel;
      TextView creditsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.creditsLabel);
      if (creditsLabel == null) {
        break missingId;
      }

      id = R.id.creditsProgressBar;
      ProgressBar creditsProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.creditsProgressBar);
      if (creditsProgressBar == null) {
        break missingId;
      }

      id = R.id.curriculumLabel;
      TextView curriculumLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.curriculumLabel);
      if (curriculumLabel == null) {
        break missingId;
      }

      id = R.id.curriculumProgressBar;
      ProgressBar curriculumProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.curriculumProgressBar);
      if (curriculumProgressBar == null) {
        break missingId;
      }

      id = R.id.curriculumTextView;
      TextView curriculumTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.curriculumTextView);
      if (curriculumTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameTextView);
      if (nameTextView == null) {
        break missingId;
      }

      // Reached only when all eight children were found; the root cast can still throw
      // ClassCastException.
      return new ItemSuccessCourseBinding((ConstraintLayout) rootView, bonusImageView,
          credits1TextView, creditsLabel, creditsProgressBar, curriculumLabel,
          curriculumProgressBar, curriculumTextView, nameTextView);
    }
    // getResourceName returns "package:type/entry", e.g. "com.selmetec.dls:id/bonusImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
