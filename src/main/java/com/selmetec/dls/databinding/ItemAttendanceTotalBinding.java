/*
 * Binds the item_attendance_total layout, a ConstraintLayout with a guideline and four label/value
 * pairs: attendance plan, live class attendance, physical attendance and total attendance. It has
 * the same pairs as ItemAttendanceCourseBinding but no course name or classes views. The inflate
 * overloads inflate the layout and pass it to bind. bind requires all nine children and builds the
 * binding only when every lookup succeeds. A caller can therefore use any field without a null
 * check.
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

public final class ItemAttendanceTotalBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated or supplied root after a cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Labels and values come in adjacent pairs, such as attendancePlanLabel with
   * attendancePlanTextView. bind treats each label as required even though only the value views
   * carry data.
   */
  @NonNull
  public final TextView attendancePlanLabel;

  @NonNull
  public final TextView attendancePlanTextView;

  /**
   * A layout guideline with no drawn content, still required by bind. Renaming or removing it in
   * the layout makes bind throw.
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
   * Private; bind passes the nine found children in field order after the last lookup succeeds.
   */
  private ItemAttendanceTotalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView attendancePlanLabel, @NonNull TextView attendancePlanTextView,
      @NonNull Guideline guideline10, @NonNull TextView liveClassAttendanceLabel,
      @NonNull TextView liveClassAttendanceTextView, @NonNull TextView physicalAttendanceLabel,
      @NonNull TextView physicalAttendanceTextView, @NonNull TextView totalAttendanceLabel,
      @NonNull TextView totalAttendanceTextView) {
    this.rootView = rootView;
    this.attendancePlanLabel = attendancePlanLabel;
    this.attendancePlanTextView = attendancePlanTextView;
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
  public static ItemAttendanceTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false: the inflater has no container for layout params, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and the addView below does it when asked. attachToParent true
    // with a null parent ends in NullPointerException.
    View root = inflater.inflate(R.layout.item_attendance_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceTotalBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups follow the field order. For a layout lacking only guideline10, the first
    // two lookups succeed and the third breaks out with id set to guideline10. The six views after
    // it are never searched.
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

      id = R.id.guideline10;
      // The cast precedes the null check, so a non-Guideline view under this id throws
      // ClassCastException instead of the missing-view error.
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

      // Every child is non-null here; only the root cast to ConstraintLayout can still fail.
      return new ItemAttendanceTotalBinding((ConstraintLayout) rootView, attendancePlanLabel,
          attendancePlanTextView, guideline10, liveClassAttendanceLabel,
          liveClassAttendanceTextView, physicalAttendanceLabel, physicalAttendanceTextView,
          totalAttendanceLabel, totalAttendanceTextView);
    }
    // id names the first missing child, and getResourceName converts it to a readable resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
