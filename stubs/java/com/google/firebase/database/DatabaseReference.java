// Stand-in for Firebase Realtime Database's DatabaseReference (not served here): reads and writes
// a path of the in-memory tree kept by FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(db, FirebaseDatabase.join(this.path, path));
    }

    public DatabaseReference push() {
        return child(db.pushKey());
    }

    public String getKey() {
        return getKeyOfPath();
    }

    public Query orderByChild(String key) {
        return new Query(db, path, key);
    }

    public Task<Void> setValue(Object value) {
        db.write(path, Collections.singletonMap("", value));
        return Tasks.forResult(null);
    }

    /** Sets each (relative, possibly nested) path of the map in one write. */
    public Task<Void> updateChildren(Map<String, Object> values) {
        db.write(path, new LinkedHashMap<>(values));
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> values, CompletionListener listener) {
        updateChildren(values);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
