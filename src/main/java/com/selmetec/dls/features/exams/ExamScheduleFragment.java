/*
 * Lists the exams of the current exam period. onViewCreated binds the views and attaches an
 * ExamScheduleAdapter backed by an empty list. onActivityCreated shows the progress bar and starts
 * ExamScheduleLoader through ScheduledExamsCallbacks. When a result arrives, the callbacks take
 * the period's scheduled exams and replace the adapter's data. There is no error view, so a failed
 * or empty load only hides the progress bar and leaves the list empty.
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
import com.selmetec.dls.features.exams.model.ExamPeriod;
import com.selmetec.dls.features.exams.model.ScheduledExam;
import com.selmetec.dls.features.exams.model.wrappers.ScheduleExamResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ExamScheduleFragment extends BaseFragment {

  public static final String TAG = ExamScheduleFragment.class.getSimpleName();

  /**
   * The only loader id in this fragment's LoaderManager.
   */
  private static final int SCHEDULED_EXAMS_LOADER = 0;

  RecyclerView recyclerView;
  ProgressBar progressBar;

  ExamScheduleAdapter adapter;

  public static ExamScheduleFragment newInstance() {
    Bundle args = new Bundle();
    ExamScheduleFragment fragment = new ExamScheduleFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_exam_schedule;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    progressBar.setVisibility(View.VISIBLE);
    // initLoader reuses an existing loader and its cached result after recreation instead of
    // fetching again.
    getLoaderManager().initLoader(SCHEDULED_EXAMS_LOADER, null, new ScheduledExamsCallbacks());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    recyclerView = view.findViewById(R.id.recycler_view);
    progressBar = view.findViewById(R.id.progress_bar);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
        DividerItemDecoration.VERTICAL));

    // The adapter keeps this list and rewrites it on each setData.
    List<ScheduledExam> scheduledExams = new ArrayList<>();

    adapter = new ExamScheduleAdapter(scheduledExams);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Reads this.response, inherited from LoaderCallbacksCpp, after handing the raw response to the
   * superclass.
   */
  public class ScheduledExamsCallbacks extends LoaderCallbacksCpp<ScheduleExamResponse> {

    @Override
    public Loader<Response<ResultCpp<ScheduleExamResponse>>> onCreateLoader(int id, Bundle args) {
      return new ExamScheduleLoader(getContext());
    }

    @Override
    public void onLoadFinished(Loader<Response<ResultCpp<ScheduleExamResponse>>> loader, Response<ResultCpp<ScheduleExamResponse>> response) {
      super.onLoadFinished(loader, response);

      // The progress bar is hidden before the response is checked, so it also disappears on a null
      // result or a missing exam period.
      progressBar.setVisibility(View.GONE);

      // A null result leaves the list unchanged.
      if (this.response != null) {
        ExamPeriod examPeriod = this.response.examinations.examPeriod();

        // Without an exam period the current rows stay as they are.
        if (examPeriod == null) {
          return;
        }

        adapter.setData(examPeriod.scheduledExams.scheduledExams());
      }
    }
  }
}
