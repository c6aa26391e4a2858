// Stand-in for the Firebase Realtime Database: one tree of nested maps held in memory.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /**
     * Memory only; nothing syncs with a server.
     */
    final Map<String, Object> root = new LinkedHashMap<String, Object>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
