package com.selmetec.dls.features.assignmentexecution;

// Runs the send (selector 0) or save task of the view model on the executor.
public final class AssignmentTextTaskRunnable implements Runnable {
    public final int selector;
    public final AssignmentViewModel model;
    public final String text;
    public final int taskIndex;
    /**
     * The parameter order differs from the field order: text, then task index, then selector.
     */
    public AssignmentTextTaskRunnable(AssignmentViewModel model, String text, int taskIndex, int selector) {
        this.selector = selector;
        this.model = model;
        this.text = text;
        this.taskIndex = taskIndex;
    }

    public final void run() {
        // Only 0 means send, and every other selector value, not just 1, runs the save task.
        switch(this.selector) {
            case 0:
                AssignmentViewModel.runSendTask(this.model, this.text, this.taskIndex);
                return;
            default:
                AssignmentViewModel.runSaveTask(this.model, this.text, this.taskIndex);
                return;
        }
    }
}
