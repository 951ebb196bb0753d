/*
 * Holds a grid cell's ImageView so a recycled view skips the lookup.
 */
package com.alvaza.mirrordesign.Adopter;

import android.widget.ImageView;

class HolderGridview1
{
    ImageView imageView;
}
