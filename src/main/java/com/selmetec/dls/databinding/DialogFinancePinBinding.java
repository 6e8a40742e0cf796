/*
 * Binds the views of the dialog_finance_pin layout, whose root is a ConstraintLayout, to five
 * final fields: two Buttons, an EditText, a TextView and a ProgressBar. The inflate methods build
 * that layout and pass its root to bind. bind finds each id in a fixed order and constructs the
 * binding only when all five exist. A missing view ends in a NullPointerException naming its id.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class DialogFinancePinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up through R.id.cancelButton, which is a different id resource from the cancel_button
   * id used by the buy-course layout.
   */
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button okButton;

  @NonNull
  public final EditText pinEditText;

  @NonNull
  public final TextView pinTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Reached only from bind, so every argument is already known to be non-null.
   */
  private DialogFinancePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Button okButton, @NonNull EditText pinEditText,
      @NonNull TextView pinTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.pinEditText = pinEditText;
    this.pinTextView = pinTextView;
    this.progressBar = progressBar;
  }

  /**
   * Returns the ConstraintLayout handed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's XML layout attributes do not become LayoutParams and the
   * view stays detached.
   */
  @NonNull
  public static DialogFinancePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies LayoutParams only. When attachToParent is true, parent must be non-null,
   * because addView is called on it.
   */
  @NonNull
  public static DialogFinancePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_finance_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing all five ids. A wrong root type only shows up
   * as a ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static DialogFinancePinBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // With several views missing, the earliest in this order is reported. If both okButton and
      // progressBar are absent, okButton is named.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.pinEditText;
      EditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.pinTextView;
      TextView pinTextView = ViewBindings.findChildViewById(rootView, id);
      if (pinTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogFinancePinBinding((ConstraintLayout) rootView, cancelButton, okButton,
          pinEditText, pinTextView, progressBar);
    }
    // The full resource name of the failing id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
