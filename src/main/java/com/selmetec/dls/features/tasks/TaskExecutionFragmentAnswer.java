/*
 * Shows the task's answer text for editing and saves it through a TaskViewModel. Once the task is
 * waiting for the instructor's response, the save button is hidden and the field is locked. The
 * save result hides the progress bar and shows a toast.
 */
package com.selmetec.dls.features.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Task;

public class TaskExecutionFragmentAnswer extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // This fragment registers itself only on the save button, and the id check ignores clicks
        // from any other view.
        if (v.getId() == R.id.layoutTaskAnswerSaveBtn) {
            if (getView() != null){
                EditText editText = (EditText)getView().findViewById(R.id.editTaskAnswerContent);
                // Copies the edited text into the task before saving. Without a view, the answer
                // is saved as empty and no progress bar is shown.
                task.answer = editText.getText().toString();
                progressBar.setVisibility(View.VISIBLE);
            }
            else {
                task.answer = "";
            }
            TaskViewModel taskViewModel = new ViewModelProvider((ViewModelStoreOwner) this).get(TaskViewModel.class);
            taskViewModel.saveAnswer(this.task).observe(this, saved -> onAnswerSaved((Task) saved));
        }
    }

    ProgressBar progressBar;
    private Task task;

    public TaskExecutionFragmentAnswer() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TaskViewModel taskViewModel = new ViewModelProvider((ViewModelStoreOwner) getActivity()).get(TaskViewModel.class);
        // Reads the task from the activity-scoped view model, so edits go to the same object the
        // other task fragments use.
        task = taskViewModel.task;

        View view = inflater.inflate(R.layout.fragment_task_execution_answer, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        EditText answerContent =  (EditText)view.findViewById(R.id.editTaskAnswerContent);
        answerContent.setText(task.answer);
        answerContent.setEnabled(task.status != Task.STATUS_WAITING_INSTRUCTOR_RESPONSE);
        View saveButton = view.findViewById(R.id.layoutTaskAnswerSaveBtn);
        saveButton.setOnClickListener(this);
        // A task with status 1 can no longer be changed
        if (task.status == Task.STATUS_WAITING_INSTRUCTOR_RESPONSE) {
            saveButton.setVisibility(View.GONE);
            answerContent.setEnabled(false);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            answerContent.setEnabled(true);
        }
        return view;
    }

    // Entry point of the features/calendartasks ChangeObserver.
    public static void onAnswerSaved(TaskExecutionFragmentAnswer fragment, Task task) {
        fragment.onAnswerSaved(task);
    }

    /**
     * Called when the save LiveData changes; the saved task passed in is not used.
     */
    private void onAnswerSaved(Task task) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(),"Saved.",Toast.LENGTH_SHORT).show();
    }
}
