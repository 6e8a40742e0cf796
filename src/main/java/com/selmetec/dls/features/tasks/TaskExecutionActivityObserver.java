/*
 * Forwards LiveData changes to one of two static handlers on TaskExecutionActivity, chosen by the
 * kind code given at construction.
 */
package com.selmetec.dls.features.tasks;

import androidx.lifecycle.Observer;

import com.selmetec.dls.data.Task;

public final class TaskExecutionActivityObserver implements Observer {

    public final int kind;
    public final TaskExecutionActivity activity;

    public TaskExecutionActivityObserver(TaskExecutionActivity taskExecutionActivity, int i) {
        this.kind = i;
        this.activity = taskExecutionActivity;
    }

    @Override
    public final void onChanged(Object o) {
        // Kind 0 handles a loaded task and any other kind a sent task; both cast the value to
        // Task, so a non-Task value throws ClassCastException.
        switch (this.kind) {
            case 0:
                TaskExecutionActivity.onTaskLoaded(this.activity, (Task) o);
                return;
            default:
                TaskExecutionActivity.onTaskSent(this.activity, (Task) o);
                return;
        }
    }
}
