/*
 * Robolectric tests that open the recipe detail screen with one fixed recipe and check what it
 * shows, how it closes, how it keeps favourites, how it shares and which ads it loads. open builds
 * the same five extras the list screen sends; text and imageId read back a view's string and the
 * drawable resource it came from. Favourites and ad keys live in Preferences, so the tests seed
 * and read them there.
 */
package com.norvotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.norvotor.R;
import com.norvotor.utils.Constants;
import com.norvotor.utils.Preferences;
import com.norvotor.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CakeDetailActivityTest {

    private static CakeDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CakeDetailActivity.class)
                .putExtra(Constants.id, "2").putExtra(Constants.RecipeName, "Vanilla Sponge")
                .putExtra(Constants.RecipeIngredients, "3 eggs\nbutter").putExtra(Constants.RecipeMethod, "Mix.\nBake.")
                .putExtra(Constants.RecipeImage, "Vanilla_Sponge");
        // setup runs create, start and resume, so the views are filled before any assertion.
        return Robolectric.buildActivity(CakeDetailActivity.class, intent).setup().get();
    }

    private static String text(CakeDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int imageId(CakeDetailActivity activity, int id) {
        // getCreatedFromResId gives the resource a drawable was loaded from, so images compare as
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheRecipeAndCloses() {
        CakeDetailActivity activity = open();
        assertEquals("Vanilla Sponge", activity.getTitle());
        assertEquals(Arrays.asList("Vanilla Sponge", "Ingredients", "3 eggs\nbutter", "Method", "Mix.\nBake."),
                Arrays.asList(text(activity, R.id.txtTitle), text(activity, R.id.tvIngredientsTitle), text(activity, R.id.tvIngredients),
                        text(activity, R.id.tvMethodTitle), text(activity, R.id.tvMethod)));
        assertEquals(Utils.getTextColor(), ((TextView) activity.findViewById(R.id.tvMethod)).getCurrentTextColor());
        assertEquals(R.drawable.vanilla_sponge, imageId(activity, R.id.ivCake));

        // Both the back image and the home menu item must finish the screen; a second activity is
        // opened because the first is already finishing.
        activity.findViewById(R.id.imgback).performClick();
        assertTrue(activity.isFinishing());
        CakeDetailActivity other = open();
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }

    @Test
    public void favouriteIsStoredAndShownOnReopening() throws Exception {
        CakeDetailActivity activity = open();
        // icon_favourite shows while the recipe is not a favourite and icon_unfavourite once it
        // is, so the icon names what a tap will do.
        assertEquals(R.drawable.icon_favourite, imageId(activity, R.id.ivFavorite));
        activity.findViewById(R.id.ivFavorite).performClick();
        assertEquals(Arrays.asList("2"), Preferences.getFavouriteId());
        assertEquals(R.drawable.icon_unfavourite, imageId(activity, R.id.ivFavorite));

        // A new activity sees the stored id, so the state outlives the first instance; tapping
        // again removes id 2 and empties the list.
        CakeDetailActivity reopened = open();
        assertEquals(R.drawable.icon_unfavourite, imageId(reopened, R.id.ivFavorite));
        reopened.findViewById(R.id.ivFavorite).performClick();
        assertTrue(Preferences.getFavouriteId().isEmpty());
        assertEquals(R.drawable.icon_favourite, imageId(reopened, R.id.ivFavorite));
    }

    @Test
    public void shareAsksForStorageThenSharesTheRecipe() {
        CakeDetailActivity activity = open();
        activity.findViewById(R.id.ivShare).performClick();
        // Without the storage permission, the share tap first requests it, which Robolectric
        // records as a started permission-request activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is granted before the result arrives so that the activity's own check
        // passes too.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The share comes wrapped in a chooser, so the ACTION_SEND intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Title, headings and bodies are joined with blank lines, and the text ends with a store
        // link for the app.
        assertEquals("Vanilla Sponge\n\nIngredients\n\n3 eggs\nbutter\n\nMethod\n\nMix.\nBake."
                + "\nApp Link:- https://play.google.com/store/apps/details?id=com.norvotor", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storedKeysShowTheBannerAndTheFullScreenAd() throws Exception {
        // Before any keys are stored, the ad layout stays empty.
        assertEquals(0, ((LinearLayout) open().findViewById(R.id.llytAddView)).getChildCount());

        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("banner-0", "banner-1")));
        Preferences.setFullScreenKeyList(new ArrayList<>(Arrays.asList("full-0", "full-1")));
        LinearLayout adLayout = (LinearLayout) open().findViewById(R.id.llytAddView);
        assertEquals("banner-0", ((AdView) adLayout.getChildAt(0)).getAdUnitId());
        // The interstitial reports its load half a second later on the main looper; exactly one
        // show, of full-0, means checkFullscreen was still true when that load finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("show full-0", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
