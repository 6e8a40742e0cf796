/*
 * Binds the item_attendance_statistic layout, a ConstraintLayout row with four text views:
 * approved, attendance, name and unapproved. The inflate overloads inflate the layout without
 * attaching it, add it to the parent only on request, and delegate to bind. bind resolves the four
 * children in a fixed order. It returns a fully populated binding or throws NullPointerException
 * naming the first view it could not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemAttendanceStatisticBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout; getRoot returns this object without wrapping
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * approvedTextView and unapprovedTextView are separate required children, and bind fails if
   * either id is absent from the layout.
   */
  @NonNull
  public final TextView approvedTextView;

  @NonNull
  public final TextView attendanceTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView unapprovedTextView;

  /**
   * Private, reachable only from bind; the argument order matches the field order.
   */
  private ItemAttendanceStatisticBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView approvedTextView, @NonNull TextView attendanceTextView,
      @NonNull TextView nameTextView, @NonNull TextView unapprovedTextView) {
    this.rootView = rootView;
    this.approvedTextView = approvedTextView;
    this.attendanceTextView = attendanceTextView;
    this.nameTextView = nameTextView;
    this.unapprovedTextView = unapprovedTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendanceStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and its layout_
    // attributes go unused until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView means parent, when given, supplies layout
    // params even when the view is not attached.
    View root = inflater.inflate(R.layout.item_attendance_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceStatisticBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is approvedTextView, attendanceTextView, nameTextView, unapprovedTextView. With
    // only nameTextView missing, the first two succeed and the block exits with id on
    // nameTextView, so unapprovedTextView is never looked up.
    missingId: {
      id = R.id.approvedTextView;
      TextView approvedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (approvedTextView == null) {
        break missingId;
      }

      id = R.id.attendanceTextView;
      TextView attendanceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (attendanceTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.unapprovedTextView;
      TextView unapprovedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unapprovedTextView == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found. A non-ConstraintLayout root
      // fails here with ClassCastException.
      return new ItemAttendanceStatisticBinding((ConstraintLayout) rootView, approvedTextView,
          attendanceTextView, nameTextView, unapprovedTextView);
    }
    // Resources.getResourceName throws Resources.NotFoundException for an id it does not know,
    // which would mask this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
