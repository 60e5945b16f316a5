/*
 * Feeds a grid view one PencilView cell per CellAttributes entry. Views are inflated once from
 * bordered_textview and recycled; getView sizes each cell from maxWidth and rows, stamps the
 * position as both view id and cell id, finds the value of the selected cell and hands it, with
 * Game.autoHighlightActive, to PencilView.setData.
 */
package com.branero.travelsudoku.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.travelsudoku.R;
import com.branero.travelsudoku.activities.Game;
import com.branero.travelsudoku.datacontainers.CellAttributes;
import com.branero.travelsudoku.widgets.PencilView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private ArrayList<CellAttributes> data;
	private LayoutInflater inflater;
	private int rows;
	private int maxWidth;
	public class ViewHolder{
		TextView txtValue;
		LinearLayout holderLayout;
		PencilView pencilHolder;
		
		View leftBorder;
		View rightBorder;
		View topBorder;
		View bottomBorder;
	}

	//**HELPER FIELDS * VARIABLES *//
	int tmpNumber = 0;
	
	int selectedValue = -1;


	public GridAdapter(Context context,int columns, int rows,ArrayList<CellAttributes> data, LayoutInflater inflater, int maxWidth){
		this.rows = rows;
		this.data = data;
		this.inflater = inflater;
		this.maxWidth = maxWidth;
	}

	/**
	 * Only swaps the list reference; the grid redraws after notifyDataSetChanged.
	 */
	public void setData(ArrayList<CellAttributes> data) {
		this.data= data; 
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return data.get(position).getCellId();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		PencilView pView;
		if(convertView == null){
			v = inflater.inflate(R.layout.bordered_textview,null);
			pView = (PencilView)v.findViewById(R.id.pencil_grid_drawable);
			// The tag holds the PencilView itself, so recycled views skip findViewById.
			v.setTag(pView);
		}else{
			pView = (PencilView)v.getTag();
		}

		if(data!=null){
			// Cell height is maxWidth split across rows, less 2: maxWidth 480 with 9 rows gives
			// (int)53.33 = 53, so 51.
			int calculateDesiredWidth = (int) ((float)(maxWidth)/(float)rows);
			v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,calculateDesiredWidth - 2));
			
			
			tmpNumber++;
			if(tmpNumber > 12){
				tmpNumber = 1;
			}
			pView.setId(position);
			// getItemId reports the position only once this line has run for that cell.
			data.get(position).setCellId(position);
			
			// If no cell is selected, selectedValue is -1, which matches no cell.
			selectedValue = -1;
			// Only the first selected cell in the list sets the value passed on.
			for(CellAttributes value : data){
				if(value.isSelected()){
					selectedValue = value.getValueTaken();
					break;
				}
			}
			
			pView.setData(data.get(position), Game.autoHighlightActive, selectedValue);
		}

		return v;
	}

}
