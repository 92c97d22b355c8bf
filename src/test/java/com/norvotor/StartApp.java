package com.norvotor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.norvotor.activity.MainActivity;
import com.norvotor.utils.Constants;
import com.norvotor.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: runs the app in Robolectric as Android would, against the ad-key server
 * named by -Dserver, prints what the launcher screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must be set before setup, because onCreate starts the fetch that reads MainUrl.
        Constants.MainUrl = System.getProperty("server", Constants.MainUrl);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the ad-key fetch runs on AsyncTask's serial executor: a task queued after it runs once it is done
        FutureTask<Void> fetched = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(fetched);
        // This waits at most 30 seconds. A TimeoutException fails the run before anything is
        // printed.
        fetched.get(30, TimeUnit.SECONDS);
        System.out.println("Ad keys: banner " + Preferences.getBannerKeyList() + ", full screen " + Preferences.getFullScreenKeyList());

        System.out.println(activity.getTitle() + " [" + ((Button) activity.findViewById(R.id.btnFavourite)).getText() + "]");
        ListView list = (ListView) activity.findViewById(R.id.lvRecipe);
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size from setup's layout. createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes draw produce real pixels.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
