/*
 * Binds the views of the dialog_delete_profile layout, whose root is a LinearLayout, to three
 * final fields: one TextView and two Buttons. The inflate methods inflate the layout and call bind
 * on its root. bind checks each id in turn and builds the binding only if all three are found.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class DialogDeleteProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final Button dialogDeleteNegativeButton;

  @NonNull
  public final Button dialogDeletePositiveButton;

  /**
   * Only bind calls this, after confirming all three views exist.
   */
  private DialogDeleteProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView deleteText,
      @NonNull Button dialogDeleteNegativeButton, @NonNull Button dialogDeletePositiveButton) {
    this.rootView = rootView;
    this.deleteText = deleteText;
    this.dialogDeleteNegativeButton = dialogDeleteNegativeButton;
    this.dialogDeletePositiveButton = dialogDeletePositiveButton;
  }

  /**
   * Returns the LinearLayout passed to bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is attached with addView
   * rather than by the inflater.
   */
  @NonNull
  public static DialogDeleteProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout with all three ids beneath it. The cast at the end runs only
   * after the lookups succeed.
   */
  @NonNull
  public static DialogDeleteProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // If both this view and a button are missing, delete_text is reported because it is checked
      // first.
      id = R.id.delete_text;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.dialog_delete_negative_button;
      Button dialogDeleteNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialog_delete_positive_button;
      Button dialogDeletePositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeletePositiveButton == null) {
        break missingId;
      }

      return new DialogDeleteProfileBinding((LinearLayout) rootView, deleteText,
          dialogDeleteNegativeButton, dialogDeletePositiveButton);
    }
    // Builds the exception message from the full resource name of the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
