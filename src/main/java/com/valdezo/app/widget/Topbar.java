/*
 * Builds a bar of three views from the Topbar styleable attributes: a left button, a right button
 * and a centred title, with white text by default. Button clicks go to a single
 * TopbarClickListener if one has been set and are dropped otherwise. Children are added left,
 * right, title, so indexes 0 and 1 are the two buttons, which ScreenTestBase.clickTopbar relies
 * on.
 */
package com.valdezo.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdezo.app.R;

/**
 * 顶部栏：左按钮、标题、右按钮
 */
public class Topbar extends RelativeLayout {
	private Button leftButton, rightButton;
	private TextView tvTitle;
	private TopbarClickListener listener;

	public interface TopbarClickListener {
		void leftClick();

		void rightClick();
	}

	public Topbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Topbar);
		leftButton = new Button(context);
		leftButton.setText(ta.getString(R.styleable.Topbar_leftText));
		leftButton.setTextColor(ta.getColor(R.styleable.Topbar_leftTextColor, Color.WHITE));
		leftButton.setBackground(ta.getDrawable(R.styleable.Topbar_leftBackground));
		rightButton = new Button(context);
		rightButton.setText(ta.getString(R.styleable.Topbar_rightText));
		rightButton.setTextColor(ta.getColor(R.styleable.Topbar_rightTextColor, Color.WHITE));
		rightButton.setBackground(ta.getDrawable(R.styleable.Topbar_rightBackground));
		tvTitle = new TextView(context);
		tvTitle.setText(ta.getString(R.styleable.Topbar_title));
		tvTitle.setTextColor(ta.getColor(R.styleable.Topbar_titleTextColor, Color.WHITE));
		// The fallback of 18sp is converted to pixels here, and the size is then set in pixels, so
		// a dimension read from XML is not scaled a second time.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.Topbar_titleTextSize,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics())));
		tvTitle.setGravity(Gravity.CENTER);
		// Recycled only after every attribute has been read, because the TypedArray cannot be used
		// after this.
		ta.recycle();

		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, TRUE);
		addView(leftButton, leftParams);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		addView(rightButton, rightParams);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Centred on the whole bar, not between the buttons, so a long title can run under them.
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
		addView(tvTitle, titleParams);

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.leftClick();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.rightClick();
				}
			}
		});
	}

	public void setOnTopbarClickListener(TopbarClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	/** 右侧按钮是否显示 */
	public void setRightIsVisable(boolean flag) {
		// GONE rather than INVISIBLE, so the hidden button takes no space.
		rightButton.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
}
