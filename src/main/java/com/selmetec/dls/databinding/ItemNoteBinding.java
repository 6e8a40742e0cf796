/*
 * Gives typed access to the item_note layout: a ConstraintLayout root holding label and name text
 * views for course, module and unit, a note label, a content text view and a delete image button.
 * The layout is either inflated by one of the inflate methods or passed in already inflated, and
 * both routes go through bind. bind resolves all nine children by id and builds a binding only
 * when every one is present, so callers can use each field without null checks.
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

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ItemNoteBinding {
  /**
   * Root returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView courseLabelTextView;

  @NonNull
  public final TextView courseNameTextView;

  @NonNull
  public final ImageButton deleteImageButton;

  @NonNull
  public final TextView moduleLabelTextView;

  @NonNull
  public final TextView moduleNameTextView;

  @NonNull
  public final TextView noteLabelTextView;

  @NonNull
  public final TextView unitLabelTextView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemNoteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentTextView,
      @NonNull TextView courseLabelTextView, @NonNull TextView courseNameTextView,
      @NonNull ImageButton deleteImageButton, @NonNull TextView moduleLabelTextView,
      @NonNull TextView moduleNameTextView, @NonNull TextView noteLabelTextView,
      @NonNull TextView unitLabelTextView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.contentTextView = contentTextView;
    this.courseLabelTextView = courseLabelTextView;
    this.courseNameTextView = courseNameTextView;
    this.deleteImageButton = deleteImageButton;
    this.moduleLabelTextView = moduleLabelTextView;
    this.moduleNameTextView = moduleNameTextView;
    this.noteLabelTextView = noteLabelTextView;
    this.unitLabelTextView = unitLabelTextView;
    this.unitNameTextView = unitNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates with no parent and no attaching.
   */
  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout root itself, which bind
    // needs. Attaching is left to the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The ids use two naming styles, camel case and underscored labels such as
    // course_label_text_view, while every field is camel case. The lookup order decides which
    // missing view is reported: for example, a layout lacking both the module and unit label views
    // reports module_label_text_view.
    missingId: {
      id = R.id.contentTextView;
      TextView contentTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.course_label_text_view;
      TextView courseLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (courseLabelTextView == null) {
        break missingId;
      }

      id = R.id.courseNameTextView;
      TextView courseNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (courseNameTextView == null) {
        break missingId;
      }

      id = R.id.deleteImageButton;
      ImageButton deleteImageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (deleteImageButton == null) {
        break missingId;
      }

      id = R.id.module_label_text_view;
      TextView moduleLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleLabelTextView == null) {
        break missingId;
      }

      id = R.id.moduleNameTextView;
      TextView moduleNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (moduleNameTextView == null) {
        break missingId;
      }

      id = R.id.note_label_text_view;
      TextView noteLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteLabelTextView == null) {
        break missingId;
      }

      id = R.id.unit_label_text_view;
      TextView unitLabelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitLabelTextView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // Every lookup above succeeded by this point, so all nine children are passed on non-null.
      return new ItemNoteBinding((ConstraintLayout) rootView, contentTextView, courseLabelTextView,
          courseNameTextView, deleteImageButton, moduleLabelTextView, moduleNameTextView,
          noteLabelTextView, unitLabelTextView, unitNameTextView);
    }
    // Reached only after a break; getResourceName turns the id of the first missing view into its
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
