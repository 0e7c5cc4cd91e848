// Stand-in for a Firebase database reference (not served): one read of the value at its path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DatabaseReference {
    private final String file;
    private final String[] path;

    DatabaseReference(String file, String[] path) {
        this.file = file;
        this.path = path;
    }

    /** The child at the given name. */
    public DatabaseReference child(String child) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = child;
        return new DatabaseReference(file, childPath);
    }

    /** Reads the value once; the listener is called on the main looper. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable answer;
        // Read here on the calling thread; a read or parse failure goes to onCancelled, which
        // Firebase calls when the server refuses the read.
        try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            JsonElement node = new JsonParser().parse(reader);
            for (String name : path) {
                node = node != null && node.isJsonObject() ? ((JsonObject) node).get(name) : null;
            }
            // Objects come as a JsonElement, not Firebase's Map.
            final DataSnapshot snapshot = new DataSnapshot(node == null || node.isJsonNull() ? null
                    : node.isJsonPrimitive() ? node.getAsString() : node);
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            };
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            answer = new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            };
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
