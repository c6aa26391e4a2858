// Stand-in for a Firebase Realtime Database reference: a path in the in-memory tree of FirebaseDatabase.
// setValue and getValue are there for the start and the tests to put and read nodes.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase db;
    private final String path;

    DatabaseReference(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(db, path.isEmpty() ? name : path + "/" + name);
    }

    /**
     * No such method in Firebase, where reads arrive through listeners.
     */
    public Object getValue() {
        synchronized (db) {
            Object node = db.root;
            for (String key : path.split("/")) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return node;
        }
    }

    /**
     * Synchronous and returns nothing; Firebase's setValue is asynchronous, returning a Task.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (db) {
            Map<String, Object> node = db.root;
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof Map)) {
                    node.put(keys[i], new LinkedHashMap<String, Object>());
                }
                node = (Map<String, Object>) node.get(keys[i]);
            }
            if (value == null) {
                node.remove(keys[keys.length - 1]);
            } else {
                node.put(keys[keys.length - 1], value);
            }
        }
    }

    public void removeValue() {
        setValue(null);
    }
}
