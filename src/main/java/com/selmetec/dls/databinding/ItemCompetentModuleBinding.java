/*
 * Binds the three views of the item_competent_module layout, two TextViews and a CheckBox, to
 * final fields. Inflation or a caller's existing tree reaches bind. bind looks the views up in a
 * fixed order and either builds the binding or stops at the first one that is absent. A caller
 * gets either a binding with every field non-null or an exception; no partly filled binding is
 * returned.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

// INSTANTIATION CODE
//   ItemCompetentModuleBinding.inflate(layoutInflater)               // when view is not needed
//   ItemCompetentModuleBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemCompetentModuleBinding.bind(view)                            // view was already inflated

public final class ItemCompetentModuleBinding implements ViewBinding {

  /**
   * Held so getRoot can hand back the same ConstraintLayout that bind was given; the three public
   * view fields are all descendants found under it.
   */
  private final ConstraintLayout rootView;

  /** The view that displays the competencies */
  @NonNull
  public final TextView competenciesTextView;

  /** The view that displays the completed checkbox */
  @NonNull
  public final CheckBox completedCheckBox;

  /** The view that displays the name of the module */
  @NonNull
  public final TextView nameTextView;

  private ItemCompetentModuleBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextView competenciesTextView,
      @NonNull CheckBox completedCheckBox,
      @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.competenciesTextView = competenciesTextView;
    this.completedCheckBox = completedCheckBox;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompetentModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attach false returns a detached root whose layout_ attributes are not
    // turned into layout params; the caller supplies params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompetentModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_competent_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompetentModuleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run competenciesTextView, completedCheckBox, nameTextView. If completedCheckBox is
    // absent, the found competenciesTextView is discarded, id is left at R.id.completedCheckBox,
    // and nameTextView is never searched. A missing nameTextView would then go unreported until
    // the checkbox is restored.
    missingId: {
      id = R.id.competenciesTextView;
      TextView competenciesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (competenciesTextView == null) {
        break missingId;
      }

      id = R.id.completedCheckBox;
      CheckBox completedCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (completedCheckBox == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The casts here and above assume the root is a ConstraintLayout and that each found view
      // has the declared type. A mismatch raises ClassCastException instead of the
      // NullPointerException below.
      return new ItemCompetentModuleBinding((ConstraintLayout) rootView, competenciesTextView,
          completedCheckBox, nameTextView);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message names the
    // missing view, for example ending in id/completedCheckBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
