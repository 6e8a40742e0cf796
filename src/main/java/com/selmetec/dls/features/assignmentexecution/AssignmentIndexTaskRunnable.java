package com.selmetec.dls.features.assignmentexecution;

// Runs the delete (selector 0) or data task of the view model on the executor.
public final class AssignmentIndexTaskRunnable implements Runnable {
    public final int selector;
    public final AssignmentViewModel model;
    public final int taskIndex;
    /**
     * The selector is the last argument.
     */
    public AssignmentIndexTaskRunnable(AssignmentViewModel model, int taskIndex, int selector) {
        this.selector = selector;
        this.model = model;
        this.taskIndex = taskIndex;
    }

    public final void run() {
        // Only 0 deletes. Any other selector fetches data for the index instead.
        switch(this.selector) {
            case 0:
                AssignmentViewModel.runDeleteTask(this.model, this.taskIndex);
                return;
            default:
                AssignmentViewModel.runDataTask(this.model, this.taskIndex);
                return;
        }
    }
}
