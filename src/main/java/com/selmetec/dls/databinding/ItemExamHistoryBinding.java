/*
 * Binds the eleven views of the item_exam_history layout: ten TextViews and a Guideline. Both
 * inflate overloads inflate that layout and end in bind. bind walks the IDs in a fixed order,
 * stops at the first missing one, and otherwise passes every view, in that same order, to the
 * private constructor along with the ConstraintLayout root. The public fields are final, so a
 * binding never changes which views it points to.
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
//   ItemExamHistoryBinding.inflate(layoutInflater)               // when view is not needed
//   ItemExamHistoryBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemExamHistoryBinding.bind(view)                            // view was already inflated

public final class ItemExamHistoryBinding implements ViewBinding {

  /**
   * Same object that was passed to bind and returned by getRoot. Every view field is a descendant
   * of it.
   */
  private final ConstraintLayout rootView;

  /** The view that displays the title of the exam */
  @NonNull
  public final TextView examHistoryTitleTextView;

  /** The view that shows the extraordinary label */
  @NonNull
  public final TextView extraordinaryLabel;

  /** The view that shows if the exam is extraordinary */
  @NonNull
  public final TextView extraordinaryTextView;

  /** The guideline layout view from the constraint layout */
  @NonNull
  public final Guideline guideline11;

  /** The view that shows the held date of the exam */
  @NonNull
  public final TextView heldDateTextView;

  /** The view that shows the held label */
  @NonNull
  public final TextView heldLabel;

  /** The view that displays the registration date of the exam */
  @NonNull
  public final TextView registeredDateTextView;

  /** The view that shows the registered label */
  @NonNull
  public final TextView registeredLabel;

  /** The view that shows the status label */
  @NonNull
  public final TextView statusLabel;

  /** The view that displays the status of the exam */
  @NonNull
  public final TextView statusTextView;

  /**
   * Parameter order mirrors bind's lookup order. Nine of the views are TextView, so a reordered
   * call still compiles but puts views in the wrong fields.
   */
  private ItemExamHistoryBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView examHistoryTitleTextView,
      @NonNull TextView extraordinaryLabel,
      @NonNull TextView extraordinaryTextView,
      @NonNull Guideline guideline11,
      @NonNull TextView heldDateTextView,
      @NonNull TextView heldLabel,
      @NonNull TextView registeredDateTextView,
      @NonNull TextView registeredLabel,
      @NonNull TextView statusLabel,
      @NonNull TextView statusTextView) {
    this.rootView = rootView;
    this.examHistoryTitleTextView = examHistoryTitleTextView;
    this.extraordinaryLabel = extraordinaryLabel;
    this.extraordinaryTextView = extraordinaryTextView;
    this.guideline11 = guideline11;
    this.heldDateTextView = heldDateTextView;
    this.heldLabel = heldLabel;
    this.registeredDateTextView = registeredDateTextView;
    this.registeredLabel = registeredLabel;
    this.statusLabel = statusLabel;
    this.statusTextView = statusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_ attributes yield no layout params and the view
    // is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false lets the inflater build the root's params for that
    // parent without adding it. The add happens only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_exam_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the ten lookups, so a break out of this block leaves the
    // exception naming the first missing ID. Any later IDs are not searched.
    missingId: {
      id = R.id.examHistoryTitleTextView;
      TextView examHistoryTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (examHistoryTitleTextView == null) {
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

      id = R.id.guideline11;
      // The Guideline cast throws ClassCastException if a view of another class carries this ID,
      // before the missing-view check can run.
      Guideline guideline11 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.heldDateTextView;
      TextView heldDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heldDateTextView == null) {
        break missingId;
      }

      // Example: if heldLabel is absent, five views have already been found and are discarded. id
      // is R.id.heldLabel, and the four remaining IDs are skipped, so only this one gap is
      // reported.
      id = R.id.heldLabel;
      TextView heldLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (heldLabel == null) {
        break missingId;
      }

      id = R.id.registeredDateTextView;
      TextView registeredDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registeredDateTextView == null) {
        break missingId;
      }

      id = R.id.registeredLabel;
      TextView registeredLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (registeredLabel == null) {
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

      // Built only after all ten lookups succeed. The root cast to ConstraintLayout is the last
      // check, and it throws ClassCastException for any other root class.
      return new ItemExamHistoryBinding((ConstraintLayout) rootView, examHistoryTitleTextView,
          extraordinaryLabel, extraordinaryTextView, guideline11, heldDateTextView, heldLabel,
          registeredDateTextView, registeredLabel, statusLabel, statusTextView);
    }
    // getResourceName turns the numeric ID into its package:id/name string, so the message names
    // the view to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
