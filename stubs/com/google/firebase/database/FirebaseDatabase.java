// Stand-in for Firebase Realtime Database, which is not served here: the database is one JSON
// document shaped like a database export, read from the file that the system property
// "firebase.database.file" names (stubs/database.json when it is unset).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }
}
