// Stand-in for the Firebase Realtime Database (not served): the tree is a JSON file on this
// machine, named by the system property firebase.database.file (default stubs/database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /** A reference to the value at path. */
    public DatabaseReference getReference(String path) {
        // Takes a/b as one key; Firebase splits it into children.
        return new DatabaseReference(System.getProperty(FILE_PROPERTY, "stubs/database.json"), new String[]{path});
    }

    /** Goes offline. The tree is a local file, so reads are not changed by it. */
    public void goOffline() {
    }
}
