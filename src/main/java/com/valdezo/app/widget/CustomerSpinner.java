/*
 * A Spinner that ignores any attempt to select an item whose SpinnerItem reports isEnabled false,
 * leaving the current selection in place. Both setSelection overloads go through the same check.
 */
package com.valdezo.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.valdezo.app.bean.SpinnerItem;

import java.util.ArrayList;

/**
 * 下拉框：不可用的选项不能被选中
 */
public class CustomerSpinner extends Spinner {
	private ArrayList<SpinnerItem> list;

	public CustomerSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setList(ArrayList<SpinnerItem> list) {
		this.list = list;
	}

	@Override
	public void setSelection(int position) {
		if (isEnabledItem(position)) {
			super.setSelection(position);
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		if (isEnabledItem(position)) {
			super.setSelection(position, animate);
		}
	}

	private boolean isEnabledItem(int position) {
		// With no list set, or a position outside it, the call is passed on unchanged.
		return list == null || position < 0 || position >= list.size() || list.get(position).isEnabled();
	}
}
