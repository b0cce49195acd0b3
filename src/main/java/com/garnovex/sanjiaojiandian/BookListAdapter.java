/*
 * Feeds the book list: each row shows title, author, cover, a download bar, a mark and an action
 * button whose label, color and enabled state come from the book's state and type. Clicks are
 * taken on the row background by a BookItemClickListener, which reads this adapter's
 * package-private context, books and callback fields.
 */
package com.garnovex.sanjiaojiandian;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class BookListAdapter extends BaseAdapter{
	Context context;
	List books;
	/**
	 * Receives the action codes chosen in BookItemClickListener; when null, clicks do nothing.
	 */
	AdapterCallback callback;
	
	public BookListAdapter(Context context,List books, AdapterCallback callback){
		this.context=context;
		this.books=books;
		this.callback=callback;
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
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result;
		
		if(convertView==null){
			LayoutInflater inflater= (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			result= inflater.inflate(R.layout.book_list_item, null);
		}else
			result=convertView;
		
		BookInfo book= (BookInfo)books.get(position);
		
		ImageView logoView=result.findViewById(R.id.book_logo);
		ImageView markView=result.findViewById(R.id.book_mark);
		TextView authorView=result.findViewById(R.id.book_author);
		TextView nameView=result.findViewById(R.id.book_name);
		ImageView progressView=result.findViewById(R.id.download_progress);
		
		Button button=result.findViewById(R.id.book_action);
		
		nameView.setText(book.title);
		authorView.setText(book.author);
		
		long downloaded= book.downloaded;
		int total= book.total;
		
		// A zero total resets downloaded so the ratio is NaN and the bar width casts to 0. For
		// example, 600 of 1200 on a 720-pixel screen gives 360.
		if(total==0)
			downloaded=0;
		
		// progress bar width is the downloaded fraction of the screen width
		ViewGroup.LayoutParams layout= progressView.getLayoutParams();
		double percent= downloaded*1.0/total;
		int width= (int)(ScreenUtils.getScreenWidth(context)*percent);
		layout.width= width;
		progressView.setLayoutParams(layout);
		
		LinearLayout background= result.findViewById(R.id.book_background);
		
		// A new listener is set on each call because a recycled row may now stand at a different
		// position.
		background.setOnClickListener(new BookItemClickListener(this,position));
		
		// Each branch sets text, enabled state, color and background, so a reused row keeps
		// nothing from the book it showed before.
		if(book.state>0){
			button.setEnabled(true);
			button.setTextColor(Color.WHITE);
			if(book.state==2){
				if(book.type==5){
					button.setText(R.string.action_read);
					button.setBackgroundResource(R.drawable.btn_enabled);
				}else{
					button.setText(R.string.action_open);
					button.setBackgroundResource(R.drawable.btn_enabled);
				}
			}else{
				button.setText(R.string.action_downloading);
				button.setBackgroundResource(R.drawable.btn_progress);
			}
		}else{
			if(book.type==5){
				button.setEnabled(true);
				button.setText(R.string.action_download);
				button.setTextColor(Color.WHITE);
				button.setBackgroundResource(R.drawable.btn_enabled);
			}else{
				// Disabled states show grey text, 0xff32444d, with no background. Types 1 or 3,
				// type 6 and every other type get distinct labels.
				if(book.type==1||book.type==3){
					button.setText(R.string.action_unavailable);
					button.setEnabled(false);
					button.setTextColor(0xff32444d);
					button.setBackgroundDrawable(null);
				}else if(book.type==6){
					button.setText(R.string.action_unsupported);
					button.setEnabled(false);
					button.setTextColor(0xff32444d);
					button.setBackgroundDrawable(null);
				}else{
					button.setText(R.string.action_no_download);
					button.setEnabled(false);
					button.setTextColor(0xff32444d);
					button.setBackgroundDrawable(null);
				}
			}
		}
		
		logoView.setImageBitmap(BookLogoCache.instance(context).getBookLogo(book.bookId));
	
		// A hideMark of 1 hides the mark while keeping its space; any other value shows it.
		if(book.hideMark==1){
			markView.setVisibility(View.INVISIBLE);
		}else{
			markView.setVisibility(View.VISIBLE);
		}
		
		return result;
	}
}
