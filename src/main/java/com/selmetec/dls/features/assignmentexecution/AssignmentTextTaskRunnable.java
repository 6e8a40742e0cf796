package com.selmetec.dls.features.assignmentexecution;

// Runs the send (selector 0) or save task of the view model on the executor.
public final class AssignmentTextTaskRunnable implements Runnable {
    public final int selector;
    public final AssignmentViewModel model;
    public final String text;
    public final int taskIndex;
    /**
     * The parameter order differs from the field order: s is the text, i the task index and i2 the
     * selector.
     */
    public AssignmentTextTaskRunnable(AssignmentViewModel model, String s, int i, int i2) {
        this.selector = i2;
        this.model = model;
        this.text = s;
        this.taskIndex = i;
    }

    public final void run() {
        int i = this.selector;
        AssignmentViewModel assignmentViewModel = this.model;
        int i2 = this.taskIndex;
        String str = this.text;
        // Only 0 means send, and every other selector value, not just 1, runs the save task.
        switch(i) {
            case 0:
                AssignmentViewModel.runSendTask(assignmentViewModel, str, i2);
                return;
            default:
                AssignmentViewModel.runSaveTask(assignmentViewModel, str, i2);
                return;
        }
    }
}
