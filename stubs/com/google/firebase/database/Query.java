// Stand-in for Firebase Realtime Database (see FirebaseDatabase): answers a query for real from
// the JSON document, ordered, filtered and limited as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query {

    /** Keys that are 32-bit whole numbers come first, by value, then the rest as text. */
    static final Comparator<DataSnapshot> KEY_ORDER = Comparator
            .comparing((DataSnapshot child) -> !isIntegerKey(child.getKey()))
            .thenComparing(child -> isIntegerKey(child.getKey()) ? Long.parseLong(child.getKey()) : 0L)
            .thenComparing(DataSnapshot::getKey);

    final String[] path;
    private final String orderChild;
    private final String equalValue;
    private final int limit;

    Query(String[] path, String orderChild, String equalValue, int limit) {
        this.path = path;
        this.orderChild = orderChild;
        this.equalValue = equalValue;
        this.limit = limit;
    }

    /**
     * No check on the limit here: Firebase throws IllegalArgumentException for a limit that is
     * zero or less, or when a limit is already set. Here a negative limit means no limit, and a
     * new one replaces the old.
     */
    public Query limitToFirst(int limit) {
        return new Query(path, orderChild, equalValue, limit);
    }

    /**
     * Firebase throws when a query already has an order; this stub replaces the earlier child
     * without complaint.
     */
    public Query orderByChild(String child) {
        return new Query(path, child, equalValue, limit);
    }

    public Query equalTo(String value) {
        return new Query(path, orderChild, value, limit);
    }

    /** Reads the document now and answers on the main thread later, after earlier listeners. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Runnable answer;
        try {
            String file = System.getProperty("firebase.database.file", "stubs/database.json");
            Object node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path) {
                node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
            }
            String key = path.length == 0 ? null : path[path.length - 1];
            DataSnapshot answered = new DataSnapshot(key, node, select(new DataSnapshot(key, node)));
            answer = () -> listener.onDataChange(answered);
        } catch (IOException | JSONException e) {
            DatabaseError error = new DatabaseError(e.toString());
            answer = () -> listener.onCancelled(error);
        }
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private List<DataSnapshot> select(DataSnapshot snapshot) {
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : snapshot.getChildren()) {
            if (equalValue == null || equalValue.equals(orderedValue(child))) {
                children.add(child);
            }
        }
        if (orderChild != null) {
            // The sort is stable, so children with equal values stay in key order.
            children.sort(Comparator.comparing(this::orderedValue, Query::compareValues));
        }
        return limit >= 0 && children.size() > limit ? children.subList(0, limit) : children;
    }

    private Object orderedValue(DataSnapshot child) {
        return orderChild == null ? child.getKey() : child.child(orderChild).getValue();
    }

    /** Missing values first, then false, true, numbers, text and objects. */
    private static int compareValues(Object a, Object b) {
        int byKind = Integer.compare(kind(a), kind(b));
        if (byKind != 0) {
            return byKind;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a instanceof String ? ((String) a).compareTo((String) b) : 0;
    }

    private static int kind(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        return value instanceof Number ? 3 : value instanceof String ? 4 : 5;
    }

    private static boolean isIntegerKey(String key) {
        return key.matches("-?(0|[1-9][0-9]{0,8})");
    }
}
