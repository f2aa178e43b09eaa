/*
 * Draws a digit array in blue 24sp text on a light grey background, and draws the digits only once
 * they are set. setCheckNum just stores the array, so callers follow it with invalidateCheckNum to
 * get a redraw.
 */
package com.valdezo.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.valdezo.app.utils.CheckAction;

/**
 * 验证码图片：画出给定的四位数字
 */
public class CheckView extends View implements CheckAction {
	private int[] checkNum;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.BLUE);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.LTGRAY);
		if (checkNum == null) {
			return;
		}
		// The width is split into length plus one slots, and each digit starts at 0.6 of its slot.
		// A 500px view with four digits gives a step of 100 and x at 60, 160, 260 and 360, with
		// the baseline at 70% of the height.
		float step = getWidth() / (checkNum.length + 1f);
		for (int i = 0; i < checkNum.length; i++) {
			canvas.drawText(String.valueOf(checkNum[i]), step * (i + 0.6f), getHeight() * 0.7f, paint);
		}
	}

	@Override
	public int[] getCheckNum() {
		return checkNum;
	}

	@Override
	public void setCheckNum(int[] checkNum) {
		this.checkNum = checkNum;
	}

	@Override
	public void invalidateCheckNum() {
		invalidate();
	}
}
