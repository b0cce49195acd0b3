/*
 * Feeds a grid of books: each cell shows title, author, a cover from BookLogoCache, a download bar
 * and a mark. Cells are reused through convertView, and setBooks swaps the whole list.
 */
package com.garnovex.sanjiaojiandian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class BookGridAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Raw list whose entries must be BookInfo, since getBook and getView cast each one.
	 */
	private List books;
	
	public BookGridAdapter(Context context, List books){
		this.context=context;
		this.books=books;
	}
	
	public final BookInfo getBook(int index){
		return (BookInfo)books.get(index);
	}
	
	public final void setBooks(List books){
		this.books=books;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return books.size();
	}

	@Override
	public Object getItem(int position) {
		return getBook(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow the position, not the book, so they change when setBooks reorders the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		
		if(convertView==null){
			LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			result= inflater.inflate(R.layout.book_grid_item, null);
		}else
			result=convertView;
		
		BookInfo book= (BookInfo)books.get(position);
		
		ImageView logoView=result.findViewById(R.id.book_logo);
		ImageView markView=result.findViewById(R.id.book_mark);
		TextView authorView=result.findViewById(R.id.book_author);
		TextView nameView=result.findViewById(R.id.book_name);
		ImageView progressView=result.findViewById(R.id.download_progress);
		
		nameView.setText(book.title);
		authorView.setText(book.author);
		
		long downloaded= book.downloaded;
		int total= book.total;
		
		// A zero total resets downloaded so the ratio is 0.0/0, NaN, which casts to a width of 0
		// rather than Integer.MAX_VALUE from a positive value over zero. For example, 300 of 1200
		// on a 1080-pixel screen gives 0.25 and 270.
		if(total==0)
			downloaded=0;
		
		// progress bar width is the downloaded fraction of the screen width
		ViewGroup.LayoutParams layout= progressView.getLayoutParams();
		double percent= downloaded*1.0/total;
		int width= (int)(ScreenUtils.getScreenWidth(context)*percent);
		layout.width= width;
		progressView.setLayoutParams(layout);
		
		logoView.setImageBitmap(BookLogoCache.instance(context).getBookLogo(book.bookId));
		
		// INVISIBLE hides the mark but keeps its space in the layout.
		if(book.hideMark==1){
			markView.setVisibility(View.INVISIBLE);
		}else{
			markView.setVisibility(View.VISIBLE);
		}
		
		return result;
	}

}
