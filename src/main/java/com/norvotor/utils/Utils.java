/*
 * Holds app-wide reading settings as mutable statics with getters, and loads banner and
 * full-screen ads from the key lists that Preferences stores. Both ad loaders look up their key by
 * index through getAdKey and do nothing when there is no key, so until a fetch has stored keys no
 * ad view is added. A full-screen ad shows only if checkFullscreen is true at the moment its load
 * finishes.
 */
package com.norvotor.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Utils {

    // true while a detail screen is in front, so a full-screen ad that loads later may show
    public static boolean checkFullscreen = false;

    // Reading settings applied to the recipe texts
    public static float textSize = 16;
    public static int textStyle = Typeface.NORMAL;
    public static int textColor = Color.DKGRAY;
    public static int textAlignment = Gravity.START;
    public static double textSpacing = 1.2;

    public static Typeface FontNormal() {
        return Typeface.SANS_SERIF;
    }

    public static float getTextSize() {
        return textSize;
    }

    public static int getTextStyle() {
        return textStyle;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static int getTextAlignment() {
        return textAlignment;
    }

    public static double getTextSpacing() {
        return textSpacing;
    }

    /**
     * index picks the key, e.g. index 0 with stored keys [b0, b1] gives b0; an index at or past
     * the list's end adds nothing.
     */
    public static void BannerAdLoad(int index, LinearLayout layout, Context context) {
        String key = getAdKey(index, false);
        if (key != null) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(key);
            layout.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    public static void FullScreenAdLoad(int index, Context context) {
        String key = getAdKey(index, true);
        if (key != null) {
            // final so the listener can call show on this same object once it has loaded.
            final InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(key);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (checkFullscreen) {
                        interstitialAd.show();
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    // The stored key at index, or null when none has been fetched
    private static String getAdKey(int index, boolean fullScreen) {
        // Any failure to read the list, a null list included, is printed and treated as no key.
        try {
            ArrayList<String> keys = fullScreen ? Preferences.getFullScreenKeyList() : Preferences.getBannerKeyList();
            // A negative index passes this test but makes get throw, so the catch returns null for
            // it as well.
            return index < keys.size() ? keys.get(index) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
