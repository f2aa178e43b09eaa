/*
 * Form for adding a frequent passenger. On submit it posts the trimmed name, ID number and phone
 * through XHttp, and the reply's values.result decides the outcome. A reply of success shows a
 * saved toast and closes the page; any other result text is shown as a toast and the form stays
 * open.
 */
package com.valdezo.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valdezo.app.R;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增常用乘车人
 */
public class GuestNewActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private EditText etCustomerName, etIDNumber, etPhone;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest_new);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etCustomerName = (EditText) findViewById(R.id.etCustomerName);
		etIDNumber = (EditText) findViewById(R.id.etIDNumber);
		etPhone = (EditText) findViewById(R.id.etPhone);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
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
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each key uses the tcommonguest. prefix; all three fields are sent even when blank, since
		// nothing here checks them first.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("tcommonguest.name", etCustomerName.getText().toString().trim());
		paramMap.put("tcommonguest.pid", etIDNumber.getText().toString().trim());
		paramMap.put("tcommonguest.phone", etPhone.getText().toString().trim());
		new XHttp(Constants.GUEST_CREATE, this, getApplication(), paramMap) {
			private String info;

			@Override
			public void onResult(String result) {
				try {
					// If the reply lacks values or result, the JSONException is only printed and
					// info stays null.
					info = new JSONObject(result).getJSONObject("values").getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				if ("success".equals(info)) {
					Toast.makeText(GuestNewActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (info != null) {
					Toast.makeText(GuestNewActivity.this, info, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
