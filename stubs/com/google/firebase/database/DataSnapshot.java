// Stand-in for Firebase Realtime Database (see FirebaseDatabase): one node of the JSON document.
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final String key;
    private final Object value;
    /** The children a query kept, in its order; null for all of them in key order. */
    private final List<DataSnapshot> children;

    DataSnapshot(String key, Object value) {
        this(key, value, null);
    }

    DataSnapshot(String key, Object value, List<DataSnapshot> children) {
        this.key = key;
        this.value = value == JSONObject.NULL ? null : value;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    /** A leaf's text, number or boolean; null where nothing is stored. */
    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String childKey) {
        return new DataSnapshot(childKey, value instanceof JSONObject ? ((JSONObject) value).opt(childKey) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        if (children != null) {
            return children;
        }
        List<DataSnapshot> all = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                all.add(child(keys.next()));
            }
        }
        all.sort(Query.KEY_ORDER);
        return all;
    }
}
