/*
 * Ships a prebuilt SQLite file in the app's assets and reads recipes from its Cake_tbl table.
 * CreateDatabase checks the databases folder with CheckDatabase, and when the file cannot be
 * opened, CopyDatabase copies the asset into place. A version bump in onUpgrade deletes the file
 * and copies it again. onCreate is left empty because the schema and rows come with the copied
 * file. Both list methods turn each row into a map keyed by the Constants column names and close
 * the cursor and database before returning.
 */
package com.norvotor.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvotor.utils.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

   /**
    * Static, and set by each constructor, so CheckDatabase and CopyDatabase depend on a helper
    * having been built first.
    */
   private static String DATABASE_PATH = null;
    public static final String DATABASE_NAME = "norvotor_v1";// Database name
    /**
     * Raising this makes onUpgrade replace the copy on the device with the asset.
     */
    private static final int DATABASE_VERSION = 1;
    private final Context context;
    public DatabaseHelper(Context cont)
    {
        super(cont, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = cont;

        // The parent of getFilesDir() plus /databases/ is the folder SQLiteOpenHelper uses for its
        // database files.
        DATABASE_PATH = cont.getFilesDir().getParent() + "/databases/";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Deletes the existing file and copies the asset in its place. A failed copy is swallowed.
        if(oldVersion<newVersion) {
            File fi=new File(context.getFilesDir().getParent() + "/databases/"+ DatabaseHelper.DATABASE_NAME);
            if(fi.exists())
            {
                fi.delete();
            }
            try
            {
                CopyDatabase();
            }
            catch (Exception e)
            {

            }
        }
    }
    public void CreateDatabase() throws IOException
    {

        boolean mDatabaseExist=CheckDatabase();
        if(!mDatabaseExist)
        {
            // Opening once makes SQLiteOpenHelper create the databases folder and a file, so
            // CopyDatabase's FileOutputStream has a directory to write into. Closing first lets
            // the copy overwrite that file.
            this.getReadableDatabase();
            this.close();
            try
            {
                CopyDatabase();
            }
            catch(Exception mIOException)
            {
                mIOException.printStackTrace();
            }
        }
    }

    /**
     * Counts the database as present only if it opens read-write. Any failure, including a missing
     * file, counts as absent.
     */
    public boolean CheckDatabase()
    {
        SQLiteDatabase checkDB = null;
        try
        {
            String myPath = DATABASE_PATH + DATABASE_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch(Exception e)
        {

        }
        if(checkDB != null)
        {
            checkDB.close();
        }
        return checkDB != null;
    }

    /**
     * Streams the asset with the same name as the database to the target path, overwriting what is
     * there. Errors from opening or reading the asset propagate as IOException.
     */
    public void CopyDatabase() throws IOException {


        String CopyFileName= DATABASE_PATH + DATABASE_NAME;
        InputStream fin = context.getAssets().open(DATABASE_NAME);
        OutputStream fout = new FileOutputStream (CopyFileName) ;
        byte[] Buffer = new byte[1048] ;
        int Len;

        // Each read fills up to 1048 bytes. read returns -1 at the end of the stream, which ends
        // the loop.
        while ( (Len = fin.read (Buffer)) > 0 )
        {
            fout.write (Buffer, 0, Len) ;
        }
        fout.flush();
        fout.close();
        fin.close();
    }

    // Get list of all recipes
    public ArrayList<HashMap<String, String>> getRecipeList()
    {
        // Returns one map per row in table order. An empty table gives an empty list.
        ArrayList<HashMap<String, String>> recipeList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM Cake_tbl";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<>();

                // Columns are looked up by the Constants keys, so those strings must match
                // Cake_tbl's column names. getColumnIndex returns -1 for an unknown name.
                hashMapRow.put(Constants.id, String.valueOf(c.getString(c.getColumnIndex(Constants.id))));
                hashMapRow.put(Constants.RecipeName, c.getString(c.getColumnIndex(Constants.RecipeName)));
                hashMapRow.put(Constants.RecipeIngredients, c.getString(c.getColumnIndex(Constants.RecipeIngredients)));
                hashMapRow.put(Constants.RecipeMethod, c.getString(c.getColumnIndex(Constants.RecipeMethod)));
                hashMapRow.put(Constants.RecipeImage, c.getString(c.getColumnIndex(Constants.RecipeImage)));

                recipeList.add(hashMapRow);

            } while (c.moveToNext());

            c.close();
            // The database is closed after each call, and the next getReadableDatabase call
            // reopens it.
            db.close();
        } else {

            c.close();
            db.close();
        }

        return recipeList;
    }

    // Get list of recipes whose ids are in the given comma separated list
    public ArrayList<HashMap<String, String>> getFavouriteRecipeList(String favouriteId)
    {
        ArrayList<HashMap<String, String>> recipeList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // favouriteId is placed into the IN clause as it is. For "1,4,7" the clause reads in
        // (1,4,7) and returns those rows in table order, not in list order.
        String selectQuery = "SELECT * FROM Cake_tbl where "+Constants.id+" in ("+favouriteId+")";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                HashMap<String, String> hashMapRow = new HashMap<>();

                hashMapRow.put(Constants.id, String.valueOf(c.getString(c.getColumnIndex(Constants.id))));
                hashMapRow.put(Constants.RecipeName, c.getString(c.getColumnIndex(Constants.RecipeName)));
                hashMapRow.put(Constants.RecipeIngredients, c.getString(c.getColumnIndex(Constants.RecipeIngredients)));
                hashMapRow.put(Constants.RecipeMethod, c.getString(c.getColumnIndex(Constants.RecipeMethod)));
                hashMapRow.put(Constants.RecipeImage, c.getString(c.getColumnIndex(Constants.RecipeImage)));

                recipeList.add(hashMapRow);

            } while (c.moveToNext());

            c.close();
            db.close();
        } else {

            // Reached when the query matches no rows. The cursor and database are closed here too,
            // so both branches release them before the empty list is returned.
            c.close();
            db.close();
        }

        return recipeList;
    }



}
