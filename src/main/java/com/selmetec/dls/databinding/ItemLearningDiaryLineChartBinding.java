/*
 * Binds the item_learning_diary_line_chart layout, whose only required child is a LineChart from
 * the charting library inside a ConstraintLayout root. The inflate methods inflate the layout and
 * hand its root to bind, which returns a binding or throws if the chart is absent.
 */
package com.selmetec.dls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.selmetec.dls.R;
import com.github.mikephil.charting.charts.LineChart;

public final class ItemLearningDiaryLineChartBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LineChart lineChart;

  private ItemLearningDiaryLineChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineChart lineChart) {
    this.rootView = rootView;
    this.lineChart = lineChart;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearningDiaryLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLearningDiaryLineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated layout root, not parent, is what bind receives; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_learning_diary_line_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearningDiaryLineChartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.lineChart;
      LineChart lineChart = (LineChart) ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      return new ItemLearningDiaryLineChartBinding((ConstraintLayout) rootView, lineChart);
    }
    // Only reached when the chart lookup returned null; the id is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
