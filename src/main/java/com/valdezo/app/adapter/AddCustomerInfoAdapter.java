/*
 * Shows saved passengers as a list of check boxes with each ID number beside the name. It keeps
 * each row's tick in an array that runs parallel to the data and returns the ticked passengers in
 * list order. A row starts ticked when its id is already a key of FillOrdersActivity.map_name, so
 * passengers already on the order come up checked.
 */
package com.valdezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.activity.FillOrdersActivity;
import com.valdezo.app.bean.TCommonguest;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用乘车人列表，每行一个复选框
 */
public class AddCustomerInfoAdapter extends BaseAdapter {
	private Context context;
	private List<TCommonguest> data;
	// 各行是否选中，已在订单中的乘车人默认选中
	private boolean[] checked;

	public AddCustomerInfoAdapter(Context context, List<TCommonguest> data) {
		this.context = context;
		this.data = data;
		// Sized once from the list, so the list must keep its size while this adapter is in use,
		// or the indexes stop matching.
		checked = new boolean[data.size()];
		for (int i = 0; i < data.size(); i++) {
			checked[i] = FillOrdersActivity.map_name.containsKey(data.get(i).getId());
		}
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_passengers_list_item, parent, false);
		}
		CheckBox cbCustomerName = (CheckBox) convertView.findViewById(R.id.cbCustomerName);
		TextView textCustomerId = (TextView) convertView.findViewById(R.id.textCustomerId);
		// A recycled row still holds the listener for its old position. Clearing it first stops
		// setChecked below from writing this row's state into that old index.
		cbCustomerName.setOnCheckedChangeListener(null);
		cbCustomerName.setText(data.get(position).getName());
		cbCustomerName.setChecked(checked[position]);
		textCustomerId.setText(data.get(position).getPid());
		cbCustomerName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked[position] = isChecked;
			}
		});
		return convertView;
	}

	/** 选中的乘车人 */
	public List<TCommonguest> getCheckButton() {
		List<TCommonguest> list = new ArrayList<TCommonguest>();
		for (int i = 0; i < data.size(); i++) {
			if (checked[i]) {
				list.add(data.get(i));
			}
		}
		return list;
	}
}
