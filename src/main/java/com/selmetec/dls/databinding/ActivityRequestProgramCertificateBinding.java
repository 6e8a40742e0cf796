/*
 * Binds the activity_request_program_certificate layout: a FrameLayout root holding one radio
 * group, send and cancel buttons, two text views and a progress bar. It matches the course
 * certificate binding, minus the addresses group and the course name view. The flow is the same:
 * inflate builds the tree, then bind checks six IDs in order and either builds the binding or
 * throws naming the first missing ID.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityRequestProgramCertificateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelRequestCertButton;

  @NonNull
  public final RadioGroup languagesRadioGroup;

  @NonNull
  public final TextView messagesTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button sendRequestCertButton;

  @NonNull
  public static ActivityRequestProgramCertificateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root carries no parent-derived layout
    // parameters and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestProgramCertificateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below attaches instead, and calls it on
    // parent, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_request_program_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestProgramCertificateBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this labelled block to the exception code, while success
    // returns from inside it.
    missingId: {
      id = R.id.cancelRequestCertButton;
      Button cancelRequestCertButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRequestCertButton == null) {
        break missingId;
      }

      id = R.id.languagesRadioGroup;
      RadioGroup languagesRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (languagesRadioGroup == null) {
        break missingId;
      }

      id = R.id.messagesTextView;
      TextView messagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (messagesTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendRequestCertButton;
      Button sendRequestCertButton = ViewBindings.findChildViewById(rootView, id);
      if (sendRequestCertButton == null) {
        break missingId;
      }

      // Reached with all six views found. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      return new ActivityRequestProgramCertificateBinding((FrameLayout) rootView,
          cancelRequestCertButton, languagesRadioGroup, messagesTextView, priceTextView,
          progressBar, sendRequestCertButton);
    }
    // For example, if only sendRequestCertButton is missing, the five earlier lookups succeed and
    // id ends as R.id.sendRequestCertButton, so the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so instances come only from bind; the arguments are stored as given.
   */
  private ActivityRequestProgramCertificateBinding(@NonNull FrameLayout rootView,
      @NonNull Button cancelRequestCertButton, @NonNull RadioGroup languagesRadioGroup,
      @NonNull TextView messagesTextView, @NonNull TextView priceTextView,
      @NonNull ProgressBar progressBar, @NonNull Button sendRequestCertButton) {
    this.rootView = rootView;
    this.cancelRequestCertButton = cancelRequestCertButton;
    this.languagesRadioGroup = languagesRadioGroup;
    this.messagesTextView = messagesTextView;
    this.priceTextView = priceTextView;
    this.progressBar = progressBar;
    this.sendRequestCertButton = sendRequestCertButton;
  }

  /**
   * Returns the root typed as FrameLayout, narrowing ViewBinding's View return type.
   */
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
