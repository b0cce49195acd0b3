/*
 * Handles the book store's writes. Its binder inserts, updates and deletes rows through
 * BookProvider, and it starts downloads through DownloadService. After each row change it sends
 * the book's fresh Bundle to every registered callback. Download progress returns on a main-thread
 * Handler held in DownloadHolder. urlBooks links each url to the bookId whose row the Handler sets
 * to state 1, 2 or 0. A url's entry is added in process and removed on completion or failure.
 */
package com.garnovex.sanjiaojiandian.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.garnovex.sanjiaojiandian.AdapterCallback;
import com.garnovex.sanjiaojiandian.BkServiceStub;
import com.garnovex.sanjiaojiandian.BookFiles;
import com.garnovex.sanjiaojiandian.BookInfo;
import com.garnovex.sanjiaojiandian.BookManager;
import com.garnovex.sanjiaojiandian.BookSettings;
import com.garnovex.sanjiaojiandian.DownloadHolder;
import com.garnovex.sanjiaojiandian.DownloadProgress;
import com.garnovex.sanjiaojiandian.DownloadProgressUpdater;
import com.garnovex.sanjiaojiandian.IBkServiceCallback;
import com.garnovex.sanjiaojiandian.ProviderHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The book service. Its binder adds, changes, reads and downloads the stored books, and each
 * change of a book reaches the registered callbacks as that book's Bundle.
 */
public class BkService extends Service {
	/**
	 * RemoteCallbackList drops a callback when its process dies, so dead clients leave no entries.
	 */
	private final RemoteCallbackList callbacks= new RemoteCallbackList();
	/**
	 * Url of each running download to its bookId.
	 */
	private final Map urlBooks= new ConcurrentHashMap();
	private final DownloadHolder holder= new DownloadHolder();
	
	{
		// Progress reaches the book's row: 13 running, 10 downloaded, 9 and 12 failed.
		holder.mDownloadHandler= new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==13){
					// A 13 message does not read msg.obj; every running entry in the map is
					// written to its book's row.
					Iterator iterator= holder.downloadProgressMap.entrySet().iterator();
					while(iterator.hasNext()){
						Map.Entry entry= (Map.Entry)iterator.next();
						DownloadProgress progress= (DownloadProgress)entry.getValue();
						if(progress.state==1)
							setState((String)urlBooks.get(entry.getKey()), 1, progress.downloaded, progress.total);
					}
				}else if(msg.what==10){
					// On completion the progress entry and the url link are dropped, and the last
					// counts are stored with state 2.
					DownloadProgress progress= (DownloadProgress)holder.downloadProgressMap.remove(msg.obj);
					setState((String)urlBooks.remove(msg.obj), 2, progress.downloaded, progress.total);
				}else if(msg.what==9){
					// An error keeps the url link and sets state 0. A later 12 for the same url
					// removes both entries.
					setState((String)urlBooks.get(msg.obj), 0, 0, 0);
				}else if(msg.what==12){
					holder.downloadProgressMap.remove(msg.obj);
					setState((String)urlBooks.remove(msg.obj), 0, 0, 0);
				}
			}
		};
	}
	
	private final BkServiceStub binder= new BkServiceStub(){
		
		/**
		 * Actions 0 and 1 download the book named by the keys bookId and url into its text file.
		 * Returns the download id, or -1 for any other action.
		 */
		@Override
		public int process(Bundle extra, int action) {
			// The check comes before any state is touched, so a bad call leaves urlBooks
			// unchanged.
			if(extra==null||(action!=0&&action!=1))
				return -1;
			String bookId= extra.getString("bookId");
			String url= extra.getString("url");
			// The link is recorded before the download starts, so the first progress message
			// already finds the bookId.
			urlBooks.put(url, bookId);
			// The path is derived from bookId, so downloading the same book again writes to the
			// same txt file.
			return DownloadService.getInstance().download(url, BookFiles.mkBookFilePath(bookId, "txt"),
					new DownloadProgressUpdater(holder));
		}

		@Override
		public int registerCallback(IBkServiceCallback callback) {
			// Returns 1 when the callback is added, and 0 when register refuses it, as after kill
			// in onDestroy.
			return callbacks.register(callback)? 1: 0;
		}

		@Override
		public void unregisterCallback(IBkServiceCallback callback) {
			callbacks.unregister(callback);
		}

		@Override
		public int updateBook(String bookId, String name, int newState, int downloaded, int total,
				boolean showDownloadMark, boolean hideBookMark, boolean deleted, int newType, String id) {
			ContentValues values= book(name, showDownloadMark, hideBookMark, newType, id);
			values.put("state", newState);
			values.put("downloaded", downloaded);
			values.put("total", total);
			// deleted turns the call into a row delete and ignores the other values; either way,
			// callbacks are told.
			return change(bookId, deleted? null: values);
		}

		/**
		 * The book starts in state 0. Returns 1, or 0 when the bookId is stored already.
		 */
		@Override
		public int addBook(String bookId, String name, boolean showDownloadMark, boolean hideBookMark,
				int type, String id) {
			ContentValues values= book(name, showDownloadMark, hideBookMark, type, id);
			values.put("bookId", bookId);
			// A refused insert, such as a repeated bookId, notifies nobody.
			if(getContentResolver().insert(ProviderHelper.uri("book"), values)==null)
				return 0;
			notifyCallbacks(bookId);
			return 1;
		}

		@Override
		public Bundle getBookInfo(String bookId) {
			return bundle(bookId);
		}

		@Override
		public void setMode(int mode) {
			BookSettings.saveScreenMode(BkService.this, mode);
		}

		@Override
		public boolean isValid(String bookId, String ext) {
			return AdapterCallback.isFileExists(BookFiles.mkBookFilePath(bookId, ext));
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onDestroy() {
		// kill unregisters every callback and refuses later registrations.
		callbacks.kill();
		super.onDestroy();
	}
	
	/**
	 * The columns that addBook and updateBook both set.
	 */
	private static ContentValues book(String name, boolean showDownloadMark, boolean hideBookMark, int type,
			String id) {
		ContentValues values= new ContentValues();
		values.put("title", name);
		values.put("showDownloadMark", showDownloadMark? 1: 0);
		values.put("hideMark", hideBookMark? 1: 0);
		values.put("type", type);
		values.put("id", id);
		return values;
	}
	
	private void setState(String bookId, int state, long downloaded, long total) {
		// A url with no linked bookId, such as one already removed, changes nothing.
		if(bookId==null)
			return;
		ContentValues values= new ContentValues();
		values.put("state", state);
		values.put("downloaded", downloaded);
		values.put("total", total);
		change(bookId, values);
	}
	
	/**
	 * Null values delete the book. Returns the count of rows changed.
	 */
	private int change(String bookId, ContentValues values) {
		String[] args= {bookId};
		// Callbacks are told even when no row matched, and they get the bookId-only Bundle if the
		// row is gone.
		int count= values==null? getContentResolver().delete(ProviderHelper.uri("book"), "bookId=?", args)
				: getContentResolver().update(ProviderHelper.uri("book"), values, "bookId=?", args);
		notifyCallbacks(bookId);
		return count;
	}
	
	/**
	 * The book's row, or null when it is not stored.
	 */
	private Bundle bundle(String bookId) {
		// The row is read back from the provider, so callers see what was stored, not what was
		// sent.
		BookInfo book= BookManager.instance(this).getBookInfo(bookId);
		if(book==null)
			return null;
		Bundle info= new Bundle();
		info.putString("bookId", book.bookId);
		info.putString("title", book.title);
		info.putString("author", book.author);
		info.putInt("state", book.state);
		info.putInt("type", book.type);
		info.putLong("downloaded", book.downloaded);
		info.putInt("total", book.total);
		info.putInt("hideMark", book.hideMark);
		info.putInt("logoState", book.logoState);
		return info;
	}
	
	/**
	 * A deleted book is told as a Bundle with its bookId alone.
	 */
	private synchronized void notifyCallbacks(String bookId) {
		// The method is synchronized because a broadcast may not begin while another is open, and
		// both binder threads and the main-thread Handler reach here.
		Bundle info= bundle(bookId);
		if(info==null){
			info= new Bundle();
			info.putString("bookId", bookId);
		}
		int count= callbacks.beginBroadcast();
		for(int i=0; i<count; i++){
			try{
				((IBkServiceCallback)callbacks.getBroadcastItem(i)).onResult(info);
			}catch(RemoteException e){
				Log.w("BkService", "callback gone", e);
			}
		}
		// finishBroadcast must follow every beginBroadcast, or the next broadcast fails.
		callbacks.finishBroadcast();
	}
}
