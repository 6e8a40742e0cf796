/*
 * Binds the item_attendance_course layout, a ConstraintLayout card with a course name, a guideline
 * and five label/value pairs: attendance plan, classes, live class attendance, physical attendance
 * and total attendance. The inflate overloads inflate the layout and defer to bind. bind looks up
 * all twelve children in a fixed order and only constructs the binding once each one is found.
 * Every public field of a returned instance is therefore non-null. A caller fills the value
 * TextViews; the label TextViews sit beside them in the same layout.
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

public final class ItemAttendanceCourseBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same view object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each label field pairs with the TextView field that follows it, such as attendancePlanLabel
   * with attendancePlanTextView. bind requires both halves of every pair, so removing a label from
   * the layout breaks binding even if the code never touches that label.
   */
  @NonNull
  public final TextView attendancePlanLabel;

  @NonNull
  public final TextView attendancePlanTextView;

  @NonNull
  public final TextView classesLabel;

  @NonNull
  public final TextView classesTextView;

  @NonNull
  public final TextView courseNameTextView;

  /**
   * A ConstraintLayout guideline has no drawn content, yet bind still demands a view with this id.
   * Deleting the guideline from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline10;

  @NonNull
  public final TextView liveClassAttendanceLabel;

  @NonNull
  public final TextView liveClassAttendanceTextView;

  @NonNull
  public final TextView physicalAttendanceLabel;

  @NonNull
  public final TextView physicalAttendanceTextView;

  @NonNull
  public final TextView totalAttendanceLabel;

  @NonNull
  public final TextView totalAttendanceTextView;

  /**
   * Private, so instances come only from bind after all twelve lookups succeed. The arguments map
   * one to one, in order, onto the fields.
   */
  private ItemAttendanceCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attendancePlanLabel, @NonNull TextView attendancePlanTextView,
      @NonNull TextView classesLabel, @NonNull TextView classesTextView,
      @NonNull TextView courseNameTextView, @NonNull Guideline guideline10,
      @NonNull TextView liveClassAttendanceLabel, @NonNull TextView liveClassAttendanceTextView,
      @NonNull TextView physicalAttendanceLabel, @NonNull TextView physicalAttendanceTextView,
      @NonNull TextView totalAttendanceLabel, @NonNull TextView totalAttendanceTextView) {
    this.rootView = rootView;
    this.attendancePlanLabel = attendancePlanLabel;
    this.attendancePlanTextView = attendancePlanTextView;
    this.classesLabel = classesLabel;
    this.classesTextView = classesTextView;
    this.courseNameTextView = courseNameTextView;
    this.guideline10 = guideline10;
    this.liveClassAttendanceLabel = liveClassAttendanceLabel;
    this.liveClassAttendanceTextView = liveClassAttendanceTextView;
    this.physicalAttendanceLabel = physicalAttendanceLabel;
    this.physicalAttendanceTextView = physicalAttendanceTextView;
    this.totalAttendanceLabel = totalAttendanceLabel;
    this.totalAttendanceTextView = totalAttendanceTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendanceCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row is detached and its root layout attributes are
    // not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here and honoured by hand below. A true flag with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.item_attendance_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceCourseBinding bind(@NonNull View rootView) {
    int id;
    // The twelve lookups run in the field order above. If attendancePlanLabel through guideline10
    // are found but liveClassAttendanceLabel is not, the block exits on the seventh lookup with id
    // set to liveClassAttendanceLabel. The last five views are never searched.
    missingId: {
      id = R.id.attendancePlanLabel;
      TextView attendancePlanLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attendancePlanLabel == null) {
        break missingId;
      }

      id = R.id.attendancePlanTextView;
      TextView attendancePlanTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attendancePlanTextView == null) {
        break missingId;
      }

      id = R.id.classesLabel;
      TextView classesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (classesLabel == null) {
        break missingId;
      }

      id = R.id.classesTextView;
      TextView classesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (classesTextView == null) {
        break missingId;
      }

      id = R.id.courseNameTextView;
      TextView courseNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
        break missingId;
      }

      id = R.id.guideline10;
      // The cast happens before the null check. A view with this id that is not a Guideline throws
      // ClassCastException rather than reaching the missing-view message below.
      Guideline guideline10 = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.liveClassAttendanceLabel;
      TextView liveClassAttendanceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveClassAttendanceLabel == null) {
        break missingId;
      }

      id = R.id.liveClassAttendanceTextView;
      TextView liveClassAttendanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveClassAttendanceTextView == null) {
        break missingId;
      }

      id = R.id.physicalAttendanceLabel;
      TextView physicalAttendanceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (physicalAttendanceLabel == null) {
        break missingId;
      }

      id = R.id.physicalAttendanceTextView;
      TextView physicalAttendanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (physicalAttendanceTextView == null) {
        break missingId;
      }

      id = R.id.totalAttendanceLabel;
      TextView totalAttendanceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalAttendanceLabel == null) {
        break missingId;
      }

      id = R.id.totalAttendanceTextView;
      TextView totalAttendanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalAttendanceTextView == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's root is not a
      // ConstraintLayout, even though every child was found.
      return new ItemAttendanceCourseBinding((ConstraintLayout) rootView, attendancePlanLabel,
          attendancePlanTextView, classesLabel, classesTextView, courseNameTextView, guideline10,
          liveClassAttendanceLabel, liveClassAttendanceTextView, physicalAttendanceLabel,
          physicalAttendanceTextView, totalAttendanceLabel, totalAttendanceTextView);
    }
    // id holds the first id whose lookup returned null, so the message names exactly one missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
