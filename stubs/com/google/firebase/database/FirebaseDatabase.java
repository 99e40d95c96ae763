// Stand-in for Firebase Realtime Database (FirebaseDatabase): keeps what the app writes in a static in-memory map keyed by path.
package com.google.firebase.database;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class FirebaseDatabase {
    /** Everything written in this process: path ("a/b/key", no leading slash) to the value written. */
    public static final Map<String, Object> STORE = new ConcurrentSkipListMap<>();

    private static FirebaseDatabase instance;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
