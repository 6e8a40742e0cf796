/*
 * Shows one task in three tabs and lets the user submit an answer. The task arrives as the "task"
 * extra written by start() and is handed to a TaskViewModel. The first resume before loading
 * finishes observes getDataTask(), and showTaskTabs fills the ViewPager and tab bar once
 * dataLoaded is set. The send menu item opens a confirmation dialog whose Yes calls sendTask().
 * sendTask() rejects an empty answer or observes the send until handleTaskSent shows a
 * non-cancelable notice.
 */
package com.selmetec.dls.features.tasks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.dls.R;
import com.selmetec.dls.data.Task;
import com.selmetec.dls.features.assignmentexecution.AssignmentIndexClickListener;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class TaskExecutionActivity extends BaseActivity {

    Task task;
    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;
    TaskViewModel taskViewModel;
    private boolean dataTaskObserved;

    private void finishTaskDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.app_name));
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setMessage(getString(R.string.task_finish_confirm));
        dialogBuilder.setPositiveButton(getString(R.string.yes), new TaskExecutionActivityClickListener(this, 1));
        dialogBuilder.setNegativeButton(getString(R.string.no), new AssignmentIndexClickListener(5));
        dialogBuilder.show();
    }

    // Entry points used by the dialog click listeners and LiveData observers.
    public static void onFinishTaskConfirmed(TaskExecutionActivity activity, DialogInterface di, int i) {
        activity.confirmFinish(di, i);
    }

    public static void onFinishTaskCancelled(DialogInterface di, int i) {
        cancelFinish(di, i);
    }

    public static void onSendTaskConfirmed(TaskExecutionActivity activity, DialogInterface di, int i) {
        activity.closeAfterSent(di, i);
    }

    public static void onTaskSent(TaskExecutionActivity activity, Task task) {
        activity.handleTaskSent(task);
    }

    public static void onTaskLoaded(TaskExecutionActivity activity, Task task) {
        activity.showTaskTabs(task);
    }

    private void confirmFinish(DialogInterface di, int i) {
        di.dismiss();
        sendTask();
    }

    private static void cancelFinish(DialogInterface di, int i) {
        di.dismiss();
    }

    private void showTaskTabs(Task task) {
        progressBar.setVisibility(View.GONE);
        // Rebuilds the options menu so onCreateOptionsMenu re-evaluates the send item against the
        // loaded task's status.
        invalidateOptionsMenu();
        // If the delivered task has dataLoaded false, only the progress bar is hidden and no tabs
        // appear.
        if (task.dataLoaded) {
            String[] tabTitles = new String[]{
                    getString(R.string.task_details_title),
                    getString(R.string.task_answer_title),
                    getString(R.string.task_file_title)
            };

            TaskExecutionAdapter taskExecutionAdapter =
                    new TaskExecutionAdapter(getSupportFragmentManager(), tabTitles);
            viewPager.setAdapter(taskExecutionAdapter);

            // Child 0 of a TabLayout is the strip holding the tab views; a 1x1 gray drawable with
            // 10 px padding draws thin separators between the tabs.
            LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.GRAY);
            drawable.setSize(1, 1);
            linearLayout.setDividerPadding(10);
            linearLayout.setDividerDrawable(drawable);

            tabLayout.setupWithViewPager(viewPager);
        }
    }

    private void closeAfterSent(DialogInterface di, int i) {
        di.dismiss();
        finish();
    }

    private void handleTaskSent(Task task) {
        progressBar.setVisibility(View.GONE);
        // When dataSent is false, no dialog appears; the progress bar is hidden either way and the
        // screen stays open.
        if (task.dataSent) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.app_name));
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setMessage(getString(R.string.task_finish_sent));
            // Not cancelable, so the dialog can be left only through its OK button.
            alert.setCancelable(false);
            alert.setPositiveButton(getString(R.string.ok), new TaskExecutionActivityClickListener(this, 0));
            alert.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_execution);

        this.tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        this.progressBar = (ProgressBar) this.findViewById(R.id.taskProgressBar);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            task = (Task) bundle.getSerializable("task");
        }

        this.setTitle(getString(R.string.calendar_tasks));

        taskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
        // The view model can survive a configuration change, but its task is overwritten with the
        // intent's task on each onCreate.
        taskViewModel.task = task;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_task_execution, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_task_execution_send);
        // A task whose status is 1 gets no send item; task is dereferenced here, so the activity
        // needs the task extra.
        menuItem.setVisible(task.status != 1);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_task_execution_send) {
            finishTaskDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume before loading finishes shows the progress bar and registers an
        // observer on getDataTask.
        if (!this.task.dataLoaded) {
            if (!dataTaskObserved) {
                dataTaskObserved = true;
                progressBar.setVisibility(View.VISIBLE);
                taskViewModel.getDataTask().observe(this, new TaskExecutionActivityObserver(this, 0));
            }
        }
    }

    public void sendTask() {
        EditText editText = (EditText) this.findViewById(R.id.editTaskAnswerContent);
        // If no view with that id is found, the answer becomes empty and the must-enter prompt
        // below is shown.
        task.answer = (editText != null) ? editText.getText().toString() : "";

        if (task.answer.length() == 0) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.app_name));
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setMessage(getString(R.string.task_answer_must_enter));
            alert.setPositiveButton(getString(R.string.ok),
                    null);
            alert.show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // Each send attaches a new observer to the LiveData returned by sendTask(); the
            // progress bar stays visible until handleTaskSent hides it.
            taskViewModel.sendTask().observe(this, new TaskExecutionActivityObserver(this, 1));
        }
    }

    public static void start(Context context, Task task) {
        Intent intent = new Intent(context, TaskExecutionActivity.class);
        // The task travels as a Serializable extra, and onCreate reads it back with
        // getSerializable under the same key.
        intent.putExtra("task", task);
        context.startActivity(intent);
    }
}
