/*
 * Deferred task for LoginViewModel that either handles a user record in the socialLoginCheckEmail
 * step or runs the loginTask handler with a string response, depending on which constructor built
 * it.
 */
package com.selmetec.dls.features.login;

public final class SocialLoginRunnable implements Runnable {
    /**
     * Typed Object because it holds a UserPart1 for kind 0 and a String for kind 1; run casts it
     * back to match.
     */
    public final Object loginResponse;
    public final String clID;
    public final LoginViewModel viewModel;
    public final int kind;

    public SocialLoginRunnable(LoginViewModel viewModel, UserPart1 loginResponse, String clID) {
        kind = 0;
        this.viewModel = viewModel;
        this.loginResponse = loginResponse;
        this.clID = clID;
    }

    /**
     * Both trailing arguments are Strings, clID first, so swapping them at a call site compiles
     * without complaint.
     */
    public SocialLoginRunnable(LoginViewModel viewModel, String clID, String loginResponse) {
        kind = 1;
        this.viewModel = viewModel;
        this.clID = clID;
        this.loginResponse = loginResponse;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                LoginViewModel$socialLoginCheckEmail$1$1.handleUser(viewModel, (UserPart1) loginResponse, clID);
                return;
            default:
                LoginViewModel.lambda$loginTask$0(viewModel, clID, (String) loginResponse);
        }
    }
}
