/*
 * Shows the stored books in a ListView and a GridView that share one list. BookSettings' screen
 * mode picks which view is visible, and the first menu item flips it. The activity binds to
 * BkService and registers a callback, and every book change the service sends rereads the provider
 * on the UI thread. Taps come back through onAction, which either opens the reader or asks the
 * service to download.
 */
package com.garnovex.sanjiaojiandian.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.garnovex.sanjiaojiandian.AdapterCallback;
import com.garnovex.sanjiaojiandian.BkServiceCallbackStub;
import com.garnovex.sanjiaojiandian.BkServiceStub;
import com.garnovex.sanjiaojiandian.BookGridAdapter;
import com.garnovex.sanjiaojiandian.BookListAdapter;
import com.garnovex.sanjiaojiandian.BookLogoCache;
import com.garnovex.sanjiaojiandian.BookSettings;
import com.garnovex.sanjiaojiandian.IBkService;
import com.garnovex.sanjiaojiandian.MenuAdapter;
import com.garnovex.sanjiaojiandian.MenuItem;
import com.garnovex.sanjiaojiandian.R;
import com.garnovex.sanjiaojiandian.service.BkService;

import java.util.ArrayList;

/**
 * The bookshelf, the app's launcher: the stored books as a list or a grid, as the screen mode says
 * (0 list, 1 grid), and a menu. Books are downloaded by the book service, whose changes reload
 * the shelf.
 */
public class BookShelfActivity extends Activity implements AdapterCallback {
    private IBkService service;
    private BookListAdapter listAdapter;
    private BookGridAdapter gridAdapter;
    private ListView bookList;
    private GridView bookGrid;
    private ListView menuList;

    /**
     * Binder calls arrive on a binder thread, so the reload is posted to the UI thread. The Bundle
     * is ignored and the whole table is reread.
     */
    private final BkServiceCallbackStub callback = new BkServiceCallbackStub() {
        @Override
        public void onResult(Bundle extra) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = BkServiceStub.asInterface(binder);
            try {
                // The callback is registered only once the service is bound, so no change is heard
                // before then.
                service.registerCallback(callback);
            } catch (RemoteException e) {
                Log.e("BookShelfActivity", "book service gone", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing service makes onAction and onDestroy skip remote calls after the service is
            // lost.
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shelf);
        bookList = findViewById(R.id.book_list);
        bookGrid = findViewById(R.id.book_grid);
        menuList = findViewById(R.id.menu_list);

        // One list backs both adapters, and the list adapter also receives this activity as its
        // AdapterCallback.
        ArrayList books = AdapterCallback.getBookInfos(getContentResolver());
        listAdapter = new BookListAdapter(this, books, this);
        gridAdapter = new BookGridAdapter(this, books);
        bookList.setAdapter(listAdapter);
        bookGrid.setAdapter(gridAdapter);
        showScreenMode();

        ArrayList items = new ArrayList();
        MenuItem mode = new MenuItem();
        mode.imageRes = R.drawable.menu_mode;
        mode.textRes = R.string.menu_mode;
        items.add(mode);
        MenuItem settings = new MenuItem();
        settings.imageRes = R.drawable.menu_settings;
        settings.textRes = R.string.menu_settings;
        items.add(settings);
        menuList.setAdapter(new MenuAdapter(this, items));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes on any choice.
                menuList.setVisibility(View.GONE);
                if (position == 0) {
                    // 1 - mode turns 0 into 1 and 1 into 0, saves it, and then redraws.
                    BookSettings.saveScreenMode(BookShelfActivity.this,
                            1 - BookSettings.loadScreenMode(BookShelfActivity.this));
                    showScreenMode();
                } else {
                    startActivity(new Intent(BookShelfActivity.this, BookSettingActivity.class));
                }
            }
        });
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuList.setVisibility(menuList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        // BIND_AUTO_CREATE starts BkService if needed. The connection arrives later, so service
        // stays null until then.
        bindService(new Intent(this, BkService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unregister first, while the binder is still usable.
        if (service != null) {
            try {
                service.unregisterCallback(callback);
            } catch (RemoteException e) {
                Log.e("BookShelfActivity", "book service gone", e);
            }
        }
        // This is the same connection object that onCreate passed to bindService.
        unbindService(connection);
        // BookLogoCache.bookLogo is static and may never have been created, hence the null check.
        if (BookLogoCache.bookLogo != null) {
            BookLogoCache.bookLogo.releaseMemory();
        }
        super.onDestroy();
    }

    private void showScreenMode() {
        int mode = BookSettings.loadScreenMode(this);
        bookList.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        bookGrid.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    private void reload() {
        ArrayList books = AdapterCallback.getBookInfos(getContentResolver());
        // Both adapters get the same fresh list, so the list and the grid never show different
        // books.
        listAdapter.setBooks(books);
        gridAdapter.setBooks(books);
    }

    /**
     * 0 and 1 download the book from the book server, 2 and 3 open it in the reader.
     */
    @Override
    public void onAction(String bookId, int action) {
        // Opening needs no service. Downloads are dropped without notice while the service is not
        // bound.
        if (action == 2 || action == 3) {
            startActivity(new Intent(this, BookReaderActivity.class).putExtra("bookId", bookId));
        } else if (service != null) {
            Bundle extra = new Bundle();
            extra.putString("bookId", bookId);
            // For example, bookId b1 gives the book_server string followed by b1.txt.
            extra.putString("url", getString(R.string.book_server) + bookId + ".txt");
            try {
                // BkService links this url to bookId and writes the download to the book's txt
                // file, which the reader later opens.
                service.process(extra, action);
            } catch (RemoteException e) {
                Log.e("BookShelfActivity", "book service gone", e);
            }
        }
    }
}
