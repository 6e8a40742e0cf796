/*
 * Binds the item_attendance_label layout, a ConstraintLayout holding one labelTextView. bind is
 * the only path that constructs it, and both inflate overloads end there.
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

public final class ItemAttendanceLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelTextView;

  /**
   * Private; bind calls it only after labelTextView has been found, so the field is never null.
   */
  private ItemAttendanceLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttendanceLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container; the row is also left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttendanceLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater is always false; attaching is done by the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_attendance_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttendanceLabelBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the labeled block has only one exit. A null result jumps to the
    // exception, and a match falls through to the return.
    missingId: {
      id = R.id.labelTextView;
      TextView labelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      return new ItemAttendanceLabelBinding((ConstraintLayout) rootView, labelTextView);
    }
    // The numeric id is turned into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
