/* Stand-in for the Firebase realtime database, client and server: one in-memory store for the process,
   keyed by the path after the host. Listeners are called at once, on the caller's thread, and not kept:
   later changes call none of them. */
package com.firebase.client;

import java.util.HashMap;
import java.util.Map;

public class Firebase {

    public static final Map<String, Object> store = new HashMap<>();

    private final String url;

    public Firebase(String url) {
        this.url = url;
    }

    public Firebase child(String name) {
        return new Firebase(url + "/" + name);
    }

    public void setValue(Object value) {
        store.put(path(), value);
    }

    public void addValueEventListener(ValueEventListener listener) {
        // A parent path reads null here; Firebase gives its children.
        listener.onDataChange(new DataSnapshot(store.get(path())));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(listener);
    }

    private String path() {
        return url.replaceFirst("^[a-z]+://[^/]*", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
    }
}
