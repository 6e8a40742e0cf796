/*
 * Stand-in for Firebase Authentication (firebase-auth is not served here): the result of a
 * sign-in, which the stand-in FirebaseAuth never produces.
 */
package com.google.firebase.auth;

public interface AuthResult {
    AuthCredential getCredential();
}
