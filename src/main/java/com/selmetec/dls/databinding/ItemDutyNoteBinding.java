/*
 * Binds the item_duty_note layout's note TextView and two ImageButtons. inflate creates the tree
 * and bind, which is also callable on an existing tree, checks the three IDs in turn. It then
 * builds an immutable holder around the ConstraintLayout root, so callers can set the text and
 * attach listeners to both buttons through fields instead of ID lookups.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

// INSTANTIATION CODE
//   ItemDutyNoteBinding.inflate(layoutInflater)               // when view is not needed
//   ItemDutyNoteBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemDutyNoteBinding.bind(view)                            // view was already inflated

public final class ItemDutyNoteBinding implements ViewBinding {

  /**
   * The root given to bind, returned by getRoot. The two buttons and the note view are all found
   * inside it.
   */
  private final ConstraintLayout rootView;

  /** The button to delete a duty note */
  @NonNull
  public final ImageButton deleteDutyNoteImageButton;

  /** The view that displays the note about the duty */
  @NonNull
  public final TextView dutyNoteTextView;

  /** The button to edit a duty note */
  @NonNull
  public final ImageButton editDutyNoteImageButton;

  private ItemDutyNoteBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteDutyNoteImageButton,
      @NonNull TextView dutyNoteTextView,
      @NonNull ImageButton editDutyNoteImageButton) {
    this.rootView = rootView;
    this.deleteDutyNoteImageButton = deleteDutyNoteImageButton;
    this.dutyNoteTextView = dutyNoteTextView;
    this.editDutyNoteImageButton = editDutyNoteImageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDutyNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attach returns a detached root whose layout_ attributes create no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDutyNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so its layout params apply. The add is done explicitly below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_duty_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDutyNoteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run deleteDutyNoteImageButton, dutyNoteTextView, editDutyNoteImageButton, and id
    // always holds the latest one. If the note view is missing, the delete button already found is
    // dropped and the edit button is never searched.
    missingId: {
      id = R.id.deleteDutyNoteImageButton;
      ImageButton deleteDutyNoteImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteDutyNoteImageButton == null) {
        break missingId;
      }

      id = R.id.dutyNoteTextView;
      TextView dutyNoteTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dutyNoteTextView == null) {
        break missingId;
      }

      id = R.id.editDutyNoteImageButton;
      // Both button lookups cast to ImageButton, so a plain ImageView or Button under either ID
      // throws ClassCastException rather than the missing-view exception.
      ImageButton editDutyNoteImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (editDutyNoteImageButton == null) {
        break missingId;
      }

      // Arguments match the constructor's order. The two ImageButton parameters share a type, so
      // swapping them would compile and connect delete and edit handlers to the wrong buttons.
      return new ItemDutyNoteBinding((ConstraintLayout) rootView, deleteDutyNoteImageButton,
          dutyNoteTextView, editDutyNoteImageButton);
    }
    // Resolves the unmatched id to its package:id/name text, so the message names the single view
    // that stopped the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
