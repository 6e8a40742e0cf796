/*
 * Binds the fragment_calendar_tasks layout, whose top element is itself the list view. bind
 * searches no children: it casts the given root once and stores it as both the root and
 * listCalendarTasks.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selmetec.dls.R;

public final class FragmentCalendarTasksBinding implements ViewBinding {
  /**
   * This is the same ListView object that listCalendarTasks holds, so changes made through either
   * reference affect the one view.
   */
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView listCalendarTasks;

  private FragmentCalendarTasksBinding(@NonNull ListView rootView,
      @NonNull ListView listCalendarTasks) {
    this.rootView = rootView;
    this.listCalendarTasks = listCalendarTasks;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalendarTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calendar_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarTasksBinding bind(@NonNull View rootView) {
    // There is no child lookup here to report a missing view, so a null root is rejected directly,
    // with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the root is not a ListView, for example when a layout with
    // a different top element is passed in.
    ListView listCalendarTasks = (ListView) rootView;

    return new FragmentCalendarTasksBinding((ListView) rootView, listCalendarTasks);
  }
}
