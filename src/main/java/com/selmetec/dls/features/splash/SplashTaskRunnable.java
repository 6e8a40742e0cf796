/*
 * Carries one deferred SplashViewModel call as a Runnable, chosen by type. The four-argument
 * constructor takes an explicit type and stores a UiState for the login and social-login result
 * callbacks. The three-argument constructor always sets type 2 and stores a String instead. run()
 * casts value back to UiState or String to match its branch.
 */
package com.selmetec.dls.features.splash;

import com.selmetec.dls.common.UiState;

// Shared runnable: type 0 and 1 deliver login and social login results, type 2 runs a SplashViewModel task.
public final class SplashTaskRunnable implements Runnable {
    public final int type;
    public final SplashViewModel viewModel;
    public final Object value;
    public final String username;

    public SplashTaskRunnable(SplashViewModel viewModel, UiState state, String username, int type) {
        this.type = type;
        this.viewModel = viewModel;
        this.value = state;
        this.username = username;
    }

    public SplashTaskRunnable(SplashViewModel viewModel, String username, String value) {
        this.type = 2;
        this.viewModel = viewModel;
        this.username = username;
        this.value = value;
    }

    @Override public void run() {
        switch (type) {
            case 0:
                SplashViewModel$login$1$1.onResult(viewModel, (UiState) value, username);
                return;
            case 1:
                SplashViewModel$socialLogin$1$1.onResult(viewModel, (UiState) value, username);
                return;
            default:
                SplashViewModel.runGetProperties(viewModel, username, (String) value);
                return;
        }
    }
}
