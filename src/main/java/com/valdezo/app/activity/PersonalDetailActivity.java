/*
 * Profile editor: memberBundle turns the member object from the personal-detail query into intent
 * extras, this page copies those extras into its edit fields, and submit posts the edited values
 * back. The extra keys are the edit-field names, which is how setOnListeners finds each value. A
 * success reply shows a toast and closes the page; any other result text is shown as a toast and
 * editing continues.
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
 * 个人资料：显示并修改会员信息
 */
public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener {
	private Topbar topbar;
	private EditText etUserName, etRealName, etIdCard, etIphone, etEmail, etAddress, etZipCode;
	private Button btnSubmit;

	/**
	 * 由个人信息查询返回的 member 生成本页的参数
	 */
	public static Bundle memberBundle(JSONObject member) throws JSONException {
		Bundle bundle = new Bundle();
		// Every key is read with get, which throws JSONException when absent, so one missing field
		// fails the whole bundle; a JSON null value becomes the text null through toString.
		bundle.putString("memId", member.get("memId").toString());// 会员号
		bundle.putString("etUserName", member.get("userName").toString());// 用户名
		bundle.putString("etRealName", member.get("trueName").toString());// 真实姓名
		bundle.putString("etIdCard", member.get("pid").toString());// 身份证
		bundle.putString("etIphone", member.get("phone").toString());// 手机号码
		bundle.putString("etEmail", member.get("email").toString());// 邮箱地址
		bundle.putString("etAddress", member.get("address").toString());// 居住地址
		bundle.putString("etZipCode", member.get("postcode").toString());// 邮政编码
		return bundle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_detail);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etRealName = (EditText) findViewById(R.id.etRealName);
		etIdCard = (EditText) findViewById(R.id.etIdCard);
		etIphone = (EditText) findViewById(R.id.etIphone);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etZipCode = (EditText) findViewById(R.id.etZipCode);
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
		// Fields are filled here rather than in findViewByIds, which runs first and only assigns
		// the views; an absent extra gives null to setText.
		etUserName.setText(getIntent().getStringExtra("etUserName"));
		etRealName.setText(getIntent().getStringExtra("etRealName"));
		etIdCard.setText(getIntent().getStringExtra("etIdCard"));
		etIphone.setText(getIntent().getStringExtra("etIphone"));
		etEmail.setText(getIntent().getStringExtra("etEmail"));
		etAddress.setText(getIntent().getStringExtra("etAddress"));
		etZipCode.setText(getIntent().getStringExtra("etZipCode"));
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Keys carry the member. prefix; the username field is shown but not sent, so only these
		// six trimmed values go out.
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("member.trueName", etRealName.getText().toString().trim());
		paramMap.put("member.pid", etIdCard.getText().toString().trim());
		paramMap.put("member.phone", etIphone.getText().toString().trim());
		paramMap.put("member.email", etEmail.getText().toString().trim());
		paramMap.put("member.address", etAddress.getText().toString().trim());
		paramMap.put("member.postcode", etZipCode.getText().toString().trim());
		new XHttp(Constants.CHANGE_PERSON_DETAIL, this, getApplication(), paramMap) {
			private String info;

			@Override
			public void onResult(String result) {
				try {
					// A reply without values.result leaves info null after printing the error.
					info = new JSONObject(result).getJSONObject("values").getString("result");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// Only the exact text success counts; any other result string from the server is
				// shown verbatim.
				if ("success".equals(info)) {
					Toast.makeText(PersonalDetailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
					finish();
				} else if (info != null) {
					Toast.makeText(PersonalDetailActivity.this, info, Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
