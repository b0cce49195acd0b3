/*
 * Turns a click on a book row into an action code for the adapter's callback. It uses the book's
 * current state and type from BookManager rather than the list entry. The row index is fixed at
 * construction, and the list is read again at that index when the click happens.
 */
package com.garnovex.sanjiaojiandian;

import android.util.Log;
import android.view.View;

final class AdapterItemClickListener implements View.OnClickListener {
	private BookListAdapter adapter;
	private int position;
	
	AdapterItemClickListener(BookListAdapter adapter, int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	
	@Override
	public final void onClick(View v) {
		
		if(adapter.callback!=null&&adapter.books!=null&&adapter.books.get(position)!=null){
			String bookId= ((BookInfo)adapter.books.get(position)).bookId;
			if(bookId!=null&&bookId.length()>0){
				
				// the current state is read from the manager, not from the list entry
				BookInfo bookInfo= BookManager.instance(adapter.context).getBookInfo(bookId);
				if(bookInfo!=null){
					
					// The codes match BookListAdapter's button labels: state 2 gives 2 for type 5
					// and 3 otherwise, and any other positive state gives 1.
					if(bookInfo.state>0){
						if(bookInfo.state==2){
							if(bookInfo.type == 5){
								adapter.callback.onAction(((BookInfo)adapter.books.get(position)).bookId, 2);
							}else{
								adapter.callback.onAction(((BookInfo)adapter.books.get(position)).bookId, 3);
							}
							
						}else{
							adapter.callback.onAction(((BookInfo)adapter.books.get(position)).bookId, 1);
						}
							
					}else{
						if(bookInfo.type == 5){
							adapter.callback.onAction(((BookInfo)adapter.books.get(position)).bookId, 0);
						}else{
							Log.v("BookListAdapter", "unkown adapter call back");
						}
					}
					
				}
				
			}
		}
		
	}
}
