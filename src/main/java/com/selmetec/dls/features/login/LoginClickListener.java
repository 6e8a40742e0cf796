/*
 * One click listener class shared by several LoginFragment views; kind selects which static
 * fragment handler runs, and the fragment and clicked view are passed to it.
 */
package com.selmetec.dls.features.login;

import android.view.View;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;
    public final int kind;

    public LoginClickListener(LoginFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Kinds 0 to 3 map to handlers 2 to 5; any other kind, not only 4, runs handler 6.
        switch (kind) {
            case 0:
                LoginFragment.lambda$onViewCreated$2(fragment, view);
                return;
            case 1:
                LoginFragment.lambda$onViewCreated$3(fragment, view);
                return;
            case 2:
                LoginFragment.lambda$onViewCreated$4(fragment, view);
                return;
            case 3:
                LoginFragment.lambda$onViewCreated$5(fragment, view);
                return;
            default:
                LoginFragment.lambda$onViewCreated$6(fragment, view);
        }
    }
}
