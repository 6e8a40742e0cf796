/*
 * Screen with a tab bar over a two-page pager of exam points, filled by a single background load.
 * onViewCreated builds the pager adapter with its tab titles and styles the tab strip.
 * onActivityCreated then starts the loader, whose callbacks show the progress bar while loading
 * and hand the result to the adapter. That order is required, because the callbacks touch
 * progressBar and adapter, which are set in onViewCreated.
 */
package com.selmetec.dls.features.exams;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.LoaderCallbacksCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.PointsResponse;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Response;

public class ExamPointsPagerFragment extends BaseFragment {

  public static final String TAG = ExamPointsPagerFragment.class.getSimpleName();

  String[] TABS;

  TabLayout tabLayout;
  ViewPager viewPager;
  ProgressBar progressBar;

  ExamPointsPagerAdapter adapter;

  private static final int EXAM_POINTS_LOADER = 0;

  public static ExamPointsPagerFragment newInstance() {
    Bundle args = new Bundle();

    ExamPointsPagerFragment fragment = new ExamPointsPagerFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_exam_points_pager;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // After a configuration change, initLoader reuses the loader with this id instead of starting
    // a new fetch, and delivers its last result again.
    getLoaderManager().initLoader(EXAM_POINTS_LOADER, null, new ExamPointsCallbacks());
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    tabLayout = view.findViewById(R.id.tab_layout);
    viewPager = view.findViewById(R.id.view_pager);
    progressBar = view.findViewById(R.id.progress_bar);

    TABS = getResources().getStringArray(R.array.exam_points_tabs);
    adapter = new ExamPointsPagerAdapter(getChildFragmentManager(), TABS);
    viewPager.setAdapter(adapter);

    // The first child of the TabLayout is treated as the LinearLayout that holds the tab views, so
    // dividers can be drawn between the tabs.
    LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
    linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(Color.GRAY);
    // A 1×1 gray shape. With SHOW_DIVIDER_MIDDLE it draws as a thin line between neighbouring
    // tabs, inset by the 10 px divider padding.
    drawable.setSize(1, 1);
    linearLayout.setDividerPadding(10);
    linearLayout.setDividerDrawable(drawable);
    // Called after the adapter is set, so the tabs are created from the adapter's page titles.
    tabLayout.setupWithViewPager(viewPager);
  }

  public class ExamPointsCallbacks extends LoaderCallbacksCpp<PointsResponse> {

    @NonNull
    @Override
    public Loader onCreateLoader(int id, @Nullable Bundle args) {
      // Runs only when the loader is first created. A reused loader skips this step, so the bar is
      // not shown again.
      progressBar.setVisibility(View.VISIBLE);
      return new ExamPointsLoader(getContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Response<ResultCpp<PointsResponse>>> loader, Response<ResultCpp<PointsResponse>> xdata) {
      super.onLoadFinished(loader, xdata);

      // response is inherited from LoaderCallbacksCpp and is read only after super.onLoadFinished
      // has handled xdata. A null value leaves the pager on its blank pages, and the progress bar
      // is hidden either way.
      if (response != null) {
        adapter.setData(response);
      }

      progressBar.setVisibility(View.GONE);
    }

  }

}
