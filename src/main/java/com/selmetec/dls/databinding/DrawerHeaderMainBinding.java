/*
 * Binds the drawer_header_main layout to one image view and one text view under a LinearLayout
 * root. inflate builds the tree and hands it to bind. bind looks up student_profile_image and then
 * student_profile_name, and builds the instance only when both exist; otherwise it throws a
 * NullPointerException that names the first ID it did not find.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class DrawerHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView studentProfileImage;

  @NonNull
  public final TextView studentProfileName;

  private DrawerHeaderMainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView studentProfileImage, @NonNull TextView studentProfileName) {
    this.rootView = rootView;
    this.studentProfileImage = studentProfileImage;
    this.studentProfileName = studentProfileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the view is a separate explicit
    // step, so the same path serves both values of attachToParent.
    View root = inflater.inflate(R.layout.drawer_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderMainBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.student_profile_image;
      ImageView studentProfileImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (studentProfileImage == null) {
        break missingId;
      }

      id = R.id.student_profile_name;
      TextView studentProfileName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (studentProfileName == null) {
        break missingId;
      }

      return new DrawerHeaderMainBinding((LinearLayout) rootView, studentProfileImage,
          studentProfileName);
    }
    // At this point id still holds the ID of the lookup that broke the block, so the message names
    // exactly that one resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
