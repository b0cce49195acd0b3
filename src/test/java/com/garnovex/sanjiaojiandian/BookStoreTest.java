/*
 * Inserts rows through the provider's "book" and "account" URIs and reads them back through
 * AdapterCallback, BookManager and DownloadProgressUpdater. The second test writes PNG covers at
 * mkLogoFilePath and checks BookLogoCache. The cache returns a cover for a book with a file and
 * one shared default otherwise, lists books still needing a cover, and recycles its bitmaps and
 * clears its static instance on releaseMemory.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookStoreTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    @Test
    public void booksAndAccountComeBackFromTheStore() {
        ContentValues values = new ContentValues();
        values.put("bookId", "b1");
        values.put("title", "Title");
        values.put("author", "Author");
        values.put("state", 1);
        values.put("type", 5);
        values.put("downloaded", 30L);
        values.put("total", 120);
        values.put("hideMark", 1);
        values.put("logoState", 2);
        // Every column is filled so each BookInfo field can be checked. downloaded comes back as a
        // long and total as an int.
        cr.insert(ProviderHelper.uri("book"), values);
        Books.insert(cr, "b2", "Second", 0, 1);

        assertEquals(2, AdapterCallback.getBookInfos(cr).size());
        BookInfo book = BookManager.instance(app).getBookInfo("b1");
        assertEquals(Arrays.asList("b1", "Title", "Author", 1, 5, 30L, 120, 1, 2),
                Arrays.asList(book.bookId, book.title, book.author, book.state, book.type,
                        book.downloaded, book.total, book.hideMark, book.logoState));
        // An unknown id gives null rather than an empty BookInfo.
        assertNull(BookManager.instance(app).getBookInfo("unknown"));

        // Before any account row exists the passport is null. After the insert it is the stored
        // "passport-1".
        assertNull(DownloadProgressUpdater.getAccountPassport(cr));
        ContentValues account = new ContentValues();
        account.put("passport", "passport-1");
        cr.insert(ProviderHelper.uri("account"), account);
        assertEquals("passport-1", DownloadProgressUpdater.getAccountPassport(cr));
    }

    @Test
    public void coverCacheGivesCoversAndListsMissingOnes() throws Exception {
        Books.insert(cr, "b1", "With cover", 0, 5);
        Books.insert(cr, "b2", "Without cover", 0, 5);
        // b3 gets only an id and logoState 0, and it does not appear in the list of books needing
        // a cover.
        ContentValues noLogo = new ContentValues();
        noLogo.put("bookId", "b3");
        noLogo.put("logoState", 0);
        cr.insert(ProviderHelper.uri("book"), noLogo);
        writeCover("b1");

        BookLogoCache.bookLogo = null;
        BookLogoCache cache = BookLogoCache.instance(app);
        // The null id and b2, which has no cover file, both get the same default bitmap, while b1
        // gets its own. Only b2 is listed as needing a download.
        Bitmap defaultLogo = cache.getBookLogo(null);
        Bitmap cover = cache.getBookLogo("b1");
        assertNotSame(defaultLogo, cover);
        assertSame(defaultLogo, cache.getBookLogo("b2"));
        assertEquals(Arrays.asList("b2"), cache.getNeedDownloadLogo());

        // Once b2's file exists, addBookLogo loads it, so b2 no longer gets the default.
        writeCover("b2");
        cache.addBookLogo("b2");
        assertNotSame(defaultLogo, cache.getBookLogo("b2"));

        cache.releaseMemory();
        assertTrue(cover.isRecycled() && defaultLogo.isRecycled());
        assertNull(BookLogoCache.bookLogo);
    }

    private static void writeCover(String bookId) throws Exception {
        try (FileOutputStream out = new FileOutputStream(BookFiles.mkLogoFilePath(bookId))) {
            // A 4×4 bitmap written as PNG is enough for the cache to load a distinct cover.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
