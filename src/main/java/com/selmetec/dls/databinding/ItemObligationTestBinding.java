/*
 * Binds the item_obligation_test layout, which has a ConstraintLayout root and one required test
 * name text view. The inflate overloads inflate it and call bind, which returns a binding only
 * when the text view is found and otherwise throws, naming the missing id.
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

public final class ItemObligationTestBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView obligationTestNameTextView;

  private ItemObligationTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView obligationTestNameTextView) {
    this.rootView = rootView;
    this.obligationTestNameTextView = obligationTestNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObligationTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObligationTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the view bind receives. The view is only added
    // to parent when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_obligation_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObligationTestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // A null result breaks out here, skipping construction.
    missingId: {
      id = R.id.obligationTestNameTextView;
      TextView obligationTestNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (obligationTestNameTextView == null) {
        break missingId;
      }

      return new ItemObligationTestBinding((ConstraintLayout) rootView, obligationTestNameTextView);
    }
    // id still holds the failed lookup, which becomes the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
