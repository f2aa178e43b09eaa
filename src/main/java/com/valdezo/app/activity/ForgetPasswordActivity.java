/*
 * Password recovery where the user types a username, a phone and a check code drawn by a
 * CheckAction view. Submit compares the typed code with checkNum locally, then sends username and
 * phone to Constants.PASSWORD_FIND through XHttp, and on "success" it toasts and closes. checkNum
 * is shared between the drawn image and the submit check, so tapping tvCode regenerates both at
 * once.
 */
package com.valdezo.app.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valdezo.app.R;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.utils.CheckAction;
import com.valdezo.app.utils.CheckGetUtil;
import com.valdezo.app.widget.ClearEditText;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *找回密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	private Topbar topbar;
	private ClearEditText etUserName;
	private ClearEditText etPhone;
	private Button btnSubmit;
	private ClearEditText etCode;
	private CheckAction imgCode;
	private TextView tvCode;
	/**
	 * The code currently drawn by imgCode, replaced by CheckGetUtil.getCheckNum in setOnListeners
	 * and on each tvCode tap, and compared with the typed text on submit.
	 */
	int[] checkNum = new int[4];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		findViewByIds();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		etUserName = (ClearEditText) findViewById(R.id.etUserName);
		etPhone = (ClearEditText) findViewById(R.id.etPhone);
		etCode=(ClearEditText) findViewById(R.id.etCode);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		imgCode=(CheckAction) findViewById(R.id.imgCode);
		tvCode=(TextView) findViewById(R.id.tvCode);
		// Underlines the text so the refresh label reads as a link.
		tvCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		
	}

	@Override
	protected void setOnListeners() {
		// The right button is hidden and its handler is empty, so only back is active on the bar.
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
		tvCode.setOnClickListener(this);
		// 验证码初始化
		checkNum = CheckGetUtil.getCheckNum();
		// setCheckNum and invalidateCheckNum go together so the image redraws with the new values.
		imgCode.setCheckNum(checkNum);
		// 验证码重绘
		imgCode.invalidateCheckNum();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// A wrong code toasts and breaks before any request is built, and the code is not
			// regenerated after a failure.
			if (!CheckGetUtil.checkNum(etCode.getText().toString(), checkNum)) {
				Toast.makeText(getApplicationContext(), "验证码输入错误",Toast.LENGTH_SHORT).show();
				break;
			}
			// Username and phone are trimmed but not checked for emptiness before sending.
			String username = etUserName.getText().toString().trim();
			String phone = etPhone.getText().toString().trim();
			Map<String,Object> paramMap=new HashMap<String, Object>();
			paramMap.put("username", username);
			paramMap.put("phone", phone);
			new XHttp(Constants.PASSWORD_FIND, ForgetPasswordActivity.this, getApplication(),paramMap) {
				private String info;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				@Override
				public void onResult(String result) {
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject data = (JSONObject) obj.get("values");
						// Reads values.message, and the text "success" marks a completed request.
						info=data.get("message").toString();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				protected void onPostExecute(String result) {
					// A null or empty message shows nothing, and any text other than "success" is
					// shown as the error.
					if (info!=null && !"".equals(info)) {
						if("success".equals(info)){
							Toast.makeText(ForgetPasswordActivity.this,"找回密码成功，请注意接收短信.", Toast.LENGTH_SHORT).show();
							finish();
						}else{
							Toast.makeText(ForgetPasswordActivity.this, info, Toast.LENGTH_SHORT).show();
						}
					}
				}	
			}.execute();
			
			break;
		case R.id.tvCode:
			// Same sequence as in setOnListeners: a new code, handed to the view, then redrawn.
			checkNum = CheckGetUtil.getCheckNum();
			imgCode.setCheckNum(checkNum);
			imgCode.invalidateCheckNum();
			break;
		default:
			break;
		}
	}
	
}
