/*
 * Holds typed references to the views of the item_learning_diary_duty layout: a text view, three
 * date buttons and three matching image views under a ConstraintLayout root. Callers either
 * inflate the layout through one of the two inflate methods, which both end in bind, or pass an
 * already inflated view to bind directly. bind looks up every required child by id and throws when
 * any is absent, so a returned instance has all seven child fields set.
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

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemLearningDiaryDutyBinding {
  /**
   * Outermost view of the layout, exposed only through getRoot; bind casts the view it is given to
   * ConstraintLayout, so any other root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dutyTypeAndNameTextView;

  @NonNull
  public final Button finishDateButton;

  @NonNull
  public final ImageView finishedDateImageView;

  @NonNull
  public final Button plannedDateButton;

  @NonNull
  public final ImageView plannedDateImageView;

  @NonNull
  public final Button recommendedDateButton;

  @NonNull
  public final ImageView recommendedDateImageView;

  private ItemLearningDiaryDutyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dutyTypeAndNameTextView, @NonNull Button finishDateButton,
      @NonNull ImageView finishedDateImageView, @NonNull Button plannedDateButton,
      @NonNull ImageView plannedDateImageView, @NonNull Button recommendedDateButton,
      @NonNull ImageView recommendedDateImageView) {
    this.rootView = rootView;
    this.dutyTypeAndNameTextView = dutyTypeAndNameTextView;
    this.finishDateButton = finishDateButton;
    this.finishedDateImageView = finishedDateImageView;
    this.plannedDateButton = plannedDateButton;
    this.plannedDateImageView = plannedDateImageView;
    this.recommendedDateButton = recommendedDateButton;
    this.recommendedDateImageView = recommendedDateImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ItemLearningDiaryDutyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearningDiaryDutyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root that bind expects while
    // still using parent to build its layout params. Attaching is done separately below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_learning_diary_duty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearningDiaryDutyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each lookup stores its id first and breaks out on null, so the first absent view in this
    // order is the one named; for example, with both finishDateButton and plannedDateButton
    // missing, finishDateButton is reported.
    missingId: {
      id = R.id.dutyTypeAndNameTextView;
      TextView dutyTypeAndNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dutyTypeAndNameTextView == null) {
        break missingId;
      }

      id = R.id.finishDateButton;
      Button finishDateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (finishDateButton == null) {
        break missingId;
      }

      id = R.id.finishedDateImageView;
      ImageView finishedDateImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (finishedDateImageView == null) {
        break missingId;
      }

      id = R.id.plannedDateButton;
      Button plannedDateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (plannedDateButton == null) {
        break missingId;
      }

      id = R.id.plannedDateImageView;
      ImageView plannedDateImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (plannedDateImageView == null) {
        break missingId;
      }

      id = R.id.recommendedDateButton;
      Button recommendedDateButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (recommendedDateButton == null) {
        break missingId;
      }

      id = R.id.recommendedDateImageView;
      ImageView recommendedDateImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (recommendedDateImageView == null) {
        break missingId;
      }

      return new ItemLearningDiaryDutyBinding((ConstraintLayout) rootView, dutyTypeAndNameTextView,
          finishDateButton, finishedDateImageView, plannedDateButton, plannedDateImageView,
          recommendedDateButton, recommendedDateImageView);
    }
    // Reached only through a break, while id still holds the failing lookup; its resource name
    // makes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
