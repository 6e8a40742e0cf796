/*
 * Binds the item_obligation_assignment layout, a ConstraintLayout root with one required name text
 * view. Inflation through either inflate method ends in bind, which returns the binding or throws
 * when that text view is absent.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemObligationAssignmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView obligationAssignmentNameTextView;

  private ItemObligationAssignmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView obligationAssignmentNameTextView) {
    this.rootView = rootView;
    this.obligationAssignmentNameTextView = obligationAssignmentNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given a container's layout
   * params.
   */
  @NonNull
  public static ItemObligationAssignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObligationAssignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated layout root as the return value for bind; attaching happens
    // next and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_obligation_assignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObligationAssignmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The single lookup breaks out on null, which skips construction and falls through to the
    // exception.
    missingId: {
      id = R.id.obligationAssignmentNameTextView;
      TextView obligationAssignmentNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (obligationAssignmentNameTextView == null) {
        break missingId;
      }

      return new ItemObligationAssignmentBinding((ConstraintLayout) rootView,
          obligationAssignmentNameTextView);
    }
    // Turns the missing view's id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
