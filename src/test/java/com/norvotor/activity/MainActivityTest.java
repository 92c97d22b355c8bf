/*
 * Robolectric tests of the recipe list screen: the rows it shows, the intent a tap sends, the
 * favourites toggle, and what the ad-key fetch at start-up writes to Preferences. setUp makes
 * AsyncTask work run inline, so the fetch is finished when setup returns, and points MainUrl at a
 * closed local port. launch points it at a local server from RestClientTest.serve that answers a
 * fixed body instead.
 */
package com.norvotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.norvotor.R;
import com.norvotor.utils.Constants;
import com.norvotor.utils.Preferences;
import com.norvotor.utils.https.RestClientTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // the ad-key fetch runs at once, so each test sees it finished; by default no server listens
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 1 on loopback normally has no listener, so the request fails and the stored keys
        // stay as they are.
        Constants.MainUrl = "http://127.0.0.1:1/";
    }

    private static MainActivity launch(String answer) throws Exception {
        HttpServer server = RestClientTest.serve(answer);
        Constants.MainUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stopping right after setup is enough, because the inline executor has already finished
        // the fetch.
        server.stop(0);
        return activity;
    }

    private static List<Object> shown(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lvRecipe)).getAdapter();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i));
        }
        return names;
    }

    private static Intent tap(MainActivity activity, int position) {
        ((ListView) activity.findViewById(R.id.lvRecipe)).performItemClick(null, position, position);
        // The detail intent is read back rather than launched, so a test can build that screen
        // from it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchListsEveryRecipe() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rows and their order come from the shipped database.
        assertEquals(Arrays.asList("Chocolate Cake", "Vanilla Sponge", "Carrot Cake"), shown(activity));
    }

    @Test
    public void tapOpensTheDetailScreenWithThatRecipe() {
        Intent intent = tap(Robolectric.buildActivity(MainActivity.class).setup().get(), 2);
        assertEquals(CakeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Position 2 is the third row, Carrot Cake with id 3.
        assertEquals(Arrays.asList("3", "Carrot Cake", "carrot_cake"), Arrays.asList(intent.getStringExtra(Constants.id),
                intent.getStringExtra(Constants.RecipeName), intent.getStringExtra(Constants.RecipeImage)));
        assertTrue(intent.getStringExtra(Constants.RecipeIngredients).startsWith("250 g grated carrot\n200 g flour\n"));
        assertTrue(intent.getStringExtra(Constants.RecipeMethod).startsWith("1. Heat the oven to 170 C.\n2."));
    }

    @Test
    public void favouritesViewListsOnlyTheFavourites() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With nothing stored the favourites view is empty; the second click returns to all
        // recipes, so position 1 below is Vanilla Sponge.
        activity.findViewById(R.id.btnFavourite).performClick();
        assertEquals(Arrays.asList(), shown(activity));
        activity.findViewById(R.id.btnFavourite).performClick();

        // Pause then resume makes the list reload through onResume, as coming back from the detail
        // screen would, before the favourites view is opened.
        Robolectric.buildActivity(CakeDetailActivity.class, tap(activity, 1)).setup().get().findViewById(R.id.ivFavorite).performClick();
        controller.pause().resume();
        activity.findViewById(R.id.btnFavourite).performClick();
        assertEquals(Arrays.asList("Vanilla Sponge"), shown(activity));
    }

    @Test
    public void fetchedAdKeysAreStoredInOrderAndShowTheBanner() throws Exception {
        // Two entries give two keys in each list in server order, and the detail screen opened
        // next uses banner key 0.
        MainActivity activity = launch("{\"flag\":true,\"message\":\"\",\"version\":\"1\",\"data\":"
                + "[{\"banner\":\"b0\",\"fullscreen\":\"f0\"},{\"banner\":\"b1\",\"fullscreen\":\"f1\"}]}");
        assertEquals(Arrays.asList("b0", "b1"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList("f0", "f1"), Preferences.getFullScreenKeyList());

        CakeDetailActivity detail = Robolectric.buildActivity(CakeDetailActivity.class, tap(activity, 0)).setup().get();
        assertEquals("b0", ((AdView) ((LinearLayout) detail.findViewById(R.id.llytAddView)).getChildAt(0)).getAdUnitId());
    }

    @Test
    public void refusedOrFailedFetchKeepsTheStoredKeys() throws Exception {
        Preferences.setBannerKeyList(new ArrayList<>(Arrays.asList("old")));
        // A false flag keeps the earlier banner key; the next launch reaches the server launch has
        // stopped, and that failure changes nothing either, while all three recipes still show.
        launch("{\"flag\":false,\"message\":\"no keys\",\"version\":\"1\",\"data\":[]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("old"), Preferences.getBannerKeyList());
        assertEquals(Arrays.asList(), Preferences.getFullScreenKeyList());
        assertEquals(3, shown(activity).size());
    }
}
