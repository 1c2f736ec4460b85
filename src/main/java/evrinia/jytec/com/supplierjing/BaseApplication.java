/*
 * Sets up the app process: it keeps the single Application instance in a static field, initialises
 * the image loader once with default settings, and tracks registered activities. Activities
 * register themselves through addActivityNew, and finishActivity closes all of them at once.
 * APIKEY is read by HostServiceii when it builds request headers.
 */
package evrinia.jytec.com.supplierjing;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
    /**
     * Sent in every SOAP header that HostServiceii.addSoapHeader builds.
     */
    public static final String APIKEY = "evrinia-supplier-2017";

    /**
     * Null until onCreate runs, so getInstance is valid only after the app has started.
     */
    private static BaseApplication instance;
    /**
     * Holds strong references; entries leave the list only through finishActivity.
     */
    private final List<Activity> activities = new ArrayList<Activity>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Nothing checks for duplicates, so an activity added twice appears twice; finishActivity
     * skips it the second time because it is already finishing.
     */
    public void addActivityNew(Activity activity) {
        activities.add(activity);
    }

    /** Closes the activities added, at logout. */
    public void finishActivity() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, which avoids calling finish twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, not inside it, so the list is never changed while it is being
        // iterated.
        activities.clear();
    }
}
