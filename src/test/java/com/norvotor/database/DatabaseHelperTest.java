/*
 * Robolectric tests that the shipped recipe database is copied on first use and reused afterwards,
 * and that favourites are looked up by a comma-separated id string.
 */
package com.norvotor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.norvotor.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunCopiesTheShippedDatabaseAndLaterRunsReuseIt() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        // In a fresh test environment there is no database yet, so the check is false before the
        // first copy.
        assertFalse(helper.CheckDatabase());
        helper.CreateDatabase();

        ArrayList<HashMap<String, String>> recipes = helper.getRecipeList();
        assertEquals(3, recipes.size());
        assertEquals("Chocolate Cake", recipes.get(0).get(Constants.RecipeName));
        assertTrue(recipes.get(0).get(Constants.RecipeIngredients).contains("\n"));
        assertEquals("Chocolate_Cake", recipes.get(0).get(Constants.RecipeImage));

        // Deleting a row and then opening a second helper shows that CreateDatabase keeps the
        // existing file instead of copying the shipped one again: two rows remain, not three.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM Cake_tbl WHERE id = ?", new Object[]{3});
        db.close();
        DatabaseHelper later = new DatabaseHelper(context);
        later.CreateDatabase();
        assertEquals(2, later.getRecipeList().size());
    }

    @Test
    public void favouriteListHoldsOnlyTheGivenIds() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context);
        helper.CreateDatabase();

        // "3,1" gives the rows in id order, 1 then 3, not in the order given; an empty string
        // gives no rows.
        ArrayList<HashMap<String, String>> favourites = helper.getFavouriteRecipeList("3,1");
        assertEquals(2, favourites.size());
        assertEquals("1", favourites.get(0).get(Constants.id));
        assertEquals("Carrot Cake", favourites.get(1).get(Constants.RecipeName));
        assertTrue(helper.getFavouriteRecipeList("").isEmpty());
    }
}
