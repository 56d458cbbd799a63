// Stand-in for com.google.firebase.database.DataSnapshot (firebase-database is not served): a copy of
// one node of the local JSON tree, read into the caller's classes with Gson.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        JsonElement node = value;
        String childKey = key;
        for (String part : DatabaseReference.split(path)) {
            node = (node != null && node.isJsonObject()) ? node.getAsJsonObject().get(part) : null;
            childKey = part;
        }
        return new DataSnapshot(childKey, node);
    }

    /**
     * The direct children, in the database's key order.
     */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            List<String> keys = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                keys.add(entry.getKey());
            }
            keys.sort(DatabaseReference.KEY_ORDER);
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, object.get(childKey)));
            }
        }
        return children;
    }

    /**
     * The node as the given type, or null where nothing is stored.
     */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return FirebaseDatabase.GSON.fromJson(value, valueType);
    }
}
