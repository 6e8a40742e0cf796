package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * The binding implementation for the {@code popup_learning_diary_graph_popup} layout resource.
 *
 * <p>The root of this layout is a
 * {@link ConstraintLayout androidx.constraintlayout.widget.ConstraintLayout}.</p>
 */
public final class PopupLearningDiaryGraphPopupBinding {
  /**
   * Four required TextView children hang off this root; a returned binding always holds all four.
   */
  private final ConstraintLayout rootView;

  public final TextView popupDateTextView;

  public final TextView popupLabelTextView;

  public final TextView popupMaxCreditsTextView;

  public final TextView popupTypeNameTextView;

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>This overload, meant for use outside of a {@link ViewGroup},
   * inflates the {@code popup_learning_diary_graph_popup.xml} {@link View View} hierarchy.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the base {@code View} hierarchy
   *     into the return type.
   */
  public static PopupLearningDiaryGraphPopupBinding inflate(LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes are ignored and the view stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Perform inflation from XML and apply a class-specific base binding.
   *
   * <p>After inflation, if <code>attachToParent</code> is set to {@code true},
   * the root of the {@code View} hierarchy described by the return type is
   * added to the parent {@code ViewGroup}. Otherwise, no attachment occurs.</p>
   *
   * @param inflater The {@code LayoutInflater} used to inflate the
   *     {@code View} hierarchy.
   * @param parent This will be the parent of the {@code View} hierarchy.
   * @param attachToParent A boolean indicating whether the inflated hierarchy should be
   *     attached to the given parent.
   */
  public static PopupLearningDiaryGraphPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is returned and attached separately.
    View rootView = inflater.inflate(R.layout.popup_learning_diary_graph_popup, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if parent is null and attachToParent is true.
      parent.addView(rootView);
    }
    return bind(rootView);
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  private PopupLearningDiaryGraphPopupBinding(ConstraintLayout rootView, TextView popupDateTextView,
      TextView popupLabelTextView, TextView popupMaxCreditsTextView, TextView popupTypeNameTextView) {
    this.rootView = rootView;
    this.popupDateTextView = popupDateTextView;
    this.popupLabelTextView = popupLabelTextView;
    this.popupMaxCreditsTextView = popupMaxCreditsTextView;
    this.popupTypeNameTextView = popupTypeNameTextView;
  }

  /**
   * Create a new {@code PopupLearningDiaryGraphPopupBinding} instance for an inflated
   * {@code popup_learning_diary_graph_popup} hierarchy.
   *
   * @param rootView The root view of the inflated XML hierarchy.
   */
  public static PopupLearningDiaryGraphPopupBinding bind(View rootView) {
    int id;
    // id is set before each lookup; breaking out leaves it at the first missing view, and no later
    // views are looked up.
    missingId: {
      id = R.id.popupDateTextView;
      TextView popupDateTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.popupDateTextView);
      if (popupDateTextView == null) {
        break missingId;
      }

      id = R.id.popupLabelTextView;
      TextView popupLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.popupLabelTextView);
      if (popupLabelTextView == null) {
        break missingId;
      }

      id = R.id.popupMaxCreditsTextView;
      TextView popupMaxCreditsTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.popupMaxCreditsTextView);
      if (popupMaxCreditsTextView == null) {
        break missingId;
      }

      id = R.id.popupTypeNameTextView;
      TextView popupTypeNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.popupTypeNameTextView);
      if (popupTypeNameTextView == null) {
        break missingId;
      }

      // The root cast happens after all children are found, so a missing child is reported first.
      return new PopupLearningDiaryGraphPopupBinding((ConstraintLayout) rootView, popupDateTextView,
          popupLabelTextView, popupMaxCreditsTextView, popupTypeNameTextView);
    }
    // The message carries the full name, e.g. "com.selmetec.dls:id/popupDateTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
