/*
 * Binds the views of the dialog_buy_course layout, whose root is a LinearLayout, to six public
 * final fields: four TextViews and two Buttons. The inflate methods build that layout and pass its
 * root to bind. bind finds each child by id in a fixed order and constructs the binding only when
 * all six are present. Otherwise it throws a NullPointerException that names the first id it could
 * not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * Only the private constructor sets these fields, and only bind calls it, so no field is ever null
 * once an instance exists.
 */
public final class DialogBuyCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buyableDialogueCost;

  @NonNull
  public final TextView buyableDialogueDuration;

  @NonNull
  public final TextView buyableDialogueInstructor;

  @NonNull
  public final TextView buyableDialogueTitle;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button continueButton;

  /**
   * Does no validation itself; bind has already checked every view before calling it.
   */
  private DialogBuyCourseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buyableDialogueCost, @NonNull TextView buyableDialogueDuration,
      @NonNull TextView buyableDialogueInstructor, @NonNull TextView buyableDialogueTitle,
      @NonNull Button cancelButton, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.buyableDialogueCost = buyableDialogueCost;
    this.buyableDialogueDuration = buyableDialogueDuration;
    this.buyableDialogueInstructor = buyableDialogueInstructor;
    this.buyableDialogueTitle = buyableDialogueTitle;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
  }

  /**
   * Returns the LinearLayout given to bind, with a matching narrowed return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attaching. The root's XML layout attributes are
   * therefore not turned into LayoutParams.
   */
  @NonNull
  public static DialogBuyCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent only to get matching LayoutParams, then attaches separately. attachToParent
   * true with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static DialogBuyCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_buy_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains all six ids. A wrong root type surfaces as a
   * ClassCastException at the cast, but only after all lookups succeed.
   */
  @NonNull
  public static DialogBuyCourseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in declaration order. If both the cost and the title views are missing, the
      // cost id is the one reported.
      id = R.id.buyable_dialogue_cost;
      TextView buyableDialogueCost = ViewBindings.findChildViewById(rootView, id);
      if (buyableDialogueCost == null) {
        break missingId;
      }

      id = R.id.buyable_dialogue_duration;
      TextView buyableDialogueDuration = ViewBindings.findChildViewById(rootView, id);
      if (buyableDialogueDuration == null) {
        break missingId;
      }

      id = R.id.buyable_dialogue_instructor;
      TextView buyableDialogueInstructor = ViewBindings.findChildViewById(rootView, id);
      if (buyableDialogueInstructor == null) {
        break missingId;
      }

      id = R.id.buyable_dialogue_title;
      TextView buyableDialogueTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyableDialogueTitle == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new DialogBuyCourseBinding((LinearLayout) rootView, buyableDialogueCost,
          buyableDialogueDuration, buyableDialogueInstructor, buyableDialogueTitle, cancelButton,
          continueButton);
    }
    // Converts the failing numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
