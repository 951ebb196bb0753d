package com.alvaza.mirrordesign.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alvaza.mirrordesign.Check.CheckArraylist;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The promotion: shows the picture in extra "img" (the viewer preloaded it) and, when tapped, opens
 * the store page of the package in extra "link".
 */
public class PromotionAcvity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown once: the viewer opens the promotion only while this is 0.
        CheckArraylist.setPromotioncheck(1);
        final String link = getIntent().getStringExtra("link");
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("img"), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store app is tried first. The market scheme resolves only when a store app
                // is installed; otherwise startActivity throws ActivityNotFoundException.
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link));
                // NO_HISTORY keeps the store page off the back stack once the user leaves it.
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as a task of its own, separate from
                // this app's.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // With no store app, the same page opens in the browser by its web address.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                }
            }
        });
    }
}
