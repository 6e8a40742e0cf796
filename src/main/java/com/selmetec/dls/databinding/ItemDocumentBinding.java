/*
 * Binds the five views of the item_document layout: four TextViews and one ImageView. Whether the
 * tree is built by inflate or passed in, bind searches for each view in field order. It returns a
 * new binding with the ConstraintLayout root, or throws naming the first view it could not find.
 * The public fields are final and non-null once construction succeeds.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

// INSTANTIATION CODE
//   ItemDocumentBinding.inflate(layoutInflater)               // when view is not needed
//   ItemDocumentBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemDocumentBinding.bind(view)                            // view was already inflated

public final class ItemDocumentBinding implements ViewBinding {

  /**
   * Root handed to bind and returned unchanged by getRoot; the five view fields all come from its
   * subtree.
   */
  private final ConstraintLayout rootView;

  /** The view that displays the document description */
  @NonNull
  public final TextView documentDesriptionTextView;

  /**
   * Required TextView found under the ID of the same name, second in bind's lookup order, after
   * documentDesriptionTextView.
   */
  @NonNull
  public final TextView documentNameTextView;

  /** The view that shows the file icon */
  @NonNull
  public final ImageView fileIconImageView;

  /** The view that displays the file name */
  @NonNull
  public final TextView fileNameTextView;

  /** The view that displays the file size */
  @NonNull
  public final TextView fileSizeTextView;

  private ItemDocumentBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView documentDesriptionTextView,
      @NonNull TextView documentNameTextView,
      @NonNull ImageView fileIconImageView,
      @NonNull TextView fileNameTextView,
      @NonNull TextView fileSizeTextView) {
    this.rootView = rootView;
    this.documentDesriptionTextView = documentDesriptionTextView;
    this.documentNameTextView = documentNameTextView;
    this.fileIconImageView = fileIconImageView;
    this.fileNameTextView = fileNameTextView;
    this.fileSizeTextView = fileSizeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root comes back detached and without
    // layout params derived from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflater from adding the view itself. attachToParent then decides
    // the add, which dereferences parent and so requires it to be non-null when true.
    View root = inflater.inflate(R.layout.item_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Order is documentDesriptionTextView, documentNameTextView, fileIconImageView,
    // fileNameTextView, fileSizeTextView. For example, if only fileIconImageView is missing, two
    // views are found and discarded, id stays at R.id.fileIconImageView, and the last two IDs are
    // not searched.
    missingId: {
      id = R.id.documentDesriptionTextView;
      TextView documentDesriptionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentDesriptionTextView == null) {
        break missingId;
      }

      id = R.id.documentNameTextView;
      TextView documentNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (documentNameTextView == null) {
        break missingId;
      }

      id = R.id.fileIconImageView;
      // The cast expects an ImageView; a view of another class under this ID throws
      // ClassCastException here instead of reaching the missing-ID exception.
      ImageView fileIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fileIconImageView == null) {
        break missingId;
      }

      id = R.id.fileNameTextView;
      TextView fileNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileNameTextView == null) {
        break missingId;
      }

      id = R.id.fileSizeTextView;
      TextView fileSizeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileSizeTextView == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast to ConstraintLayout
      // happens last and throws ClassCastException for any other root type.
      return new ItemDocumentBinding((ConstraintLayout) rootView, documentDesriptionTextView,
          documentNameTextView, fileIconImageView, fileNameTextView, fileSizeTextView);
    }
    // Converts the leftover id to its package:id/name string, so the exception names exactly one
    // view, the first one found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
