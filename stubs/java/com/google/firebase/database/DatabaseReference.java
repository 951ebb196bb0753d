// Stand-in for the Firebase Realtime Database reference: reads its JSON off the main thread, then
// calls the listener once on the main thread, onDataChange with the tree or onCancelled when the
// read fails.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONTokener;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class DatabaseReference {
    private final String url;
    private final String key;

    DatabaseReference(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    final Object value = new JSONTokener(scanner.hasNext() ? scanner.next() : "null").nextValue();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(new DataSnapshot(key, value));
                        }
                    });
                } catch (Exception e) {
                    // Any failed read calls onCancelled here, whereas Firebase waits for a
                    // connection and cancels only refused reads.
                    Log.w("FirebaseDatabase", "read of " + url + " failed", e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCancelled(new DatabaseError());
                        }
                    });
                }
            }
        }).start();
    }
}
