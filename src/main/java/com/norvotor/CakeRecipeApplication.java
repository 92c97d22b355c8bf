/*
 * Keeps a process-wide static reference to the Application object, so other code can reach it and
 * its Context without being passed one. Both the constructor and onCreate store the instance in
 * the shared field.
 */
package com.norvotor;

import android.app.Application;
import android.content.Context;

public class CakeRecipeApplication extends Application {

    public static CakeRecipeApplication   application = null;
    private String errorMessage;

    public CakeRecipeApplication() {
        application = this;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * Returns the stored instance as it is, which is null until the constructor has run.
     */
    public synchronized static CakeRecipeApplication getInstance()
    {
        return application;
    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    /**
     * When nothing is stored, it constructs an instance. That constructor assigns the shared
     * field, so later calls return the same object.
     */
    public static CakeRecipeApplication getApp()
    {
        if(application==null)
        {
            application=new CakeRecipeApplication();
        }
        return application;
    }

    public static Context getAppContext()
    {
        if(application==null)
        {
            application = new CakeRecipeApplication();
        }
        return application;
    }
}
