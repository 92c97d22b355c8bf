/*
 * Launcher screen that lists recipe names from the local database and opens a detail screen for
 * the tapped one. onCreate wires the views, has DatabaseHelper copy or open the database, and
 * starts a background request for ad keys, which are kept in Preferences for later screens.
 * loadRecipeList rebuilds recipeList and the adapter on each resume and on each toggle of the
 * favourites button, so the row positions the click listener reads match recipeList.
 */
package com.norvotor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.norvotor.R;
import com.norvotor.database.DatabaseHelper;
import com.norvotor.utils.Constants;
import com.norvotor.utils.Preferences;
import com.norvotor.utils.https.RestClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    private ListView lvRecipe;
    private Button btnFavourite;
    private DatabaseHelper databaseHelper;
    /**
     * Rows of the current view, one map per recipe keyed by the Constants column names;
     * loadRecipeList replaces the whole list.
     */
    private ArrayList<HashMap<String, String>> recipeList = new ArrayList<>();
    /**
     * false shows every recipe, true only the favourites; the button flips it.
     */
    private boolean showFavourite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        lvRecipe = (ListView) findViewById(R.id.lvRecipe);
        btnFavourite = (Button) findViewById(R.id.btnFavourite);

        databaseHelper = new DatabaseHelper(this);
        // A failed copy is only printed, and onCreate goes on.
        try {
            databaseHelper.CreateDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        lvRecipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                HashMap<String, String> recipe = recipeList.get(position);
                Intent intent = new Intent(MainActivity.this, CakeDetailActivity.class);
                // Passes exactly these five fields as string extras under the same keys; a key
                // missing from the map is sent as null.
                for (String key : new String[]{Constants.id, Constants.RecipeName, Constants.RecipeIngredients, Constants.RecipeMethod, Constants.RecipeImage}) {
                    intent.putExtra(key, recipe.get(key));
                }
                startActivity(intent);
            }
        });

        btnFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFavourite = !showFavourite;
                loadRecipeList();
            }
        });

        // The network call runs off the main thread and its result goes only to Preferences, so
        // nothing here waits for it and the list comes from the database meanwhile.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                fetchAdKeys();
                return null;
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up favourites changed on the detail screen when the user comes
        // back to this one.
        loadRecipeList();
    }

    private void loadRecipeList() {
        if (showFavourite) {
            try {
                // Favourite ids are joined into one comma-separated string, e.g. ids 3 and 1 give
                // "3,1"; if reading them fails, recipeList keeps its previous rows.
                recipeList = databaseHelper.getFavouriteRecipeList(TextUtils.join(",", Preferences.getFavouriteId()));
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
            }
        } else {
            recipeList = databaseHelper.getRecipeList();
        }
        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, String> recipe : recipeList) {
            names.add(recipe.get(Constants.RecipeName));
        }
        lvRecipe.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The button names the view it will switch to, not the one shown.
        btnFavourite.setText(showFavourite ? R.string.AllRecipes : R.string.Favourites);
    }

    // Stores the banner and full-screen ad keys that the server hands out for this app
    private void fetchAdKeys() {
        try {
            JSONStringer request = new JSONStringer().object().key(Constants.app_name).value(getPackageName()).endObject();
            JSONObject response = new JSONObject(RestClient.getInstance().sendPostReq(Constants.MainUrl + Constants.Avts_List, request));
            // A false flag leaves the stored keys as they were; any exception, such as an empty or
            // non-JSON reply, is printed and leaves them too.
            if (response.getBoolean(Constants.flag)) {
                JSONArray data = response.getJSONArray(Constants.data);
                ArrayList<String> bannerKeys = new ArrayList<>();
                ArrayList<String> fullScreenKeys = new ArrayList<>();
                // Keys keep the server's order, so index i of both lists comes from the same
                // entry; an entry lacking either field throws before anything is stored.
                for (int i = 0; i < data.length(); i++) {
                    bannerKeys.add(data.getJSONObject(i).getString(Constants.banner));
                    fullScreenKeys.add(data.getJSONObject(i).getString(Constants.fullscreen));
                }
                Preferences.setBannerKeyList(bannerKeys);
                Preferences.setFullScreenKeyList(fullScreenKeys);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
