/*
 * Shows one question and its reply, taking all six texts from Intent string extras, with the top
 * bar's right button opening AddQuestionActivity and the left one closing the screen.
 * findViewByIds has to run first, since setOnListeners both wires the bar and fills the text
 * views.
 */
package com.valdezo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.widget.Topbar;

public class DetailQuestionActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;

	private TextView etTitle;
	private TextView etInfo;
	private TextView etType;
	private TextView etDate;
	private TextView etResult;
	private TextView etResultDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_question);
		
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		
		topbar = (Topbar) findViewById(R.id.topbar);
		etTitle = (TextView) findViewById(R.id.etTitle);
		etInfo = (TextView) findViewById(R.id.etInfo);
		etType = (TextView) findViewById(R.id.etType);
		etDate = (TextView) findViewById(R.id.etDate);
		etResult = (TextView) findViewById(R.id.etResult);
		etResultDate = (TextView) findViewById(R.id.etResultDate);
	}

	@Override
	protected void setOnListeners() {
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {

			@Override
			public void rightClick() {
				openActivity(AddQuestionActivity.class);

			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		
		// Each extra is required by key, and the asking time uses the key "quetionTime" exactly as
		// spelled, so the sender must match it.
		etTitle.setText(getIntent().getStringExtra("title").toString());
		etInfo.setText(getIntent().getStringExtra("info").toString());
		etType.setText(getIntent().getStringExtra("type").toString());
		etDate.setText(getIntent().getStringExtra("quetionTime").toString());
		etResult.setText(getIntent().getStringExtra("result").toString());
		etResultDate.setText(getIntent().getStringExtra("resultDate").toString());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
