/*
 * Binds the item_absence layout, a LinearLayout row with an icon image plus date and name texts,
 * to typed fields. The inflate overloads inflate the layout and pass the root on to bind. bind
 * resolves the three children in order and either builds an instance holding all of them or
 * throws. No caller ever receives a partly bound row.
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

public final class ItemAbsenceBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the incoming view, so the layout's root element must
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView absenceIconImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView nameTextView;

  private ItemAbsenceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView absenceIconImageView, @NonNull TextView dateTextView,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.absenceIconImageView = absenceIconImageView;
    this.dateTextView = dateTextView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAbsenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout attributes are not applied; use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAbsenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_absence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAbsenceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: absenceIconImageView, then dateTextView, then nameTextView. The
    // first null breaks out with id left on that view, so a row lacking only its date reports
    // dateTextView.
    missingId: {
      id = R.id.absenceIconImageView;
      ImageView absenceIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (absenceIconImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ItemAbsenceBinding((LinearLayout) rootView, absenceIconImageView, dateTextView,
          nameTextView);
    }
    // getResourceName throws Resources.NotFoundException if the id is not a known resource, which
    // would replace this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
