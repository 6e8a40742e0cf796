/*
 * Gives direct access to the seven views of the listing layout under a FrameLayout root: two
 * Buttons, three TextViews, a RadioGroup and a ProgressBar. Both inflate methods create the tree
 * and call bind. bind resolves the children one at a time in a fixed order and throws on the first
 * one that is missing, so a returned binding has every field set.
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

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityListingBinding {
  private final FrameLayout rootView;

  public final Button cancelListingButton;

  public final TextView descriptionTextView;

  public final TextView listingTitleTextView;

  public final RadioGroup listingsRadioGroup;

  public final TextView messageTextView;

  public final ProgressBar progressBar;

  public final Button sendListingButton;

  public static ActivityListingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate but attaching manually keeps the return value the layout root, which
   * the FrameLayout cast in bind relies on.
   */
  public static ActivityListingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityListingBinding bind(View rootView) {
    int id;
    // Lookups follow a fixed order, and the first failure ends the block; if messageTextView and
    // sendListingButton are both absent, only messageTextView is reported.
    missingId: {
      id = R.id.cancelListingButton;
      Button cancelListingButton = (Button) ViewBindings.findChildViewById(rootView, R.id.cancelListingButton);
      if (cancelListingButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.descriptionTextView);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.listingTitleTextView;
      TextView listingTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.listingTitleTextView);
      if (listingTitleTextView == null) {
        break missingId;
      }

      id = R.id.listingsRadioGroup;
      RadioGroup listingsRadioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.listingsRadioGroup);
      if (listingsRadioGroup == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.messageTextView);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sendListingButton;
      Button sendListingButton = (Button) ViewBindings.findChildViewById(rootView, R.id.sendListingButton);
      if (sendListingButton == null) {
        break missingId;
      }

      // The cast to FrameLayout occurs only here, after all seven lookups, so a wrong root type
      // surfaces as ClassCastException rather than a missing-view error.
      return new ActivityListingBinding((FrameLayout) rootView, cancelListingButton,
          descriptionTextView, listingTitleTextView, listingsRadioGroup, messageTextView,
          progressBar, sendListingButton);
    }
    // Example: with descriptionTextView absent, id was last set to R.id.descriptionTextView, so
    // the message ends with its resource name such as "<package>:id/descriptionTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so instances come only from bind, which passes only views its lookups found.
   */
  private ActivityListingBinding(FrameLayout rootView, Button cancelListingButton,
      TextView descriptionTextView, TextView listingTitleTextView, RadioGroup listingsRadioGroup,
      TextView messageTextView, ProgressBar progressBar, Button sendListingButton) {
    this.rootView = rootView;
    this.cancelListingButton = cancelListingButton;
    this.descriptionTextView = descriptionTextView;
    this.listingTitleTextView = listingTitleTextView;
    this.listingsRadioGroup = listingsRadioGroup;
    this.messageTextView = messageTextView;
    this.progressBar = progressBar;
    this.sendListingButton = sendListingButton;
  }

  public FrameLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
