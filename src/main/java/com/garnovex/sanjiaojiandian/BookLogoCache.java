/*
 * Keeps one process-wide cache of decoded book cover bitmaps, keyed by book id, with a bundled
 * drawable as the fallback. instance() stores the context in a static field and builds the cache
 * on the first call. The constructor reads the book list through AdapterCallback, decodes each
 * logo file already on disk, and queues the ids whose file is missing. addBookLogo decodes one
 * more file into the map and getBookLogo reads from it. releaseMemory recycles the bitmaps and
 * drops the singleton, so the next instance() call rebuilds everything.
 */
package com.garnovex.sanjiaojiandian;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BookLogoCache {
    /**
     * Singleton slot: null before the first instance() call and again after releaseMemory().
     */
    public static BookLogoCache bookLogo;
    private Map logoMap;
    public static Context mCtx;
    /**
     * Ids of books whose logo file was missing when the cache was built; only initialBookLogo adds
     * to it.
     */
    private ArrayList needDownloadBookLogo;
    private Bitmap defaultLogo;

    private BookLogoCache() {
        // Runs before the default logo is decoded. Both steps read mCtx, so instance() must set it
        // before calling the constructor.
        initialBookLogo();
        defaultLogo = BitmapFactory.decodeResource(
                mCtx.getResources(),
                R.drawable.book);
    }

    private void initialBookLogo() {
        ArrayList bookInfos = AdapterCallback.getBookInfos(mCtx.getContentResolver());
        logoMap = new HashMap();
        needDownloadBookLogo = new ArrayList();
        if (bookInfos != null && bookInfos.size() > 0) {
            BookInfo bookInfo = null;
            String bookLogoPath = "";
            Bitmap logo = null;
            Iterator iterator = bookInfos.iterator();
            while (iterator.hasNext()) {
                bookInfo = (BookInfo) iterator.next();
                // A book with logoState 0 is neither cached nor queued for download.
                if (bookInfo.logoState == 0) {
                    continue;
                }
                bookLogoPath = BookFiles.mkLogoFilePath(bookInfo.bookId);
                // A null or empty path counts as missing, so that book's id is queued as well.
                if (bookLogoPath != null && bookLogoPath.length() > 0
                        && AdapterCallback.isFileExists(bookLogoPath)) {
                    logo = BitmapFactory.decodeFile(bookLogoPath);
                    // A file that exists but fails to decode is skipped. Its id is neither cached
                    // nor queued, so getBookLogo falls back to the default for it.
                    if (logo != null) {
                        logoMap.put(bookInfo.bookId, logo);
                    }
                } else {
                    needDownloadBookLogo.add(bookInfo.bookId);
                }
            }
        }
    }

    public static BookLogoCache instance(Context ctx) {
        // The context is replaced on every call, but it is read only while the cache is being
        // built. Later calls do not reload anything.
        mCtx = ctx;
        if (bookLogo == null) {
            bookLogo = new BookLogoCache();
        }
        return bookLogo;
    }

    /**
     * Decodes the logo file for one id and replaces any bitmap already cached for it. If the file
     * is still missing nothing happens. The id is not removed from the download list here.
     */
    public final void addBookLogo(String bookId) {
        String bookLogoPath = BookFiles.mkLogoFilePath(bookId);
        if (bookLogoPath != null && bookLogoPath.length() > 0
                && AdapterCallback.isFileExists(bookLogoPath)) {
            Bitmap logo = BitmapFactory.decodeFile(bookLogoPath);
            if (logo != null) {
                logoMap.put(bookId, logo);
            }
        }
    }

    /**
     * A null id, or an id with no cached bitmap, gets the same shared default bitmap. Every such
     * caller receives that one object.
     */
    public final Bitmap getBookLogo(String bookId) {
        Bitmap logo = null;
        if (bookId == null) {
            Log.e("BookLogoCache", "[getBookLogo] invalid param, bookId: " + bookId);
            logo = defaultLogo;
        } else {
            if (logoMap != null && logoMap.containsKey(bookId)) {
                logo = (Bitmap) logoMap.get(bookId);
            } else {
                logo = defaultLogo;
            }
        }
        return logo;
    }

    /**
     * Returns the live list rather than a copy, so changes the caller makes are seen by the cache.
     */
    public final ArrayList getNeedDownloadLogo() {
        return needDownloadBookLogo;
    }

    /**
     * Bitmaps handed out earlier by getBookLogo are recycled here, so views still showing them
     * need new ones. Afterwards instance() builds a fresh cache.
     */
    public final void releaseMemory() {
        if (logoMap != null) {
            Set bookIds = logoMap.keySet();
            Bitmap logo = null;
            Iterator bookIdIterator = bookIds.iterator();
            while (bookIdIterator.hasNext()) {
                logo = (Bitmap) logoMap.get(bookIdIterator.next());
                if (logo != null && !logo.isRecycled()) {
                    logo.recycle();
                }
            }

            bookIds.clear();
            logoMap.clear();
            logoMap = null;
        }
        // An empty list is kept as it is rather than set to null.
        if (needDownloadBookLogo != null && needDownloadBookLogo.size() > 0) {
            needDownloadBookLogo.clear();
            needDownloadBookLogo = null;
        }
        if (defaultLogo != null && !defaultLogo.isRecycled()) {
            defaultLogo.recycle();
            defaultLogo = null;
        }
        bookLogo = null;
    }
}
