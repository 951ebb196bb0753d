/*
 * Sends the user to the store's search for the publisher named in serchapp, then closes itself, so
 * this activity is only a jump-off point. The store app's market scheme is tried first, and the
 * web search page is used when no app handles it.
 */
package com.alvaza.mirrordesign.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The publisher's other apps: opens the store search for the publisher, then finishes.
 */
public class Recommend extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String serchapp = "alvaza";
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + serchapp));
        // These flags make the store open as its own task and document, kept out of this app's
        // history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:\"" + serchapp)));
        }
        // This runs after whichever start succeeded. If neither url has a handler, the second
        // startActivity throws before this line is reached.
        finish();
    }
}
