/*
 * Stores one rate string and three string lists in a single private SharedPreferences file reached
 * through the application context. Each list is written as a string produced by ObjectSerializer
 * and read back by deserializing it. A never-written list key yields an empty list rather than
 * null. Setters commit synchronously, and the list setters return whether the commit succeeded.
 */
package com.norvotor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.norvotor.CakeRecipeApplication;

import java.io.IOException;
import java.util.ArrayList;

public class Preferences {

    /**
     * The preferences object is looked up again on every call instead of being cached in a field.
     */
    private static SharedPreferences get() {
        return CakeRecipeApplication.getAppContext().getSharedPreferences(
                "CakeRecipeApplication", Context.MODE_PRIVATE);
    }
    private static final String KEY1 = "key1";
    private static final String BANNERKEY = "BannerKey";
    private static final String FULLSCREENKEY = "FullScreenkey";
    private static final String FAVOURITE_ID = "FavouriteId";

    public static boolean setBannerKeyList(ArrayList<String> listType) throws IOException {
        SharedPreferences prefs = get();
        Editor edit = prefs.edit();
        edit.putString(BANNERKEY, ObjectSerializer.serialize(listType));
        return edit.commit();
    }

    public static String getRate() {
        // Returns the empty string when no rate has been stored.
        return get().getString(KEY1, "");
    }

    public static void setRate(String key1) {
        SharedPreferences prefs = get();
        Editor edit = prefs.edit();
        // The commit result is dropped here, unlike in the list setters.
        edit.putString(KEY1, key1).commit();
    }

    public static ArrayList<String> getBannerKeyList() throws ClassNotFoundException, IOException {
        SharedPreferences prefs = get();
        // The default is an empty list serialized the same way as stored data, so one deserialize
        // path covers both the stored and the missing case. The cast to ArrayList<String> is
        // unchecked.
        return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(BANNERKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }
    public static boolean setFullScreenKeyList(ArrayList<String> listType) throws IOException {
        SharedPreferences prefs = get();
        Editor edit = prefs.edit();
        edit.putString(FULLSCREENKEY, ObjectSerializer.serialize(listType));
        return edit.commit();
    }

    public static ArrayList<String> getFullScreenKeyList() throws ClassNotFoundException, IOException {
        SharedPreferences prefs = get();
        return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(FULLSCREENKEY, ObjectSerializer.serialize(new ArrayList<String>())));
    }
    /**
     * Overwrites the whole stored list, so adding one id means reading the list, changing it and
     * writing all of it back.
     */
    public static boolean setFavouriteId(ArrayList<String> listType) throws IOException {
        SharedPreferences prefs = get();
        Editor edit = prefs.edit();
        edit.putString(FAVOURITE_ID, ObjectSerializer.serialize(listType));
        return edit.commit();
    }

    public static ArrayList<String> getFavouriteId() throws ClassNotFoundException, IOException {
        SharedPreferences prefs = get();
        return (ArrayList<String>) ObjectSerializer.deserialize(prefs.getString(FAVOURITE_ID, ObjectSerializer.serialize(new ArrayList<String>())));
    }
}
