/*
 * Gives typed fields for the fragment_calendar_data layout: a current-date text view, a recycler
 * view, seven numbered text views and one view of unspecified type, all under a ConstraintLayout
 * root. inflate feeds the inflated root into bind. bind looks up the ten children in a fixed order
 * and calls the private constructor only after every lookup succeeds, so one absent ID makes the
 * whole binding fail.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class FragmentCalendarDataBinding implements ViewBinding {
  /**
   * This is returned by getRoot; bind's cast means the layout's top element must be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendarDataCurrentDateTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView18;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  /**
   * It is typed as plain View, so any widget with this ID is accepted and callers get no
   * type-specific methods from the field.
   */
  @NonNull
  public final View view;

  /**
   * The parameter order must match the call at the end of bind. Seven parameters share the
   * TextView type, so swapping two of them still compiles but wires those fields to the wrong
   * views.
   */
  private FragmentCalendarDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calendarDataCurrentDateTextView, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView11, @NonNull TextView textView18, @NonNull TextView textView19,
      @NonNull TextView textView20, @NonNull TextView textView21, @NonNull TextView textView22,
      @NonNull TextView textView23, @NonNull View view) {
    this.rootView = rootView;
    this.calendarDataCurrentDateTextView = calendarDataCurrentDateTextView;
    this.recyclerView = recyclerView;
    this.textView11 = textView11;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, taking layout parameters from parent when one is given, and
    // is added to parent only if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_calendar_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarDataBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.calendarDataCurrentDateTextView;
      TextView calendarDataCurrentDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (calendarDataCurrentDateTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The seven numbered text views are checked one after another. If textView19 is missing, for
      // instance, textView11 and textView18 were found but are thrown away, and textView20 onward
      // is never looked up.
      id = R.id.textView11;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView18;
      TextView textView18 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = R.id.textView19;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView23;
      TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = R.id.view;
      // Unlike the lookups above, this one has no cast, so this step can fail only when no view
      // with the ID exists.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentCalendarDataBinding((ConstraintLayout) rootView,
          calendarDataCurrentDateTextView, recyclerView, textView11, textView18, textView19,
          textView20, textView21, textView22, textView23, view);
    }
    // id names the lookup that failed, so getResourceName turns the numeric ID into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
