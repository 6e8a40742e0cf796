/*
 * Lists the student's failed exams and opens a details dialog when a row is tapped. onViewCreated
 * sets up the list with an empty FailedExamsAdapter and registers this fragment on the default
 * EventBus. onActivityCreated shows the progress bar and starts the loader, whose callbacks fill
 * the adapter from the response. A row tap in the adapter posts an event, and
 * showExamDetailsDialog answers it with either a toast or a dialog. Registration lasts only from
 * onViewCreated to onDestroyView, so events are handled only while the view exists.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.LoaderCallbacksCpp;
import com.selmetec.dls.features.ResultCpp;
import com.selmetec.dls.features.exams.model.Exam;
import com.selmetec.dls.features.exams.model.wrappers.FailedExamsResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class FailedExamsFragment extends BaseFragment {
    /**
     * ExamsFragment and ExamsMainActivity use this tag to find and name this fragment.
     */
    public static final String TAG = FailedExamsFragment.class.getSimpleName();

    /**
     * The id is scoped to this fragment's LoaderManager.
     */
    private static final int FAILED_EXAMS_LOADER = 0;

    RecyclerView recyclerView;
    ProgressBar progressBar;

    private FailedExamsAdapter adapter;

   public static FailedExamsFragment newInstance() {
        Bundle args = new Bundle();
        FailedExamsFragment fragment = new FailedExamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // Reuses the passed-exams layout, which must provide the recycler_view and progress_bar
        // ids looked up below.
        return R.layout.fragment_passed_exams;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        progressBar.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(FAILED_EXAMS_LOADER, null,
                new FailedExamsCallbacks());
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with the register call in onViewCreated. Without it, the bus would
        // keep a reference to the fragment after its view is gone, and EventBus would throw when
        // the recreated view registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        recyclerView = root.findViewById(R.id.recycler_view);
        progressBar = root.findViewById(R.id.progress_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(),
                DividerItemDecoration.VERTICAL));
        adapter = new FailedExamsAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Registration happens after the adapter is set, so a delivered event always finds the
        // view set up.
        EventBus.getDefault().register(this);
    }

    /**
     * With EventBus's default thread mode, this runs on the posting thread. The adapters post from
     * click listeners, so it runs on the main thread. Any registered subscriber receives events
     * from both the failed and passed adapters.
     */
    @Subscribe
    public void showExamDetailsDialog(ShowExamDetailsDialogEvent event) {
        // Empty details show a short toast instead of a dialog. The dialog uses the child fragment
        // manager, so it belongs to this fragment.
        if (event.examDetails.isEmpty())
            Toast.makeText(getContext(), R.string.exams_message_no_details,
                    Toast.LENGTH_SHORT).show();
        else
            ExamDetailsDialog.newInstance(event.name, event.examDetails)
                    .show(getChildFragmentManager(), ExamDetailsDialog.TAG);
    }

    private class FailedExamsCallbacks
            extends LoaderCallbacksCpp<FailedExamsResponse> {

        @Override
        public void onLoadFinished(Loader<Response<ResultCpp<FailedExamsResponse>>> loader,
                                   Response<ResultCpp<FailedExamsResponse>> body) {
            super.onLoadFinished(loader, body);

            // A null response, for example from an IOException in the loader, leaves the list
            // empty and the progress bar visible.
            if (response != null) {
                List<Exam> exams = response.exams().exams();
                adapter.setData(exams);
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The id and args are ignored because this fragment starts only one loader.
            return new FailedExamsLoader(getContext());
        }
    }
}
