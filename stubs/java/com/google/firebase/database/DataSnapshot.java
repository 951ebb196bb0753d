// Stand-in for the Firebase Realtime Database snapshot: one node of the JSON tree, its children in
// key order, and getValue filling a class's String properties through its setters.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            // Keys sort as plain strings here, so "10" comes before "2"; Firebase puts
            // integer-like keys first, in numeric order.
            for (String childKey : keys) {
                children.add(new DataSnapshot(childKey, object.opt(childKey)));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        // A leaf value gives null here even for getValue(String.class), whereas Firebase returns
        // the string.
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        try {
            T result = valueType.getDeclaredConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (name.length() > 3 && name.startsWith("set") && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == String.class) {
                    String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    if (object.has(field)) {
                        method.invoke(result, object.optString(field));
                    }
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("can't map " + key + " to " + valueType.getName(), e);
        }
    }
}
