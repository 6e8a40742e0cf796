/*
 * Binds the views of the dialog_date_and_notes layout, whose root is a ConstraintLayout, to seven
 * final fields. These are three ImageButtons, a DatePicker, an EditText, a RecyclerView and a
 * TextView. The inflate methods build the layout and pass its root to bind. bind looks up each id
 * in order and constructs the binding only when all seven exist. Otherwise it throws a
 * NullPointerException with the first missing id's resource name.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

/**
 * All fields are final and set once, so a binding always refers to one fixed view tree.
 */
public final class DialogDateAndNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton changeDateButton;

  @NonNull
  public final ImageButton closeDatePickerImageButton;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final EditText noteEditText;

  /**
   * The binding only finds this view. It attaches no adapter or layout manager, so rows appear
   * only after the caller sets both.
   */
  @NonNull
  public final RecyclerView notesRecyclerView;

  @NonNull
  public final ImageButton saveNoteButton;

  @NonNull
  public final TextView typeAndNameTextView;

  /**
   * Private and unchecked; bind guarantees every argument is non-null before calling it.
   */
  private DialogDateAndNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton changeDateButton, @NonNull ImageButton closeDatePickerImageButton,
      @NonNull DatePicker datePicker, @NonNull EditText noteEditText,
      @NonNull RecyclerView notesRecyclerView, @NonNull ImageButton saveNoteButton,
      @NonNull TextView typeAndNameTextView) {
    this.rootView = rootView;
    this.changeDateButton = changeDateButton;
    this.closeDatePickerImageButton = closeDatePickerImageButton;
    this.datePicker = datePicker;
    this.noteEditText = noteEditText;
    this.notesRecyclerView = notesRecyclerView;
    this.saveNoteButton = saveNoteButton;
    this.typeAndNameTextView = typeAndNameTextView;
  }

  /**
   * Returns the ConstraintLayout that bind received.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root keeps no LayoutParams derived from its XML attributes and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogDateAndNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent for LayoutParams but never lets the inflater attach. Attaching is
   * done explicitly with addView and needs a non-null parent.
   */
  @NonNull
  public static DialogDateAndNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_date_and_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout containing all seven ids. A missing id throws a
   * NullPointerException; a wrong root type throws a ClassCastException at the final cast.
   */
  @NonNull
  public static DialogDateAndNotesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for reporting. If changeDateButton and datePicker are both absent,
      // changeDateButton is named because its lookup breaks first.
      id = R.id.changeDateButton;
      ImageButton changeDateButton = ViewBindings.findChildViewById(rootView, id);
      if (changeDateButton == null) {
        break missingId;
      }

      id = R.id.closeDatePickerImageButton;
      ImageButton closeDatePickerImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeDatePickerImageButton == null) {
        break missingId;
      }

      id = R.id.datePicker;
      DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = ViewBindings.findChildViewById(rootView, id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.notesRecyclerView;
      RecyclerView notesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notesRecyclerView == null) {
        break missingId;
      }

      id = R.id.saveNoteButton;
      ImageButton saveNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNoteButton == null) {
        break missingId;
      }

      id = R.id.typeAndNameTextView;
      TextView typeAndNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (typeAndNameTextView == null) {
        break missingId;
      }

      // Runs only when every lookup above returned a view.
      return new DialogDateAndNotesBinding((ConstraintLayout) rootView, changeDateButton,
          closeDatePickerImageButton, datePicker, noteEditText, notesRecyclerView, saveNoteButton,
          typeAndNameTextView);
    }
    // id still holds the value assigned just before the failing lookup, so the message names that
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
