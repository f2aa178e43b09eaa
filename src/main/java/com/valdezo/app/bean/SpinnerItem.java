/*
 * Pairs a display string with an enabled flag. toString returns only the string, so anything that
 * renders the object through toString shows the item text.
 */
package com.valdezo.app.bean;

public class SpinnerItem {
	
	//选项内容
	private String item;
	public String getItem() {
		return item;
	}
	public void setItem(String item) {
		this.item = item;
	}
	
	//是否能被选中
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public SpinnerItem(String item, boolean enabled) {
		super();
		this.item = item;
		this.enabled = enabled;
	}
	/**
	 * Here item stays null and enabled defaults to false.
	 */
	public SpinnerItem() {
		super();
	}
	
	@Override
	public String toString() {
		return item;
	}
}
