/*
 * Not an assertion test: it starts the app as a launcher would and prints the shelf. It hands the
 * shelf's bindService a freshly created book service and adds one sample book through the service
 * interface. It then launches whatever activity the package's launch intent names and prints each
 * list row's title with its button label.
 */
package com.garnovex.sanjiaojiandian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.sanjiaojiandian.service.BkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, which plays Android, and prints what the shelf shows:
 * mvn -q test -Dtest=ShelfLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: the shelf's bindService reaches the book service.
        IBinder binder = Robolectric.buildService(BkService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BkService.class), binder);
        // A client of the book service adds a book to the empty store.
        BkServiceStub.asInterface(binder).addBook("sample", "Sample book", true, false, 5, "sample");

        // The activity class is read from the package's launch intent, so the run opens the
        // declared launcher activity, not a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws a ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shelf = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = shelf.findViewById(R.id.book_list);
        // Prints one line per row in the form "Sample book [label]", building each row view fresh
        // with a null convertView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(((TextView) row.findViewById(R.id.book_name)).getText() + " ["
                    + ((Button) row.findViewById(R.id.book_action)).getText() + "]");
        }
    }
}
