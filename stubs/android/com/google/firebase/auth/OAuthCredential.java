/*
 * Stand-in for Firebase Authentication (firebase-auth is not served here): the OAuth tokens of
 * a provider sign-in. Only the members the app calls are here.
 */
package com.google.firebase.auth;

public abstract class OAuthCredential extends AuthCredential {
    public abstract String getAccessToken();

    public abstract String getIdToken();

    public abstract String getSecret();
}
