/*
 * Gives typed access to the views of the dialog_fragment_update_note layout, which are an edit
 * field and two buttons under a ConstraintLayout root. Either inflate overload builds the view
 * tree and passes its root to bind. bind looks up negativeButton, noteEditText and positiveButton
 * in that order and calls the private constructor only after all three are found, so every
 * instance holds all three views.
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

public final class DialogFragmentUpdateNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final Button positiveButton;

  private DialogFragmentUpdateNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button negativeButton, @NonNull EditText noteEditText,
      @NonNull Button positiveButton) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.noteEditText = noteEditText;
    this.positiveButton = positiveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentUpdateNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentUpdateNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, but a non-null parent still supplies layout parameters.
    // Attaching is done by hand on the next lines, so attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_fragment_update_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentUpdateNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.negativeButton;
      Button negativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      Button positiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      // This line runs only when all three lookups returned a view; any miss breaks out of the
      // labelled block to the throw below.
      return new DialogFragmentUpdateNoteBinding((ConstraintLayout) rootView, negativeButton,
          noteEditText, positiveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
