/*
 * Wraps the item_learning_diary_bar_chart layout, whose one required child is a BarChart from the
 * com.github.mikephil.charting library. Either inflate overload inflates that layout and ends in
 * bind. bind can also take an already-inflated root, which it must be able to cast to
 * ConstraintLayout. Callers reach the chart through the final barChart field and configure or fill
 * it there.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.github.mikephil.charting.charts.BarChart;

// INSTANTIATION CODE
//   ItemLearningDiaryBarChartBinding.inflate(layoutInflater)               // when view is not needed
//   ItemLearningDiaryBarChartBinding.inflate(layoutInflater, parent, bool) // other cases
//   ItemLearningDiaryBarChartBinding.bind(view)                            // view was already inflated

public final class ItemLearningDiaryBarChartBinding implements ViewBinding {

  /**
   * The ConstraintLayout passed to bind and returned by getRoot; the chart is found inside it.
   */
  private final ConstraintLayout rootView;

  /** The view that shows the bar chart */
  @NonNull
  public final BarChart barChart;

  private ItemLearningDiaryBarChartBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull BarChart barChart) {
    this.rootView = rootView;
    this.barChart = barChart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearningDiaryBarChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_ attributes produce no layout
    // params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearningDiaryBarChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and never adds the view itself. The add
    // follows only when attachToParent is true, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.item_learning_diary_bar_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearningDiaryBarChartBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup leaves id at R.id.barChart when it breaks, so the exception always names
    // the chart.
    missingId: {
      id = R.id.barChart;
      // The cast requires the view under this ID to be a BarChart. A different chart or view class
      // throws ClassCastException instead of the missing-view exception.
      BarChart barChart = (BarChart) ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      return new ItemLearningDiaryBarChartBinding((ConstraintLayout) rootView, barChart);
    }
    // getResourceName converts the ID to its package:id/name text, so the message shows which ID
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
