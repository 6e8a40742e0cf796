/*
 * Stand-in for Firebase Authentication (firebase-auth is not served here): the provider that
 * FirebaseAuth.startActivityForSignInWithProvider is given. Only the members the app calls are here.
 */
package com.google.firebase.auth;

public final class OAuthProvider {

    private final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder newBuilder(String providerId) {
        return new Builder(providerId);
    }

    public String getProviderId() {
        return providerId;
    }

    public static final class Builder {
        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider build() {
            return new OAuthProvider(providerId);
        }
    }
}
