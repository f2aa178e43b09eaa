/*
 * A text field whose clear icon shows in the right compound drawable slot only while it has text;
 * tapping the icon empties the field. It is its own TextWatcher, and clearing fires onTextChanged,
 * which hides the icon again.
 */
package com.valdezo.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valdezo.app.R;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText implements TextWatcher {
	private Drawable mClearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mClearDrawable = getResources().getDrawable(R.drawable.clear_input);
		// setCompoundDrawables uses the drawable's own bounds, so without these it would draw at
		// zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A tap counts on finger lift inside the right padding, which includes the icon's width,
		// and only while the icon is shown. The event is still passed on to EditText afterwards.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables stay as they are; only the right slot changes.
		setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
