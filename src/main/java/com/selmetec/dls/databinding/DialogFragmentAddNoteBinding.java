/*
 * Binds the views of the dialog_fragment_add_note layout, whose root is a ConstraintLayout, to two
 * Buttons and an EditText. The inflate methods inflate the layout and pass its root to bind. bind
 * builds the binding only if all three ids are found, and otherwise throws a NullPointerException
 * naming the first missing one.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class DialogFragmentAddNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final Button positiveButton;

  /**
   * Private, with no checks; bind ensures all three views exist first.
   */
  private DialogFragmentAddNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button negativeButton, @NonNull EditText noteEditText,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.noteEditText = noteEditText;
    this.positiveButton = positiveButton;
  }

  /**
   * Returns the ConstraintLayout given to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentAddNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. Attaching goes through addView and needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static DialogFragmentAddNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_add_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all three ids. The root cast happens only after
   * the lookups pass.
   */
  @NonNull
  public static DialogFragmentAddNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Checked first: if negativeButton and positiveButton are both missing, negativeButton is
      // the one reported.
      id = R.id.negativeButton;
      Button negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      return new DialogFragmentAddNoteBinding((ConstraintLayout) rootView, negativeButton,
          noteEditText, positiveButton);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
