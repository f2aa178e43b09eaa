/*
 * Personal center menu with three buttons: the first fetches the member's details and opens the
 * profile page with them, and the other two open the order list and the question list directly.
 * The profile request sends an empty parameter map.
 */
package com.valdezo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valdezo.app.R;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心：个人资料、我的订单、我的问题
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private Button btn1, btn2, btn3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
	}

	@Override
	protected void setOnListeners() {
		topbar.setRightIsVisable(false);
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {
			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				finish();
			}
		});
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn1:
			// 查询个人信息后进入个人资料
			new XHttp(Constants.PERSON_DETAIL, this, getApplication(), new HashMap<String, Object>()) {
				// Filled in onResult and read in onPostExecute; it stays null on any JSON error,
				// including a missing field inside memberBundle.
				private Bundle bundle;

				@Override
				public void onResult(String result) {
					try {
						JSONObject member = new JSONObject(result).getJSONObject("values").getJSONObject("member");
						bundle = PersonalDetailActivity.memberBundle(member);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPostExecute(String result) {
					if (bundle != null) {
						// A failed fetch or parse opens nothing and shows no message, so the tap
						// appears to do nothing.
						openActivity(PersonalDetailActivity.class, bundle);
					}
				}
			}.execute();
			break;
		case R.id.btn2:
			// The order and question pages load their own data, so no request is made before
			// opening them.
			openActivity(MyOrderActivity.class);
			break;
		case R.id.btn3:
			openActivity(QuestionActivity.class);
			break;
		}
	}
}
