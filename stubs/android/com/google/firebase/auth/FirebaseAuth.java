/*
 * Stand-in for Firebase Authentication (firebase-auth is not served here). It signs no one in:
 * a provider sign-in fails its task with an exception, as a sign-in the user could not complete
 * would. Only the members the app calls are here.
 */
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Always fails: there is no identity provider to sign in with.
     */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return Tasks.forException(new FirebaseException(
                "Sign-in with " + provider.getProviderId() + " is not available"));
    }
}
