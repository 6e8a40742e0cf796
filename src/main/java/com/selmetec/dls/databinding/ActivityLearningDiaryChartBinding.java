/*
 * Binds the learning diary chart layout, a ConstraintLayout root with a single required ViewPager.
 * The inflate methods build the tree and pass it to bind, which throws NullPointerException naming
 * viewPager if it cannot be found.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;

public final class ActivityLearningDiaryChartBinding {
  private final ConstraintLayout rootView;

  public final ViewPager viewPager;

  public static ActivityLearningDiaryChartBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLearningDiaryChartBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Returns the layout root rather than parent because attach is false. Parent only supplies
    // layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_learning_diary_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLearningDiaryChartBinding bind(View rootView) {
    int id;
    // With one child the labeled block has a single exit, so id can only be viewPager when the
    // error is reached.
    missingId: {
      id = R.id.viewPager;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLearningDiaryChartBinding((ConstraintLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ActivityLearningDiaryChartBinding(ConstraintLayout rootView, ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }
}
