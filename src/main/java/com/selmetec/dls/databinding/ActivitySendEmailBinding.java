/*
 * Binds the activity_send_email layout, whose root is a RelativeLayout, to typed fields for two
 * text inputs, a clickable layout with its label, a progress bar and a floating action button.
 * inflate builds the tree and passes its root to bind, which looks up each child by ID in
 * declaration order and then calls the private constructor. bind can also be used alone on a tree
 * that is already inflated.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Every public field is final and non-null, because the only constructor is private and is called
 * from bind after all lookups have succeeded.
 */
public final class ActivitySendEmailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editSendEmailContent;

  @NonNull
  public final EditText editSendEmailSubject;

  @NonNull
  public final LinearLayout layoutSendEmailReceiverSelectionBtn;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FloatingActionButton sendEmailFab;

  @NonNull
  public final TextView txtSendEmailReceiverSelectionBtn;

  private ActivitySendEmailBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editSendEmailContent, @NonNull EditText editSendEmailSubject,
      @NonNull LinearLayout layoutSendEmailReceiverSelectionBtn, @NonNull ProgressBar progressBar,
      @NonNull FloatingActionButton sendEmailFab,
      @NonNull TextView txtSendEmailReceiverSelectionBtn) {
    this.rootView = rootView;
    this.editSendEmailContent = editSendEmailContent;
    this.editSendEmailSubject = editSendEmailSubject;
    this.layoutSendEmailReceiverSelectionBtn = layoutSendEmailReceiverSelectionBtn;
    this.progressBar = progressBar;
    this.sendEmailFab = sendEmailFab;
    this.txtSendEmailReceiverSelectionBtn = txtSendEmailReceiverSelectionBtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, is returned; the parent,
    // when given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_send_email, parent, false);
    // A true flag with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, or the cast in the return throws ClassCastException after
   * the lookups.
   */
  @NonNull
  public static ActivitySendEmailBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, which the message below
    // relies on.
    missingId: {
      id = R.id.editSendEmailContent;
      EditText editSendEmailContent = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editSendEmailContent == null) {
        break missingId;
      }

      id = R.id.editSendEmailSubject;
      EditText editSendEmailSubject = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editSendEmailSubject == null) {
        break missingId;
      }

      id = R.id.layoutSendEmailReceiverSelectionBtn;
      LinearLayout layoutSendEmailReceiverSelectionBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSendEmailReceiverSelectionBtn == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The layout ID is send_email_fab while the field is sendEmailFab, so a missing button is
      // reported under the layout's name.
      id = R.id.send_email_fab;
      FloatingActionButton sendEmailFab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (sendEmailFab == null) {
        break missingId;
      }

      id = R.id.txtSendEmailReceiverSelectionBtn;
      TextView txtSendEmailReceiverSelectionBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSendEmailReceiverSelectionBtn == null) {
        break missingId;
      }

      return new ActivitySendEmailBinding((RelativeLayout) rootView, editSendEmailContent,
          editSendEmailSubject, layoutSendEmailReceiverSelectionBtn, progressBar, sendEmailFab,
          txtSendEmailReceiverSelectionBtn);
    }
    // The message carries the full resource name, such as one ending in id/send_email_fab, not the
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
