// Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database is not served): one JSON
// tree kept in the app's files dir (firebase-database.json). On first use it starts from the seed
// firebase-database-seed.json on the class path (stubs/firebase-database-seed.json). No server is asked.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    static final String FILE_NAME = "firebase-database.json";
    static final String SEED_RESOURCE = "firebase-database-seed.json";

    private static FirebaseDatabase instance;

    private final FirebaseApp app;
    private final File file;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsonObject root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
        this.file = new File(app.getApplicationContext().getFilesDir(), FILE_NAME);
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseDatabase(app);
        }
        return instance;
    }

    /**
     * Path segments are not checked here, unlike Firebase, which throws a DatabaseException for a
     * path holding '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * A copy of the node at the path, or null where nothing is stored.
     */
    synchronized JsonElement read(List<String> path) throws IOException {
        JsonElement node = root();
        for (String part : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(part);
        }
        return node == null ? null : node.deepCopy();
    }

    synchronized void write(List<String> path, JsonElement value) throws IOException {
        JsonObject tree = root().deepCopy();
        if (path.isEmpty()) {
            tree = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
        } else {
            JsonObject parent = tree;
            for (String part : path.subList(0, path.size() - 1)) {
                JsonElement next = parent.get(part);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(part, next);
                }
                parent = next.getAsJsonObject();
            }
            String key = path.get(path.size() - 1);
            if (value.isJsonNull()) {
                // Removing the last child leaves an empty object in the tree, so a later read
                // gives that empty object; Firebase keeps no node without children, so there the
                // parent is gone too.
                parent.remove(key);
            } else {
                parent.add(key, value);
            }
        }
        save(tree);
        root = tree;
    }

    private JsonObject root() throws IOException {
        if (root == null) {
            root = file.exists() ? load() : loadSeed();
        }
        return root;
    }

    private JsonObject load() throws IOException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return parse(reader);
        }
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream seed = FirebaseDatabase.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
        if (seed == null) {
            return new JsonObject();
        }
        try (Reader reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            return parse(reader);
        }
    }

    private static JsonObject parse(Reader reader) throws IOException {
        try {
            JsonElement tree = JsonParser.parseReader(reader);
            return tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            throw new IOException("The database file is not JSON", e);
        }
    }

    private void save(JsonObject tree) throws IOException {
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            GSON.toJson(tree, writer);
        }
        if (!temp.renameTo(file)) {
            throw new IOException("Could not replace " + file);
        }
    }
}
