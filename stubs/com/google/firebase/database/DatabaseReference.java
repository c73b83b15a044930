// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a path in the JSON document.
package com.google.firebase.database;

import java.util.Arrays;

public class DatabaseReference extends Query {

    DatabaseReference(String[] path) {
        super(path, null, null, -1);
    }

    public DatabaseReference child(String key) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = key;
        return new DatabaseReference(childPath);
    }
}
