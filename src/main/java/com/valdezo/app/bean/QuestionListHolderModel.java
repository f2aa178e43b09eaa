/*
 * Groups two public TextView references, title and date, in one object.
 */
package com.valdezo.app.bean;

import android.widget.TextView;

public class QuestionListHolderModel {
	public TextView title;
	public TextView date;
	

}
