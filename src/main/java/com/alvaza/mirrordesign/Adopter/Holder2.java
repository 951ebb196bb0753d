/*
 * Holds a category row's TextView so a reused view skips the lookup.
 */
package com.alvaza.mirrordesign.Adopter;

import android.widget.TextView;

class Holder2 {
    TextView text;
}
