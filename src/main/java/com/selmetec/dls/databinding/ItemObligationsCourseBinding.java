/*
 * Binds the item_obligations_course layout, a ConstraintLayout root with one required course name
 * text view. Both inflate methods inflate the layout and hand its root to bind, which builds the
 * binding or throws if the text view is absent.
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

public final class ItemObligationsCourseBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView obligationsCourseNameTextView;

  private ItemObligationsCourseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView obligationsCourseNameTextView) {
    this.rootView = rootView;
    this.obligationsCourseNameTextView = obligationsCourseNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemObligationsCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemObligationsCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the inflated root instead of parent; attaching follows
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_obligations_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemObligationsCourseBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // This is the only lookup; on null the block is left and the exception below is thrown instead
    // of building the binding.
    missingId: {
      id = R.id.obligationsCourseNameTextView;
      TextView obligationsCourseNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (obligationsCourseNameTextView == null) {
        break missingId;
      }

      return new ItemObligationsCourseBinding((ConstraintLayout) rootView,
          obligationsCourseNameTextView);
    }
    // The id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
