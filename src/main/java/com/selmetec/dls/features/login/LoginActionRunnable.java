/*
 * Deferred task that hands a text value and a UI state to one of two LoginViewModel state
 * handlers, the login one or the socialLogin one.
 */
package com.selmetec.dls.features.login;

import com.selmetec.dls.common.UiState;

public final class LoginActionRunnable implements Runnable {
    public final String text;
    public final LoginViewModel viewModel;
    public final UiState state;
    public final int kind;

    /**
     * Parameter order alone picks the kind: text first gives kind 0, the login handler.
     */
    public LoginActionRunnable(String text, LoginViewModel viewModel, UiState state) {
        kind = 0;
        this.text = text;
        this.viewModel = viewModel;
        this.state = state;
    }

    /**
     * View model first gives kind 1, which is routed to the socialLogin handler.
     */
    public LoginActionRunnable(LoginViewModel viewModel, UiState state, String text) {
        kind = 1;
        this.viewModel = viewModel;
        this.state = state;
        this.text = text;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LoginViewModel$login$1$1.applyState(viewModel, state, text);
                return;
            default:
                LoginViewModel$socialLogin$1$1.applyState(viewModel, state, text);
        }
    }
}
