/*
 * Shows one recipe taken from Intent extras: its title, ingredients, method and an image found by
 * drawable name. onCreate reads the extras before findViewById binds the views, so the id and text
 * fields are already set when the favourite check and text binding run. The favourite flag starts
 * from the stored favourite id list, and favoriteUnfavorite flips it and rewrites that list.
 * Sharing first goes through isStoragePermissionGranted, and if a permission request is needed,
 * onRequestPermissionsResult continues the share. onResume applies the text size, style, colour,
 * alignment and spacing from Utils each time the screen comes back.
 */
package com.norvotor.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvotor.R;
import com.norvotor.utils.Constants;
import com.norvotor.utils.Preferences;
import com.norvotor.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

public class CakeDetailActivity extends AppCompatActivity {

    /**
     * Filled from the launching Intent in onCreate. The empty defaults are replaced by whatever
     * the extras hold, which is null for any extra that is absent.
     */
    private String id, cake_title="", method="", img="", ingredients="";
    /**
     * True when the shown recipe is in the stored favourite list. It chooses both the button icon
     * and which branch favoriteUnfavorite takes.
     */
    private Boolean isFavourite = false;
    private TextView tvIngredients, tvMethod,txtTitle,tvIngredientsTitle,tvMethodTitle;
    private ImageButton imgback;
    private LinearLayout llytBottomAdView;
    private ImageView ivCake;
    private ImageButton ivFavorite, ivShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.FullScreenAdLoad(0,getApplicationContext());

        setContentView(R.layout.activity_cake_detail);

        // The extras must be read before findViewById(), which uses id, cake_title, ingredients,
        // method and img straight away.
        id = getIntent().getStringExtra(Constants.id);
        cake_title = getIntent().getStringExtra(Constants.RecipeName);
        ingredients = getIntent().getStringExtra(Constants.RecipeIngredients);
        method = getIntent().getStringExtra(Constants.RecipeMethod);
        img = getIntent().getStringExtra(Constants.RecipeImage);


        setTitle(cake_title);

        // This no-argument method is the activity's own helper, not the framework view lookup. It
        // binds the views, fonts and listeners and sets the favourite state.
        findViewById();


        // The banner container is only assigned inside findViewById(), so this call has to come
        // after it.
        Utils.BannerAdLoad(0,llytBottomAdView,getApplicationContext());
    }
    /**
     * Looks up each view in the layout, applies the normal font, fills in the recipe text and
     * image, and attaches the back, favourite and share listeners.
     */
    private void findViewById() {
        tvIngredients = (TextView) findViewById(R.id.tvIngredients);
        tvMethod = (TextView) findViewById(R.id.tvMethod);
        ivCake = (ImageView) findViewById(R.id.ivCake);
        llytBottomAdView = (LinearLayout) findViewById(R.id.llytAddView);
        ivFavorite = (ImageButton) findViewById(R.id.ivFavorite);
        ivShare = (ImageButton) findViewById(R.id.ivShare);

        tvIngredientsTitle = (TextView) findViewById(R.id.tvIngredientsTitle);
        tvMethodTitle = (TextView) findViewById(R.id.tvMethodTitle);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgback = (ImageButton) findViewById(R.id.imgback);

        txtTitle.setText(cake_title);
        txtTitle.setTypeface(Utils.FontNormal());
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvIngredients.setTypeface(Utils.FontNormal());
        tvMethod.setTypeface(Utils.FontNormal());
        tvIngredientsTitle.setTypeface(Utils.FontNormal());
        tvMethodTitle.setTypeface(Utils.FontNormal());

        // Starts as an empty list, so if reading the stored ids throws, the loop below finds no
        // match and the recipe shows as not favourite.
        ArrayList<String> favouriteIdList=new ArrayList<>();

        try {
            favouriteIdList = Preferences.getFavouriteId();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // checking recipe is favourite or not for initialize favourite
        for(int i=0;i<favouriteIdList.size();i++){
            // equals is called on id, so id must be non-null whenever the stored list has entries.
            if(id.equals(favouriteIdList.get(i))){
                isFavourite=true;
                break;
            }
        }

        // if recipe is favourite then show the unfavourite icon
        if(isFavourite){
            ivFavorite.setImageResource(R.drawable.icon_unfavourite);
        }
        else {
            ivFavorite.setImageResource(R.drawable.icon_favourite);
        }

        tvIngredients.setText(ingredients);
        tvMethod.setText(method);
        // getIdentifier looks for a drawable named by the lowercased img value; for example, an
        // img of ChocoCake resolves to R.drawable.chococake. A name with no match gives 0.
        int resourceId = getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName());
        ivCake.setImageResource(resourceId);

        ivFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes in the current flag value. favoriteUnfavorite then flips isFavourite, so
                // taps alternate between removing and adding.
                favoriteUnfavorite(isFavourite);
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDetailRecipe();
            }
        });
    }
    /**
     * The action-bar home item closes the screen the same way as the back button. Any other item
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean msgReturn = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                msgReturn = true;
                break;

            default:
                msgReturn = super.onOptionsItemSelected(item);
                break;
        }
        return msgReturn;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreate has bound the text views, so the views it styles
        // are non-null.
        setUserSettings();
        // Set on each resume and cleared only in onDestroy, not when the screen is paused.
        Utils.checkFullscreen = true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    /**
     * Shares at once when storage access is already granted. Otherwise the permission request
     * hands off to onRequestPermissionsResult, which calls ShareImageAndRecipes.
     */
    private void shareDetailRecipe(){
        if(isStoragePermissionGranted())
        {
            ShareImageAndRecipes();
        }
    }
    private void ShareImageAndRecipes(){
        // The text is the title, the Ingredients heading, the ingredients, the Method heading and
        // the method, with a blank line between each part.
        String ShareDetail = cake_title +"\n\n"+ getString(R.string.Ingredients)+"\n\n"+ ingredients+"\n\n"+getString(R.string.Method)+"\n\n"+method;
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Stays null if the image insert throws a NullPointerException. The share still goes
            // out, with the text and a null stream extra.
            Uri uri = null;
            try{
                // Decodes the recipe's drawable into a bitmap and inserts it into the media store,
                // which returns a content URI string for the new image. This write is why the
                // storage permission is checked first.
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(img.toLowerCase(), "drawable", getPackageName())),null,null));
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            shareIntent.setType("image/*");
            /*linking app with link in string */
            shareIntent.putExtra(Intent.EXTRA_TEXT, ShareDetail +"\nApp Link:- https://play.google.com/store/apps/details?id="+getPackageName());
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A chooser lets the user pick the receiving app. If no app can receive it, the
            // ActivityNotFoundException is swallowed and nothing happens.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        }
        catch(ActivityNotFoundException e)
        {}
    }
    /**
     * Below API 23, storage permission is granted at install, so the method returns true. From API
     * 23 on, it checks at runtime; if the permission is missing, it starts the request with code 1
     * and returns false.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
                Log.e("TAG","Permission is granted");
                return true;
            } else {
                Log.e("TAG","Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            Log.e("TAG","Permission is granted");
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks only at the first result, which matches the single permission requested. A grant
        // continues the share that isStoragePermissionGranted put off.
        if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            Log.e("TAG","UserPermission is granted");
            ShareImageAndRecipes();
        }
    }

    /**
     * Copies the reading settings from Utils onto the two headings and the two bodies; only the
     * bodies get alignment and line spacing. setLineSpacing(0, x) adds no extra space and
     * multiplies line height by x, so 1.5 gives one and a half line heights.
     */
    private void setUserSettings(){

        tvIngredientsTitle.setTextSize(Utils.getTextSize());
        tvIngredientsTitle.setTypeface(Utils.FontNormal(),Utils.getTextStyle());
        tvIngredientsTitle.setTextColor(Utils.getTextColor());

        tvIngredients.setTextSize(Utils.getTextSize());
        tvIngredients.setTypeface(Utils.FontNormal(),Utils.getTextStyle());
        tvIngredients.setGravity(Utils.getTextAlignment());
        tvIngredients.setLineSpacing(0, (float) Utils.getTextSpacing());
        tvIngredients.setTextColor(Utils.getTextColor());

        tvMethodTitle.setTextSize(Utils.getTextSize());
        tvMethodTitle.setTypeface(Utils.FontNormal(),Utils.getTextStyle());
        tvMethodTitle.setTextColor(Utils.getTextColor());

        tvMethod.setTextSize(Utils.getTextSize());
        tvMethod.setTypeface(Utils.FontNormal(),Utils.getTextStyle());
        tvMethod.setGravity(Utils.getTextAlignment());
        tvMethod.setLineSpacing(0, (float) Utils.getTextSpacing());
        tvMethod.setTextColor(Utils.getTextColor());
    }
    /**
     * Reloads the stored list instead of reusing the one read in findViewById, so it works on the
     * latest saved ids.
     */
    private void favoriteUnfavorite(Boolean isFavouriteCheck){
        try {
            ArrayList<String> favoriteIdList=Preferences.getFavouriteId();

            if(isFavouriteCheck){
                // Removes only the first matching id. Any leftover copies are merged by the set
                // pass below.
                for(int i=0;i<favoriteIdList.size();i++){
                    if(id.equals(favoriteIdList.get(i))){
                        favoriteIdList.remove(i);
                        break;
                    }
                }
                isFavourite=false;
                ivFavorite.setImageResource(R.drawable.icon_favourite);
            }
            else {
                // Adds without checking for an existing entry; the HashSet pass below removes the
                // duplicate.
                favoriteIdList.add(id);
                isFavourite=true;
                ivFavorite.setImageResource(R.drawable.icon_unfavourite);
            }

            // remove repeated ids
            HashSet<String> hashSet = new HashSet<>();
            // Passing through a HashSet loses the list order. For example, ["3","1","3"] comes
            // back as two entries in no fixed order.
            hashSet.addAll(favoriteIdList);
            favoriteIdList.clear();
            favoriteIdList.addAll(hashSet);

            // Runs after the flag and icon have changed. An exception from reading or saving is
            // only logged.
            Preferences.setFavouriteId(favoriteIdList);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
