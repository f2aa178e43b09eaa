/*
 * Login page that posts the username and password and, on a success reply, stores the returned
 * member in MyApplication.user before leaving. The intent's goto extra names the page to open
 * next; without it the page simply closes back to the caller. The forgotten-password link opens
 * its own page instead of sending a request.
 */
package com.valdezo.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdezo.app.MyApplication;
import com.valdezo.app.R;
import com.valdezo.app.bean.TMember;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录；成功后打开 goto 指定的页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private EditText etUserName, etPassword;
	private Button btnSubmit;
	private TextView tvForgetPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		tvForgetPassword = (TextView) findViewById(R.id.tvForgetPassword);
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
		tvForgetPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("username", etUserName.getText().toString().trim());
			// The password is sent as typed, without the trim applied to the username, so leading
			// or trailing spaces stay part of it.
			paramMap.put("password", etPassword.getText().toString());
			new XHttp(Constants.PERSON_LOGIN, this, getApplication(), paramMap) {
				private String info;

				@Override
				public void onResult(String result) {
					try {
						JSONObject values = new JSONObject(result).getJSONObject("values");
						info = values.getString("result");
						if ("success".equals(info)) {
							// The member JSON is turned back into text and mapped onto TMember
							// with Gson; this runs only when result is success, so a failed login
							// leaves the previous user value untouched.
							MyApplication.user = new Gson().fromJson(values.get("member").toString(), TMember.class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPostExecute(String result) {
					if ("success".equals(info)) {
						// goto must be a fully qualified class name, since Class.forName resolves
						// it; an unknown name only prints the error, and finish still runs, so the
						// user lands back on the caller.
						String gotoName = getIntent().getStringExtra("goto");
						if (gotoName != null) {
							try {
								startActivity(new Intent(LoginActivity.this, Class.forName(gotoName)));
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
						finish();
					} else if (info != null) {
						Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
					}
				}
			}.execute();
			break;
		case R.id.tvForgetPassword:
			openActivity(ForgetPasswordActivity.class);
			break;
		}
	}
}
