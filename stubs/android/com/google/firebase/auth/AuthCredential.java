/*
 * Stand-in for Firebase Authentication (firebase-auth is not served here): the credential type
 * an AuthResult carries.
 */
package com.google.firebase.auth;

public abstract class AuthCredential {
}
