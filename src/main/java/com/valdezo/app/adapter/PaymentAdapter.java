/*
 * Feeds an expandable list from two parallel structures: one map per passenger group, whose
 * TicketInfo key gives the header, and, at the same index in childData, that group's list of
 * detail maps. Ids are plain positions and are declared unstable, and detail rows cannot be
 * selected, so the list only displays.
 */
package com.valdezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valdezo.app.R;

import java.util.List;
import java.util.Map;

/**
 * 乘车人列表：组为乘车人（TicketInfo），子项为座位、票价、携童、票种、保险
 */
public class PaymentAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<Map<String, String>> groupData;
	private List<List<Map<String, String>>> childData;

	public PaymentAdapter(Context context, List<Map<String, String>> groupData,
			List<List<Map<String, String>>> childData) {
		this.context = context;
		this.groupData = groupData;
		this.childData = childData;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// childData must have an entry for every group index, otherwise expanding that group
		// throws.
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false sizes the row from the list's layout params
			// without attaching it.
			convertView = LayoutInflater.from(context).inflate(R.layout.group_layout, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tvGroup)).setText(groupData.get(groupPosition).get("TicketInfo"));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child_layout, parent, false);
		}
		// Each child map should hold Seat, TicketType, Price, IsChildren and PInsurance. A missing
		// key reads as null, which the concatenations below print as the word null: TicketType A
		// with Price 50 gives A 票价:50, and with no Price gives A 票价:null.
		Map<String, String> child = childData.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.tvSeat)).setText("座位号:" + child.get("Seat"));
		((TextView) convertView.findViewById(R.id.tvChild)).setText(child.get("TicketType") + " 票价:" + child.get("Price"));
		((TextView) convertView.findViewById(R.id.tvIsChildren)).setText(child.get("IsChildren"));
		((TextView) convertView.findViewById(R.id.tvPInsurance)).setText("保险:" + child.get("PInsurance"));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
