package com.selmetec.dls.features.assignmentexecution;

// Runs the delete (selector 0) or data task of the view model on the executor.
public final class AssignmentIndexTaskRunnable implements Runnable {
    public final int selector;
    public final AssignmentViewModel model;
    public final int taskIndex;
    /**
     * i is the task index and i2, the last argument, is the selector.
     */
    public AssignmentIndexTaskRunnable(AssignmentViewModel model, int i, int i2) {
        this.selector = i2;
        this.model = model;
        this.taskIndex = i;
    }

    public final void run() {
        int i = this.selector;
        int i2 = this.taskIndex;
        AssignmentViewModel assignmentViewModel = this.model;
        // Only 0 deletes. Any other selector fetches data for the index instead.
        switch(i) {
            case 0:
                AssignmentViewModel.runDeleteTask(assignmentViewModel, i2);
                return;
            default:
                AssignmentViewModel.runDataTask(assignmentViewModel, i2);
                return;
        }
    }
}
