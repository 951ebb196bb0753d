package com.alvaza.mirrordesign.Json;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Reads a JSON object from a url.
 */
public class JSONParser {

    /**
     * Returns the object read from url, or null when it can't be fetched or parsed.
     */
    public JSONObject getJSONFromUrl(String url) {
        // try-with-resources closes the stream on every path.
        try (InputStream in = new URL(url).openStream()) {
            // "\A" matches only at input start, so the whole body comes back as one token.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            // An empty body gives "", which JSONObject rejects, so the method returns null.
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        } catch (Exception e) {
            Log.e("JSONParser", "can't read " + url + ": " + e);
            return null;
        }
    }
}
