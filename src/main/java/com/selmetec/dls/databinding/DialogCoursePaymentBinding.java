/*
 * Binds the views of the dialog_course_payment layout, whose root is a ConstraintLayout, to four
 * final fields: two TextViews and two Buttons. The inflate methods inflate that layout and hand
 * its root to bind. bind either finds every id and builds the binding, or throws a
 * NullPointerException naming the first absent id. Instances are only ever built with all four
 * views present.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class DialogCoursePaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same id names as the buy-course binding. Lookups are limited to the tree under the
   * given root, so the two layouts do not clash.
   */
  @NonNull
  public final TextView buyableDialogueCost;

  @NonNull
  public final TextView buyableDialogueTitle;

  @NonNull
  public final Button cancelPayableButton;

  @NonNull
  public final Button proceedPayableButton;

  /**
   * Reachable only through bind, after all four lookups have succeeded.
   */
  private DialogCoursePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView buyableDialogueCost, @NonNull TextView buyableDialogueTitle,
      @NonNull Button cancelPayableButton, @NonNull Button proceedPayableButton) {
    this.rootView = rootView;
    this.buyableDialogueCost = buyableDialogueCost;
    this.buyableDialogueTitle = buyableDialogueTitle;
    this.cancelPayableButton = cancelPayableButton;
    this.proceedPayableButton = proceedPayableButton;
  }

  /**
   * Returns the root passed to bind, typed as ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoursePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. With
   * false, parent only supplies LayoutParams.
   */
  @NonNull
  public static DialogCoursePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_course_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all four ids. The cast happens only after the
   * lookups, so a missing view is reported before a wrong root type.
   */
  @NonNull
  public static DialogCoursePaymentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Checked first: if this view and any later one are missing, the cost id is the one named in
      // the exception.
      id = R.id.buyable_dialogue_cost;
      TextView buyableDialogueCost = ViewBindings.findChildViewById(rootView, id);
      if (buyableDialogueCost == null) {
        break missingId;
      }

      id = R.id.buyable_dialogue_title;
      TextView buyableDialogueTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyableDialogueTitle == null) {
        break missingId;
      }

      id = R.id.cancel_payable_button;
      Button cancelPayableButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPayableButton == null) {
        break missingId;
      }

      id = R.id.proceed_payable_button;
      Button proceedPayableButton = ViewBindings.findChildViewById(rootView, id);
      if (proceedPayableButton == null) {
        break missingId;
      }

      return new DialogCoursePaymentBinding((ConstraintLayout) rootView, buyableDialogueCost,
          buyableDialogueTitle, cancelPayableButton, proceedPayableButton);
    }
    // Reached only by a break. id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
