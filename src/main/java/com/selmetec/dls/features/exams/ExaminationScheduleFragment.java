/*
 * Shows the examination schedule as a vertical list with dividers, filled from a background
 * loader. onViewCreated binds the list and progress bar and installs an empty adapter.
 * onActivityCreated, which Android calls after onViewCreated, then shows the progress bar and
 * starts the loader. When the loader finishes with a non-null response, its callbacks pass the
 * scheduled examinations to the adapter and hide the progress bar. The progress bar and adapter
 * are fields because the lifecycle methods and the inner callbacks class share them.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.LoaderCallbacksCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.ScheduledExamination;
import com.selmetec.dls.features.exams.model.wrappers.ExaminationScheduleResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ExaminationScheduleFragment extends BaseFragment {
    /**
     * The simple class name. ExamsFragment and ExamsMainActivity use it as the fragment
     * transaction tag, and getFragmentByTag maps it back to this class.
     */
    public static final String TAG = ExaminationScheduleFragment.class.getSimpleName();

    /**
     * A loader id only has to be unique inside this fragment's own LoaderManager, so other
     * fragments can also use 0.
     */
    private static final int SCHEDULED_EXAMINATIONS_LOADER = 0;

    RecyclerView recyclerView;
    ProgressBar progressBar;

    private ExaminationScheduleAdapter adapter;

    /**
     * Attaches an empty argument Bundle, because the fragment takes no parameters.
     */
    public static ExaminationScheduleFragment newInstance() {
        Bundle args = new Bundle();
        ExaminationScheduleFragment fragment = new ExaminationScheduleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_examination_schedule;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar stays visible until onLoadFinished sees a non-null response, so a failed load
        // leaves it showing.
        progressBar.setVisibility(View.VISIBLE);
        // initLoader reuses an existing loader with this id, for example after a configuration
        // change, instead of starting a new request.
        getLoaderManager().initLoader(SCHEDULED_EXAMINATIONS_LOADER, null,
                new ScheduledExaminationsCallbacks());
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL));
        // The adapter starts with an empty list, so the RecyclerView has an adapter before any
        // data arrives.
        adapter = new ExaminationScheduleAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
    }

    private class ScheduledExaminationsCallbacks
            extends LoaderCallbacksCpp<ExaminationScheduleResponse> {

        @Override
        public void onLoadFinished(Loader<Response<ResultCpp<ExaminationScheduleResponse>>> loader,
                                   Response<ResultCpp<ExaminationScheduleResponse>> body) {
            super.onLoadFinished(loader, body);

            // This reads the inherited response field, not the body parameter. When it is null,
            // the list and the progress bar are left as they are.
            if (response != null) {
                List<ScheduledExamination> scheduledExaminations =
                        response.wrapper.scheduledExaminations();
                adapter.setData(scheduledExaminations);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The id and args are ignored because this callbacks class manages only one loader.
            return new ExaminationScheduleLoader(getContext());
        }
    }
}
