// Stand-in for Firebase Auth (a sign-in service, not rebuilt here): it holds the signed-in user, which the
// start or a test sets with signIn; the app only reads it.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Absent from Firebase Auth; sets the user at once, unverified.
     */
    public void signIn(String uid) {
        currentUser = new FirebaseUser(uid);
    }
}
