/*
 * Seeds seven book rows, hands the shelf's bindService a freshly created book service, and opens
 * BookShelfActivity. The tests read each list row's name, author and action button, tap a book to
 * download it and then open it in the reader, and use the menu to switch between list and grid or
 * start the settings screen. The list's row order follows the order of insertion.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.sanjiaojiandian.activity.BookReaderActivity;
import com.garnovex.sanjiaojiandian.activity.BookSettingActivity;
import com.garnovex.sanjiaojiandian.activity.BookShelfActivity;
import com.garnovex.sanjiaojiandian.service.BkService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookShelfActivityTest {
    private BookShelfActivity shelf;
    private ListView list;

    @Before
    public void setUp() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The three type-5 rows, in states 0, 1 and 2, give Download, Downloading and Read. Type 2
        // gives Open. Types 1, 6 and 0 give the disabled labels Unavailable, Unsupported and No
        // download.
        Books.insert(cr, "b1", "To download", 0, 5);
        Books.insert(cr, "b2", "Downloading", 1, 5);
        Books.insert(cr, "b3", "Downloaded", 2, 5);
        Books.insert(cr, "b4", "Other type", 2, 2);
        Books.insert(cr, "b5", "Type one", 0, 1);
        Books.insert(cr, "b6", "Type six", 0, 6);
        Books.insert(cr, "b7", "Type zero", 0, 0);
        // Android's part: the shelf's bindService reaches the book service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BkService.class),
                Robolectric.buildService(BkService.class).create().get().onBind(new Intent()));
        // Clears the static cover cache, so the shelf starts from an unset cache rather than one
        // left over from an earlier test.
        BookLogoCache.bookLogo = null;
        shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
        list = shelf.findViewById(R.id.book_list);
    }

    @Test
    public void listShowsEachBookWithItsButton() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(i);
            Button button = row.findViewById(R.id.book_action);
            rows.add(((TextView) row.findViewById(R.id.book_name)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.book_author)).getText() + "|"
                    + button.getText() + "|" + button.isEnabled());
        }
        // Each author comes from Books.insert, which always writes "Author of " followed by the
        // title.
        assertEquals(Arrays.asList("To download|Author of To download|Download|true",
                "Downloading|Author of Downloading|Downloading|true",
                "Downloaded|Author of Downloaded|Read|true",
                "Other type|Author of Other type|Open|true",
                "Type one|Author of Type one|Unavailable|false",
                "Type six|Author of Type six|Unsupported|false",
                "Type zero|Author of Type zero|No download|false"), rows);
    }

    @Test
    public void tapsDownloadAndOpenBooks() throws Exception {
        // The server uses port 8000 and serves b1.txt. Tapping b1's background starts its
        // download, and waitFor idles until the row's button reads Read; finally stops the server
        // even when waitFor fails.
        HttpServer server = Books.serve(8000, Collections.singletonMap("/b1.txt", "The text of b1."));
        try {
            row(0).findViewById(R.id.book_background).performClick();
            Books.waitFor(() -> "Read".contentEquals(((Button) row(0).findViewById(R.id.book_action)).getText()));
        } finally {
            server.stop(0);
        }

        // Tapping the now-downloaded row starts BookReaderActivity with bookId b1 as its extra.
        row(0).findViewById(R.id.book_background).performClick();
        Intent started = shadowOf(shelf).getNextStartedActivity();
        assertEquals(BookReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("b1", started.getStringExtra("bookId"));
    }

    @Test
    public void menuSwitchesListAndGridAndOpensSettings() {
        ListView menu = shelf.findViewById(R.id.menu_list);
        GridView grid = shelf.findViewById(R.id.book_grid);
        // The menu has two items. Item 0 toggles between grid and list and stores screen mode 1 or
        // 0, and item 1 starts the settings screen and hides the menu.
        shelf.findViewById(R.id.menu_button).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(2, menu.getAdapter().getCount());

        menu.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, 1),
                Arrays.asList(grid.getVisibility(), list.getVisibility(), BookSettings.loadScreenMode(shelf)));
        // Position 6 of the grid is the seventh book inserted, "Type zero", the same order the
        // list uses.
        View cell = grid.getAdapter().getView(6, null, grid);
        assertEquals("Type zero", ((TextView) cell.findViewById(R.id.book_name)).getText().toString());
        menu.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, 0),
                Arrays.asList(grid.getVisibility(), list.getVisibility(), BookSettings.loadScreenMode(shelf)));

        menu.performItemClick(null, 1, 1);
        assertEquals(BookSettingActivity.class.getName(),
                shadowOf(shelf).getNextStartedActivity().getComponent().getClassName());
        assertFalse(menu.getVisibility() == View.VISIBLE);
    }

    /**
     * Passing a null convertView makes the adapter build a new view, so it reflects the row's
     * current state.
     */
    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
