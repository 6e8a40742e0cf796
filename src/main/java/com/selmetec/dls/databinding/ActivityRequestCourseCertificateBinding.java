/*
 * Binds the activity_request_course_certificate layout: a FrameLayout root with two radio groups,
 * send and cancel buttons, three text views and a progress bar. Creation always ends in bind. bind
 * checks the eight IDs in a fixed order and either returns a binding with every field set or
 * throws a NullPointerException naming the first absent view. The public fields are final, so
 * callers read them directly and cannot swap views after binding.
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

public final class ActivityRequestCourseCertificateBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioGroup addressesRadioGroup;

  @NonNull
  public final Button cancelRequestCertButton;

  @NonNull
  public final TextView courseNameTextView;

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
  public static ActivityRequestCourseCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller places getRoot into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRequestCourseCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The view is attached only by the addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_request_course_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRequestCourseCertificateBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that a missing view can be named in the exception.
    int id;
    // Any break from this block skips the return and falls through to the exception code. id is
    // written before each lookup, so at that point it always matches the view that failed.
    missingId: {
      id = R.id.addressesRadioGroup;
      RadioGroup addressesRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (addressesRadioGroup == null) {
        break missingId;
      }

      id = R.id.cancelRequestCertButton;
      Button cancelRequestCertButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelRequestCertButton == null) {
        break missingId;
      }

      id = R.id.courseNameTextView;
      TextView courseNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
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

      // Reached with all eight views found. The cast throws ClassCastException if the root is not
      // a FrameLayout.
      return new ActivityRequestCourseCertificateBinding((FrameLayout) rootView,
          addressesRadioGroup, cancelRequestCertButton, courseNameTextView, languagesRadioGroup,
          messagesTextView, priceTextView, progressBar, sendRequestCertButton);
    }
    // For example, if addressesRadioGroup and languagesRadioGroup are both absent, the sequence
    // stops at the first, so the message names addressesRadioGroup only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so instances come only from bind; each argument is stored unchanged.
   */
  private ActivityRequestCourseCertificateBinding(@NonNull FrameLayout rootView,
      @NonNull RadioGroup addressesRadioGroup, @NonNull Button cancelRequestCertButton,
      @NonNull TextView courseNameTextView, @NonNull RadioGroup languagesRadioGroup,
      @NonNull TextView messagesTextView, @NonNull TextView priceTextView,
      @NonNull ProgressBar progressBar, @NonNull Button sendRequestCertButton) {
    this.rootView = rootView;
    this.addressesRadioGroup = addressesRadioGroup;
    this.cancelRequestCertButton = cancelRequestCertButton;
    this.courseNameTextView = courseNameTextView;
    this.languagesRadioGroup = languagesRadioGroup;
    this.messagesTextView = messagesTextView;
    this.priceTextView = priceTextView;
    this.progressBar = progressBar;
    this.sendRequestCertButton = sendRequestCertButton;
  }

  /**
   * Returns the root typed as FrameLayout rather than the plain View that ViewBinding declares.
   */
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
