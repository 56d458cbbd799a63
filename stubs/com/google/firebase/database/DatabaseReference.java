// Stand-in for com.google.firebase.database.DatabaseReference (firebase-database is not served): a path
// in the JSON tree that FirebaseDatabase keeps on this device.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DatabaseReference {
    /**
     * Keys that read as 32-bit integers come first, in number order; the rest follow as text.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = asInt(a);
            Integer y = asInt(b);
            if (x != null && y != null) {
                return x.compareTo(y);
            }
            if (x != null || y != null) {
                return x != null ? -1 : 1;
            }
            return a.compareTo(b);
        }
    };

    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /**
     * A child under a new unique key; keys made later sort after earlier ones.
     */
    public DatabaseReference push() {
        return child(nextPushKey());
    }

    /**
     * Writes a map, string, number, boolean or object (by its fields) here, replacing what was
     * stored; null removes the node.
     */
    public Task<Void> setValue(Object value) {
        JsonElement json = value == null ? JsonNull.INSTANCE : FirebaseDatabase.GSON.toJsonTree(value);
        try {
            database.write(path, json);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(new DatabaseException("Failed to write the database", e));
        }
    }

    /**
     * Reads this node once and answers on the main thread.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        database.postToMainThread(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), database.read(path));
                } catch (IOException | RuntimeException e) {
                    listener.onCancelled(new DatabaseError(e));
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    static List<String> split(String pathString) {
        List<String> parts = new ArrayList<>();
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts;
    }

    private static synchronized String nextPushKey() {
        long time = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        lastPushTime = time;
        return String.format(Locale.US, "-%012x%08x", time, RANDOM.nextInt());
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long number = Long.parseLong(key);
        return (number < Integer.MIN_VALUE || number > Integer.MAX_VALUE) ? null : (int) number;
    }
}
