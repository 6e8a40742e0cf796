/*
 * Wraps the activity_timetable layout, whose root is itself the ViewPager. No child lookup is
 * needed, so rootView and viewPager refer to the same object.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.dls.R;

public final class ActivityTimetableBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewPager;

  private ActivityTimetableBinding(@NonNull ViewPager rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimetableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimetableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_timetable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimetableBinding bind(@NonNull View rootView) {
    // The explicit check gives a null argument the message rootView; there is no missing-view path
    // because nothing is searched.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a ViewPager.
    ViewPager viewPager = (ViewPager) rootView;

    return new ActivityTimetableBinding((ViewPager) rootView, viewPager);
  }
}
