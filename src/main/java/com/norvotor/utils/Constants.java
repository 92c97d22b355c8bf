/*
 * Gathers string constants in one place: a base URL ending in a slash, a relative path, and key
 * names for response fields and recipe attributes. The fields are static but not final, so any
 * code can reassign them at runtime and every reader sees the new value.
 */
package com.norvotor.utils;

public class Constants {

    public static String MainUrl = "http://recipes-api.example/";

    public static String flag = "flag";
    public static String version = "version";
    public static String message = "message";
    public static String data = "data";

    /**
     * No leading slash, so appending it to MainUrl gives exactly one separator.
     */
    public static String Avts_List = "Main/Avts_List";

    public static String app_name = "app_name";
    public static String banner = "banner";
    public static String fullscreen = "fullscreen";


    public static String recipe_id = "recipe_id";
    public static String recipe_name = "recipe_name";
    public static String recipe_ingradients = "recipe_ingradients";
    public static String recipe_method = "recipe_method";
    public static String recipe_image = "recipe_image";

    /**
     * Holds the same five recipe attributes as the snake_case group above, under PascalCase key
     * names.
     */
    public static String id = "id";
    public static String RecipeName = "RecipeName";
    public static String RecipeIngredients = "RecipeIngredients";
    public static String RecipeMethod = "RecipeMethod";
    public static String RecipeImage = "RecipeImage";
}
