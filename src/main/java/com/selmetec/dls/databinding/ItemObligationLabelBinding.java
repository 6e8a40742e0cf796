/*
 * Binds the item_obligation_label layout, whose ConstraintLayout root must contain labelTextView.
 * Both inflate methods inflate the layout and delegate to bind, which also accepts a view inflated
 * elsewhere and throws if the label is missing.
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

public final class ItemObligationLabelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelTextView;

  private ItemObligationLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView labelTextView) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObligationLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObligationLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; with attachToParent true, the parent
    // receives it afterwards and must be non-null.
    View root = inflater.inflate(R.layout.item_obligation_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObligationLabelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A null lookup breaks to the code after this block, leaving id set for the error message.
    missingId: {
      id = R.id.labelTextView;
      TextView labelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the view passed to bind is not a
      // ConstraintLayout.
      return new ItemObligationLabelBinding((ConstraintLayout) rootView, labelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
