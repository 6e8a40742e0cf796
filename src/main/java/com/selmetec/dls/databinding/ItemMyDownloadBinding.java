/*
 * Wraps the item_my_download layout, a LinearLayout root with a name text view, a play image, and
 * delete and retry image buttons. Both inflate paths inflate this layout and call bind, and bind
 * can also be given a view inflated elsewhere. Every child is required: bind either returns a
 * binding with all four references set or throws a NullPointerException naming the first missing
 * id.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemMyDownloadBinding {
  /**
   * Root view; bind casts its argument to LinearLayout, so the layout root must be that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteImageButton;

  @NonNull
  public final TextView myDownloadNameTextView;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final ImageButton retryImageButton;

  private ItemMyDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteImageButton, @NonNull TextView myDownloadNameTextView,
      @NonNull ImageView playImageView, @NonNull ImageButton retryImageButton) {
    this.rootView = rootView;
    this.deleteImageButton = deleteImageButton;
    this.myDownloadNameTextView = myDownloadNameTextView;
    this.playImageView = playImageView;
    this.retryImageButton = retryImageButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned rather than parent; when attachToParent is
    // true it is added to parent afterwards, which must then not be null.
    View root = inflater.inflate(R.layout.item_my_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyDownloadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in the order delete, name, play, retry; the first null leaves the block with id
    // still naming that view.
    missingId: {
      id = R.id.deleteImageButton;
      ImageButton deleteImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.myDownloadNameTextView;
      TextView myDownloadNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (myDownloadNameTextView == null) {
        break missingId;
      }

      id = R.id.playImageView;
      ImageView playImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.retryImageButton;
      ImageButton retryImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (retryImageButton == null) {
        break missingId;
      }

      return new ItemMyDownloadBinding((LinearLayout) rootView, deleteImageButton,
          myDownloadNameTextView, playImageView, retryImageButton);
    }
    // Converts the failing id to its full resource name so the exception identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
