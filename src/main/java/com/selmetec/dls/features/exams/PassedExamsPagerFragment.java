/*
 * Hosts passed and accepted exams as tabs in a ViewPager and loads their data through a loader.
 * onViewCreated builds the adapter, the tab dividers and the tab links first. onActivityCreated
 * then starts the loader, so the callbacks can rely on progressBar and adapter being set. The
 * loader shows the progress bar when it is created, and hands a non-null result to the adapter
 * when it finishes, which rebuilds the pages.
 */
package com.selmetec.dls.features.exams;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.LoaderCallbacksCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.wrappers.PassedExamsResponse;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Response;

public class PassedExamsPagerFragment extends BaseFragment {

    public static final String TAG = PassedExamsPagerFragment.class.getSimpleName();
    private static final int PASSED_EXAMS_LOADER = 0;

    String[] TABS;

    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;

    PassedExamsPagerAdapter adapter;

    public static PassedExamsPagerFragment newInstance() {

        Bundle args = new Bundle();

        PassedExamsPagerFragment fragment = new PassedExamsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_passed_exams_pager;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader for this id, so onCreateLoader runs only when none
        // exists yet, and an already finished result is delivered again to the new callbacks.
        getLoaderManager().initLoader(PASSED_EXAMS_LOADER, null, new PassedExamsCallbacks());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        TABS = getResources().getStringArray(R.array.passed_exams_tabs);
        adapter = new PassedExamsPagerAdapter(getChildFragmentManager(), TABS);

        viewPager.setAdapter(adapter);

        // thin grey dividers between the tabs
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers( 2);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        // The 1x1 size makes each divider one pixel wide; setDividerPadding below insets it by 10
        // pixels at each end.
        drawable.setSize(1, 1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        tabLayout.setupWithViewPager(viewPager);
    }

    public class PassedExamsCallbacks extends LoaderCallbacksCpp<PassedExamsResponse> {

        @Override
        public void onLoadFinished(Loader<Response<ResultCpp<PassedExamsResponse>>> loader, Response<ResultCpp<PassedExamsResponse>> response) {
            super.onLoadFinished(loader, response);
            // this.response is the field inherited from LoaderCallbacksCpp, read after super has
            // handled the result. When it is null the tabs keep their blank pages, but the
            // progress bar is hidden either way.
            if (this.response != null) {
                adapter.setData(this.response);
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            progressBar.setVisibility(View.VISIBLE);
            return new PassedExamsLoader(getContext());
        }
    }
}
