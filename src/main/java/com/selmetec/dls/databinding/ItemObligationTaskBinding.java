/*
 * Binds the item_obligation_task layout, a ConstraintLayout root with one required task name text
 * view. Either inflate method inflates the layout and calls bind, which returns a binding holding
 * that text view or throws a NullPointerException naming its id.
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

public final class ItemObligationTaskBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView obligationTaskNameTextView;

  private ItemObligationTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView obligationTaskNameTextView) {
    this.rootView = rootView;
    this.obligationTaskNameTextView = obligationTaskNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObligationTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObligationTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot returns the layout root rather than parent, which bind needs;
    // a true attachToParent then adds it to a parent that must not be null.
    View root = inflater.inflate(R.layout.item_obligation_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObligationTaskBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Breaking out on null skips the constructor and leads to the exception below.
    missingId: {
      id = R.id.obligationTaskNameTextView;
      TextView obligationTaskNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (obligationTaskNameTextView == null) {
        break missingId;
      }

      return new ItemObligationTaskBinding((ConstraintLayout) rootView, obligationTaskNameTextView);
    }
    // The failing id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
