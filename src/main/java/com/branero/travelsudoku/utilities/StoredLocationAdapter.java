/*
 * Feeds a list of stored location names to a list widget, drawing each as a centered TextView and
 * highlighting the row at the selected position. An empty list still reports one row so a
 * placeholder message can be shown.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StoredLocationAdapter extends BaseAdapter {
	
	ArrayList<String> storedLocations;
	Context context;
	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is highlighted.
	 */
	int selected = -1;
	
	public StoredLocationAdapter(Context context, ArrayList<String> storedLocations, int selected){
		this.context = context;
		this.storedLocations = storedLocations;
		this.selected = selected;
	}
	
	@Override
	public int getCount() {
		// Reporting 1 for an empty list keeps the placeholder visible; getItem and getView must
		// then handle position 0 without indexing the list.
		int size = 0;
		 //One placeholder row when there are no stored locations
		if(storedLocations.size()==0)
			size = 1;
		else
			size = storedLocations.size();
		return size;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		if(storedLocations.size()>0)
			item = storedLocations.get(position);
		else
			item = new String("No Stored Locations");
		
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView locationName;
			// Recycled views are reused as TextViews, so each call resets text, size, gravity and
			// colors instead of relying on earlier state.
			if (convertView == null) {
				locationName = new TextView(context);
			} else {
				locationName = (TextView) convertView;
			}
			
			if(storedLocations != null && storedLocations.size() > 0){
			locationName.setText(storedLocations.get(position));
			locationName.setTextSize(25);
			locationName.setGravity(Gravity.CENTER);
			locationName.setBackgroundColor(Color.WHITE);
			locationName.setTextColor(Color.BLACK);
			
			for(int i = 0; i < storedLocations.size(); i++){
				// The selected row is gray with white text, every other row white with black text.
				if(position == selected){
					locationName.setBackgroundColor(Color.GRAY);
					locationName.setTextColor(Color.WHITE);
				}
				else{
					locationName.setBackgroundColor(Color.WHITE);
					locationName.setTextColor(Color.BLACK);
				}
			}
			
			
			}
			
		
			if(storedLocations == null || storedLocations.size() == 0){
				locationName.setText("No Saved Locations.");
				locationName.setTextSize(25);
				locationName.setGravity(Gravity.CENTER);
				locationName.setBackgroundColor(Color.WHITE);
				locationName.setTextColor(Color.BLACK);
			}
			
			return locationName;
	}

}
