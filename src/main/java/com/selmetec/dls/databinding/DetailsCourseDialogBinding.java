/*
 * Binds the views of the details_course_dialog layout, whose root is a ScrollView, to typed final
 * fields. Both inflate methods build the view tree from that layout and pass its root to bind.
 * bind looks up sixteen child views by id in a fixed order. It either builds the binding from all
 * of them or throws a NullPointerException naming the first id it could not find. So an instance
 * only exists with every field set, and callers can read the fields without null checks.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.views.HtmlTextView;

/**
 * Instances never change: every field is final and is set once in the private constructor.
 */
public final class DetailsCourseDialogBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  /**
   * countGroup and dateGroup are ConstraintLayout Group helpers. Changing the visibility of one
   * applies it to every view the group references in the layout.
   */
  @NonNull
  public final Group countGroup;

  @NonNull
  public final Group dateGroup;

  @NonNull
  public final HtmlTextView descriptionTextView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final View dividerView2;

  @NonNull
  public final TextView endDateTextView;

  @NonNull
  public final TextView labelEndDateTextView;

  @NonNull
  public final TextView labelModulesTextView;

  @NonNull
  public final TextView labelStartDateText;

  @NonNull
  public final TextView labelUnitsTextView;

  @NonNull
  public final TextView moduleCountTextView;

  @NonNull
  public final TextView startDateTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitCountTextView;

  /**
   * Private, so bind is the only way to get an instance. It does no checks of its own and relies
   * on bind having found every view.
   */
  private DetailsCourseDialogBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull Group countGroup, @NonNull Group dateGroup,
      @NonNull HtmlTextView descriptionTextView, @NonNull View dividerView,
      @NonNull View dividerView2, @NonNull TextView endDateTextView,
      @NonNull TextView labelEndDateTextView, @NonNull TextView labelModulesTextView,
      @NonNull TextView labelStartDateText, @NonNull TextView labelUnitsTextView,
      @NonNull TextView moduleCountTextView, @NonNull TextView startDateTextView,
      @NonNull TextView titleTextView, @NonNull TextView unitCountTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.countGroup = countGroup;
    this.dateGroup = dateGroup;
    this.descriptionTextView = descriptionTextView;
    this.dividerView = dividerView;
    this.dividerView2 = dividerView2;
    this.endDateTextView = endDateTextView;
    this.labelEndDateTextView = labelEndDateTextView;
    this.labelModulesTextView = labelModulesTextView;
    this.labelStartDateText = labelStartDateText;
    this.labelUnitsTextView = labelUnitsTextView;
    this.moduleCountTextView = moduleCountTextView;
    this.startDateTextView = startDateTextView;
    this.titleTextView = titleTextView;
    this.unitCountTextView = unitCountTextView;
  }

  /**
   * Returns the same view object that was passed to bind. The cast in bind is what makes the
   * narrowed ScrollView type hold.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot turn the root's layout attributes into LayoutParams, and
   * the view is left unattached.
   */
  @NonNull
  public static DetailsCourseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets LayoutParams suited to it. Attaching
   * is done separately below. If attachToParent is true, parent must not be null, or the addView
   * call throws a NullPointerException.
   */
  @NonNull
  public static DetailsCourseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.details_course_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a required view is missing, the exception is thrown after
    // the root has already been added to the parent.
    return bind(root);
  }

  /**
   * Preconditions: rootView must be a ScrollView, or the cast below throws ClassCastException, and
   * it must contain a view for each of the sixteen ids.
   */
  @NonNull
  public static DetailsCourseDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A successful run returns from inside this block. Any break skips the return and falls
    // through to the throw, with id still holding the lookup that failed.
    missingId: {
      // The order of lookups decides which id gets reported. If both barrier2 and dateGroup are
      // missing, the block breaks at barrier2 first, so only that one is named.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.countGroup;
      Group countGroup = ViewBindings.findChildViewById(rootView, id);
      if (countGroup == null) {
        break missingId;
      }

      id = R.id.dateGroup;
      Group dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      HtmlTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.dividerView2;
      View dividerView2 = ViewBindings.findChildViewById(rootView, id);
      if (dividerView2 == null) {
        break missingId;
      }

      id = R.id.endDateTextView;
      TextView endDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (endDateTextView == null) {
        break missingId;
      }

      id = R.id.labelEndDateTextView;
      TextView labelEndDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelEndDateTextView == null) {
        break missingId;
      }

      id = R.id.labelModulesTextView;
      TextView labelModulesTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelModulesTextView == null) {
        break missingId;
      }

      id = R.id.labelStartDateText;
      TextView labelStartDateText = ViewBindings.findChildViewById(rootView, id);
      if (labelStartDateText == null) {
        break missingId;
      }

      id = R.id.labelUnitsTextView;
      TextView labelUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelUnitsTextView == null) {
        break missingId;
      }

      id = R.id.moduleCountTextView;
      TextView moduleCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (moduleCountTextView == null) {
        break missingId;
      }

      id = R.id.startDateTextView;
      TextView startDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (startDateTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitCountTextView;
      TextView unitCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitCountTextView == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. So a missing child is reported before
      // a wrong root type is noticed.
      return new DetailsCourseDialogBinding((ScrollView) rootView, barrier, barrier2, countGroup,
          dateGroup, descriptionTextView, dividerView, dividerView2, endDateTextView,
          labelEndDateTextView, labelModulesTextView, labelStartDateText, labelUnitsTextView,
          moduleCountTextView, startDateTextView, titleTextView, unitCountTextView);
    }
    // getResourceName gives the full name in package:type/entry form, for example ending in
    // id/barrier2. This turns the numeric id into something readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
