/*
 * Feeds menu rows, each an icon and text taken from a MenuItem, reusing convertView when one is
 * given.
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

public final class MenuAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Entries must be MenuItem, since getView casts each one.
	 */
	private List items;
	
	public MenuAdapter(Context context,List items){
		this.context=context;
		this.items=items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, boxed as an Integer, not the MenuItem at that position.
		return position;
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
			result= inflater.inflate(R.layout.menu_item, null);
		}else
			result=convertView;
		
		MenuItem menuItem=(MenuItem)items.get(position);
		
		ImageView iconView=result.findViewById(R.id.menu_icon);
		TextView textView=result.findViewById(R.id.menu_text);
		
		// The icon is set as a background resource, not as the image source.
		iconView.setBackgroundResource(menuItem.imageRes);
		textView.setText(menuItem.textRes);
		
		return result;
	}
	
	/**
	 * Autoboxes its argument through Integer.valueOf, so values from -128 to 127 come from the
	 * Integer cache.
	 */
	public static Integer toInteger(int i){
		return i;
	}

}
