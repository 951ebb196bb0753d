// Stand-in for the Firebase Realtime Database client (com.google.firebase.database), whose server
// can't be had here. It reads the tree over HTTP in Firebase's REST layout, <base>/<path>.json,
// with <base> from the system property firebase.database.url (default http://localhost:9000).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        String base = System.getProperty("firebase.database.url", "http://localhost:9000");
        return new DatabaseReference(base + "/" + path + ".json", path);
    }
}
