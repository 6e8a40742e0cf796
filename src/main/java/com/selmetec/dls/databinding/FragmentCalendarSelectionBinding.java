/*
 * Exposes the views of fragment_calendar_selection under a ScrollView root: four CountButton
 * fields, a ConstraintLayout Group, a progress bar and three text views. inflate passes the
 * inflated root to bind, which resolves nine IDs in the order the fields are declared. bind
 * constructs the binding only if all nine are present; otherwise it throws a NullPointerException
 * naming the first missing ID.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.views.CountButton;

public final class FragmentCalendarSelectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CountButton assignmentsCountButton;

  /**
   * The Group is looked up like any other child, so bind only needs a view of type Group with this
   * ID somewhere below the root.
   */
  @NonNull
  public final Group calendarTasksGroup;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CountButton sortByCourseButton;

  @NonNull
  public final CountButton tasksCountButton;

  @NonNull
  public final CountButton testsCountButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView6;

  /**
   * Four parameters share the CountButton type and three share TextView, so the argument order in
   * bind's call must follow this list exactly; a swap still compiles.
   */
  private FragmentCalendarSelectionBinding(@NonNull ScrollView rootView,
      @NonNull CountButton assignmentsCountButton, @NonNull Group calendarTasksGroup,
      @NonNull TextView emptyTextView, @NonNull ProgressBar progressBar,
      @NonNull CountButton sortByCourseButton, @NonNull CountButton tasksCountButton,
      @NonNull CountButton testsCountButton, @NonNull TextView textView,
      @NonNull TextView textView6) {
    this.rootView = rootView;
    this.assignmentsCountButton = assignmentsCountButton;
    this.calendarTasksGroup = calendarTasksGroup;
    this.emptyTextView = emptyTextView;
    this.progressBar = progressBar;
    this.sortByCourseButton = sortByCourseButton;
    this.tasksCountButton = tasksCountButton;
    this.testsCountButton = testsCountButton;
    this.textView = textView;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching; when attachToParent is true, parent.addView
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calendar_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.assignmentsCountButton;
      // The cast runs before the null check. A null result passes through the cast and is reported
      // as missing, while a non-null view of another type throws ClassCastException here.
      CountButton assignmentsCountButton = (CountButton) ViewBindings.findChildViewById(rootView, id);
      if (assignmentsCountButton == null) {
        break missingId;
      }

      id = R.id.calendarTasksGroup;
      Group calendarTasksGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (calendarTasksGroup == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sortByCourseButton;
      CountButton sortByCourseButton = (CountButton) ViewBindings.findChildViewById(rootView, id);
      if (sortByCourseButton == null) {
        break missingId;
      }

      id = R.id.tasksCountButton;
      CountButton tasksCountButton = (CountButton) ViewBindings.findChildViewById(rootView, id);
      if (tasksCountButton == null) {
        break missingId;
      }

      id = R.id.testsCountButton;
      CountButton testsCountButton = (CountButton) ViewBindings.findChildViewById(rootView, id);
      if (testsCountButton == null) {
        break missingId;
      }

      // The bare textView ID is looked up and checked the same way as the others; a missing one
      // still aborts the whole bind.
      id = R.id.textView;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // This line is reached only after nine successful lookups; the final cast to ScrollView is
      // the last way bind can fail.
      return new FragmentCalendarSelectionBinding((ScrollView) rootView, assignmentsCountButton,
          calendarTasksGroup, emptyTextView, progressBar, sortByCourseButton, tasksCountButton,
          testsCountButton, textView, textView6);
    }
    // The message carries the resource name of the single ID that was missing, even if later IDs
    // would also have been absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
