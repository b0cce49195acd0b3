package com.garnovex.sanjiaojiandian;

import android.util.Log;
import android.view.View;

/**
 * Row click handler for BookListAdapter. The position is captured at bind time, and the list entry
 * supplies only the bookId.
 */
final class BookItemClickListener implements View.OnClickListener {
	private BookListAdapter adapter;
	private int position;
	
	BookItemClickListener(BookListAdapter adapter, int position){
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
					
					// The action code follows the manager's copy: 3 or 2 for state 2, 1 for other
					// positive states, 0 for type 5 otherwise. Anything else is only logged.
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
