// Stand-in for a Firebase data snapshot (not served).
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The value: text for a leaf, null where there is none. */
    public Object getValue() {
        // Numbers come as text, unlike Firebase.
        return value;
    }
}
