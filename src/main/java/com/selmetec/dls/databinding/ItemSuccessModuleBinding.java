package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * The binding implementation for the {@code item_success_module} layout resource.
 *
 * <p>The root of this layout is a
 * {@link ConstraintLayout androidx.constraintlayout.widget.ConstraintLayout}.</p>
 */
public final class ItemSuccessModuleBinding {
  /**
   * The nineteen public fields are filled once by bind and are never null on a returned instance.
   */
  private final ConstraintLayout rootView;

  public final TextView activityLabel;

  public final TextView activityTextView;

  public final TextView assignmentLabel;

  public final RatingBar assignmentRatingBar;

  public final TextView credits1TextView;

  public final TextView creditsLabel;

  public final ProgressBar creditsProgressBar;

  public final TextView curriculumLabel;

  public final ProgressBar curriculumProgressBar;

  public final TextView curriculumTextView;

  /**
   * The Guideline is required like the visible views, so removing it from the layout makes bind
   * throw.
   */
  public final Guideline guideline;

  public final TextView nameTextView;

  public final TextView pointsTextView;

  public final TextView tasksLabel;

  public final RatingBar tasksRatingBar;

  public final TextView testsLabel;

  public final ProgressBar testsProgressBar;

  public final TextView testsTextView;

  public final TextView textView9;

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>This overload, meant for use outside of a {@link ViewGroup},
   * inflates the {@code item_success_module.xml} {@link View View} hierarchy.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the base {@code View} hierarchy
   *     into the return type.
   */
  public static ItemSuccessModuleBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not applied and nothing is attached.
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
  public static ItemSuccessModuleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always passed to the inflater as false; parent is consulted only for
    // layout params, so the inflated root is what reaches bind.
    View rootView = inflater.inflate(R.layout.item_success_module, parent, false);
    if (attachToParent) {
      // Attachment happens after inflation; with a null parent this line throws
      // NullPointerException.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Argument order must match the order bind passes the views; many adjacent parameters share the
   * TextView type, so a swap would still compile.
   */
  private ItemSuccessModuleBinding(ConstraintLayout rootView, TextView activityLabel,
      TextView activityTextView, TextView assignmentLabel, RatingBar assignmentRatingBar,
      TextView credits1TextView, TextView creditsLabel, ProgressBar creditsProgressBar,
      TextView curriculumLabel, ProgressBar curriculumProgressBar, TextView curriculumTextView,
      Guideline guideline, TextView nameTextView, TextView pointsTextView, TextView tasksLabel,
      RatingBar tasksRatingBar, TextView testsLabel, ProgressBar testsProgressBar,
      TextView testsTextView, TextView textView9) {
    this.rootView = rootView;
    this.activityLabel = activityLabel;
    this.activityTextView = activityTextView;
    this.assignmentLabel = assignmentLabel;
    this.assignmentRatingBar = assignmentRatingBar;
    this.credits1TextView = credits1TextView;
    this.creditsLabel = creditsLabel;
    this.creditsProgressBar = creditsProgressBar;
    this.curriculumLabel = curriculumLabel;
    this.curriculumProgressBar = curriculumProgressBar;
    this.curriculumTextView = curriculumTextView;
    this.guideline = guideline;
    this.nameTextView = nameTextView;
    this.pointsTextView = pointsTextView;
    this.tasksLabel = tasksLabel;
    this.tasksRatingBar = tasksRatingBar;
    this.testsLabel = testsLabel;
    this.testsProgressBar = testsProgressBar;
    this.testsTextView = testsTextView;
    this.textView9 = textView9;
  }

  /**
   * Create a new {@code ItemSuccessModuleBinding} instance for an inflated
   * {@code item_success_module} hierarchy.
   *
   * @param rootView The root view of the inflated XML hierarchy.
   */
  public static ItemSuccessModuleBinding bind(View rootView) {
    int id;
    // Labeled block: each lookup stores its ID in id first, so breaking out leaves id pointing at
    // the first absent view. No lookups run after that point.
    missingId: {
      id = R.id.activityLabel;
      // Each cast assumes the layout's view type; a mismatch throws ClassCastException, not the
      // missing-view error.
      TextView activityLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityLabel);
      if (activityLabel == null) {
        break missingId;
      }

      id = R.id.activityTextView;
      TextView activityTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.activityTextView);
      if (activityTextView == null) {
        break missingId;
      }

      id = R.id.assignmentLabel;
      TextView assignmentLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.assignmentLabel);
      if (assignmentLabel == null) {
        break missingId;
      }

      id = R.id.assignmentRatingBar;
      RatingBar assignmentRatingBar = (RatingBar) ViewBindings.findChildViewById(rootView, R.id.assignmentRatingBar);
      if (assignmentRatingBar == null) {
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

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameTextView);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.pointsTextView;
      TextView pointsTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.pointsTextView);
      if (pointsTextView == null) {
        break missingId;
      }

      id = R.id.tasksLabel;
      TextView tasksLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.tasksLabel);
      if (tasksLabel == null) {
        break missingId;
      }

      id = R.id.tasksRatingBar;
      RatingBar tasksRatingBar = (RatingBar) ViewBindings.findChildViewById(rootView, R.id.tasksRatingBar);
      if (tasksRatingBar == null) {
        break missingId;
      }

      id = R.id.testsLabel;
      TextView testsLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.testsLabel);
      if (testsLabel == null) {
        break missingId;
      }

      id = R.id.testsProgressBar;
      ProgressBar testsProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.testsProgressBar);
      if (testsProgressBar == null) {
        break missingId;
      }

      id = R.id.testsTextView;
      TextView testsTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.testsTextView);
      if (testsTextView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView9);
      if (textView9 == null) {
        break missingId;
      }

      // All nineteen children were found; only now is the root cast to ConstraintLayout.
      return new ItemSuccessModuleBinding((ConstraintLayout) rootView, activityLabel,
          activityTextView, assignmentLabel, assignmentRatingBar, credits1TextView, creditsLabel,
          creditsProgressBar, curriculumLabel, curriculumProgressBar, curriculumTextView, guideline,
          nameTextView, pointsTextView, tasksLabel, tasksRatingBar, testsLabel, testsProgressBar,
          testsTextView, textView9);
    }
    // Turns the numeric ID into a readable name such as "com.selmetec.dls:id/activityLabel"; an
    // ID unknown to these Resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException carrying that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
