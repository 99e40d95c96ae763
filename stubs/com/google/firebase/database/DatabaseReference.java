// Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase.STORE.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

public class DatabaseReference {
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final AtomicLong pushCount = new AtomicLong();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A new child with a unique key that sorts after the earlier ones. */
    public DatabaseReference push() {
        // Unlike Firebase push IDs: a dash, 11 hex digits of ms time, then a 7-digit counter (ms
        // 255, count 1: -000000000ff0000001).
        return child(String.format("-%011x%07d", System.currentTimeMillis(), pushCount.incrementAndGet()));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value, final CompletionListener listener) {
        // Null removes only this exact path, not its children, unlike Firebase, which deletes the
        // whole subtree.
        if (value == null) {
            FirebaseDatabase.STORE.remove(path);
        } else {
            FirebaseDatabase.STORE.put(path, value);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(null, DatabaseReference.this);
                }
            });
        }
    }

    @Override
    public String toString() {
        return "/" + path;
    }
}
