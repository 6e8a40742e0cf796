/*
 * Shows a list of passed exams handed in through fragment arguments, and opens a details dialog
 * when an event asks for one. newInstance packs the list into a Bundle, onCreate reads it back,
 * and onViewCreated binds it to a RecyclerView through PassedExamsAdapter before registering with
 * the default EventBus. While the view exists, each ShowExamDetailsDialogEvent posted to that bus
 * reaches showExamDetailsDialog.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.dls.R;
import com.selmetec.dls.features.BaseFragment;
import com.selmetec.dls.features.exams.model.Exam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PassedExamsFragment extends BaseFragment {

    public static final String TAG = "PassedExamsFragment";
    private static final String EXAMS_ARG = "arg_exams";

    ProgressBar progressBar;
    RecyclerView recyclerView;

    private List<Exam> exams;

    public static PassedExamsFragment newInstance(List<Exam> exams) {

        Bundle args = new Bundle();
        // The list must be an ArrayList of Parcelable exams, otherwise this cast throws
        // ClassCastException.
        args.putParcelableArrayList(EXAMS_ARG, (ArrayList<? extends Parcelable>) exams);

        PassedExamsFragment fragment = new PassedExamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_passed_exams;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are set only by newInstance, so this fragment must be created through it;
        // otherwise getArguments returns null and the next line throws.
        Bundle arguments = getArguments();
        //noinspection ConstantConditions
        exams = arguments.getParcelableArrayList(EXAMS_ARG);
    }

    @Override
    public void onDestroyView() {
        // Undoes the register(this) call from onViewCreated, so both happen once per view and
        // before super tears the view down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new PassedExamsAdapter(exams));

        EventBus.getDefault().register(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event. An empty
     * details list shows a short toast instead of an empty dialog.
     */
    @Subscribe
    public void showExamDetailsDialog(ShowExamDetailsDialogEvent event) {

        if (event.examDetails.isEmpty()) {
            Toast.makeText(getContext(), R.string.exams_message_no_details, Toast.LENGTH_SHORT).show();
        }
        else {
            ExamDetailsDialog examDetailsDialog = ExamDetailsDialog.newInstance(event.name, event.examDetails);
            examDetailsDialog.show(getChildFragmentManager(), ExamDetailsDialog.TAG);
        }
    }
}
