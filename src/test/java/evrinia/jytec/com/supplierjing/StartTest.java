/*
 * Starts the app the way a launcher would and checks that the login screen comes up. The launch
 * intent is read from the package manager, and its target class is checked before the activity is
 * built with that intent. print then walks the decor view tree depth-first, writing one line per
 * visible view that has an app resource id. The test prints that text and searches it for five
 * expected entry names.
 */
package evrinia.jytec.com.supplierjing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import evrinia.jytec.com.Backend;

/**
 * The README's start command: the backend replacement, then the launcher activity as the
 * manifest's launcher intent starts it, printing each visible view's id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Backend.restart();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the manifest's launcher entry points to a class other than LoginIn,
        // before any activity is created.
        assertEquals(LoginIn.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LoginIn.class, launch).setup().get();
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.print(screen);
        // Each id is matched by its resource entry name, the same string print writes at the start
        // of a line.
        for (int id : new int[]{R.id.username, R.id.txCode, R.id.btnGetCode, R.id.btnLogin, R.id.btnReg}) {
            assertTrue(screen.toString().contains(activity.getResources().getResourceEntryName(id)));
        }
    }

    private static void print(View view, StringBuilder screen) {
        // A hidden view is skipped together with its whole subtree, because the recursion below is
        // never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // App resource ids carry package id 0x7f in the top byte, so this keeps the app's own
        // views and drops framework ids such as the decor's content frame.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            screen.append(view.getResources().getResourceEntryName(view.getId()));
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                screen.append(": ").append(text.getText());
                if (text.getHint() != null) {
                    screen.append(" (hint: ").append(text.getHint()).append(')');
                }
            }
            screen.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
