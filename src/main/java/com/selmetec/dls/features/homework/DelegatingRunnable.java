/*
 * Wraps a view model's fetch as a plain Runnable so it can be handed to an executor. Action 0
 * calls HomeworkListViewModel.runGetHomeworkList and any other value calls
 * HomeworkViewModel.runGetHomework, each with the stored string argument.
 */
package com.selmetec.dls.features.homework;

import androidx.lifecycle.ViewModel;

public final class DelegatingRunnable implements Runnable {
    public final int action;
    /**
     * Must be the view model type that matches the action, because run casts it without checking.
     */
    public final ViewModel viewModel;
    public final String argument;

    public DelegatingRunnable(ViewModel viewModel, String argument, int i) {
        this.action = i;
        this.viewModel = viewModel;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                HomeworkListViewModel.runGetHomeworkList((HomeworkListViewModel) this.viewModel, this.argument);
                return;
            default:
                HomeworkViewModel.runGetHomework((HomeworkViewModel) this.viewModel, this.argument);
                return;
        }
    }
}
