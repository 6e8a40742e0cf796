/*
 * Binds the twelve views of the item_current_exam layout: eleven TextViews and one Guideline. The
 * two inflate overloads create the tree from that layout, optionally add it to a parent, and pass
 * the root to bind. bind resolves the children one by one and passes them, in the same order, to
 * the private constructor. Each field is final and required, so a layout that drops or renames any
 * of these IDs makes every binding attempt throw.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

// INSTANTIATION CODE
//   ItemCurrentExamBinding.inflate(layoutInflater)               // when view is not needed
//   ItemCurrentExamBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemCurrentExamBinding.bind(view)                            // view was already inflated

public final class ItemCurrentExamBinding implements ViewBinding {

  /**
   * The ConstraintLayout that bind received; getRoot returns this exact object, so adding it to a
   * parent adds every view referenced by the fields below.
   */
  private final ConstraintLayout rootView;

  /** The view that displays the title of the current exam */
  @NonNull
  public final TextView examCurrentTitleTextView;

  /** The view that shows the extraordinary label */
  @NonNull
  public final TextView extraordinaryLabel;

  /** The view that shows if the examination is extraordinary */
  @NonNull
  public final TextView extraordinaryTextView;

  /** The guideline layout view from the constraint layout */
  @NonNull
  public final Guideline guideline11;

  /** The view that shows the price label */
  @NonNull
  public final TextView priceLabel;

  /** The view that shows the cost of the examination */
  @NonNull
  public final TextView priceTextView;

  /** The view that displays the registration date of the current exam */
  @NonNull
  public final TextView registeredDateTextView;

  /** The view that shows the registered label */
  @NonNull
  public final TextView registeredLabel;

  /** The view that shows the registration open label */
  @NonNull
  public final TextView registrationOpen;

  /** The view that displays if the registration for the exam is open or not */
  @NonNull
  public final TextView registrationOpenTextView;

  /** The view that shows the status label */
  @NonNull
  public final TextView statusLabel;

  /** The view that displays the status of the current exam */
  @NonNull
  public final TextView statusTextView;

  /**
   * Parameters follow the order of the lookups in bind. Most are TextView, so swapping two in the
   * call compiles and silently binds the wrong views to the wrong fields.
   */
  private ItemCurrentExamBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView examCurrentTitleTextView,
      @NonNull TextView extraordinaryLabel,
      @NonNull TextView extraordinaryTextView,
      @NonNull Guideline guideline11,
      @NonNull TextView priceLabel,
      @NonNull TextView priceTextView,
      @NonNull TextView registeredDateTextView,
      @NonNull TextView registeredLabel,
      @NonNull TextView registrationOpen,
      @NonNull TextView registrationOpenTextView,
      @NonNull TextView statusLabel,
      @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.examCurrentTitleTextView = examCurrentTitleTextView;
    this.extraordinaryLabel = extraordinaryLabel;
    this.extraordinaryTextView = extraordinaryTextView;
    this.guideline11 = guideline11;
    this.priceLabel = priceLabel;
    this.priceTextView = priceTextView;
    this.registeredDateTextView = registeredDateTextView;
    this.registeredLabel = registeredLabel;
    this.registrationOpen = registrationOpen;
    this.registrationOpenTextView = registrationOpenTextView;
    this.statusLabel = statusLabel;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCurrentExamBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes produce no layout params, and the returned
    // view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCurrentExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching lets the parent's layout params type apply to the
    // root. The explicit addView follows only when asked, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_current_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCurrentExamBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it at the first absent ID. Lookups
    // that come after it are skipped.
    missingId: {
      id = R.id.examCurrentTitleTextView;
      TextView examCurrentTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (examCurrentTitleTextView == null) {
        break missingId;
      }

      id = R.id.extraordinaryLabel;
      TextView extraordinaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extraordinaryLabel == null) {
        break missingId;
      }

      id = R.id.extraordinaryTextView;
      TextView extraordinaryTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (extraordinaryTextView == null) {
        break missingId;
      }

      // Unlike the TextView lookups, this cast expects a Guideline. A view with this ID of any
      // other class fails with ClassCastException, not with the missing-view exception.
      id = R.id.guideline11;
      Guideline guideline11 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.priceLabel;
      TextView priceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.registeredDateTextView;
      TextView registeredDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registeredDateTextView == null) {
        break missingId;
      }

      // Example: if registeredLabel is absent, seven views have already been found and are
      // dropped. id is R.id.registeredLabel, and the remaining four IDs are not checked, so only
      // the first gap in the order is reported.
      id = R.id.registeredLabel;
      TextView registeredLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registeredLabel == null) {
        break missingId;
      }

      id = R.id.registrationOpen;
      TextView registrationOpen = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registrationOpen == null) {
        break missingId;
      }

      id = R.id.registrationOpenTextView;
      TextView registrationOpenTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registrationOpenTextView == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      TextView statusLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child has been found. A root of
      // another type therefore fails here with ClassCastException, after all twelve lookups
      // succeed.
      return new ItemCurrentExamBinding((ConstraintLayout) rootView, examCurrentTitleTextView,
          extraordinaryLabel, extraordinaryTextView, guideline11, priceLabel, priceTextView,
          registeredDateTextView, registeredLabel, registrationOpen, registrationOpenTextView,
          statusLabel, statusTextView);
    }
    // getResourceName maps the int id back to its package:id/name string, so the message names the
    // view to restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
