/*
 * Feeds an expandable list where each city is a group and the stations in its list are the
 * children. Every row is a plain TextView built in code by createView rather than inflated from a
 * layout. Group rows show the city's getFname in bold, and child rows show the station's getName.
 * Both kinds of row reuse convertView and tag the view with its model object, so listeners can
 * read the item straight from the view.
 */
package com.valdezo.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdezo.app.bean.CityQueryAll;

import java.util.List;

/**
 * Two-level list. Each CityQueryAll is a group, and the TwoLevel entries of its getList() are the
 * children.
 */
public class StationAdapter extends BaseExpandableListAdapter{
	private Context context;
	private List<CityQueryAll> station;
	public StationAdapter(Context context, List<CityQueryAll> station) {
		this.context=context;
		this.station=station;
	}
	@Override
	public int getGroupCount() {
		return station.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's getList() must be non-null, since its size is the child count.
		return station.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return station.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return station.get(groupPosition).getList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions inside one group, so the same id recurs across groups;
		// hasStableIds returns false accordingly.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		TextView textView;
		// 判断缓存是否存在，不存在则新建TextView
		if (convertView != null) {
			// The cast relies on every recycled row being a TextView made by createView.
			textView = (TextView) convertView;
			textView.setText(station.get(groupPosition).getFname());
			textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);  
		} else {
			textView = createView(station.get(groupPosition).getFname());
			textView.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);  
		}
		// The tag is reset on every bind, so a recycled view never keeps the previous group's
		// object.
		textView.setTag(station.get(groupPosition));

		return textView;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TextView textView;
		// 判断缓存是否存在，不存在则新建TextView
		if (convertView != null) {
			textView = (TextView) convertView;
			textView.setText(station.get(groupPosition).getList().get(childPosition).getName());
		} else {
			textView = createView(station.get(groupPosition).getList().get(childPosition).getName());
		}
		textView.setTag(station.get(groupPosition).getList().get(childPosition));
		return textView;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * AbsListView.LayoutParams are used because the row's parent is the list. The 80-pixel left
	 * padding indents the text, and it is in raw pixels, not dp.
	 */
	protected TextView createView(String temp) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Set the text starting position
		textView.setPadding(80, 10, 0, 10);
		textView.setText(temp);

		return textView;
	}
	class ViewHolder {
		private TextView tvItem;
	}
	
}
