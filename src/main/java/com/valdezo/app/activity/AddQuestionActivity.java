/*
 * Form for submitting a question to the server. The user name comes from MyApplication.user, and
 * the real name, phone and email are prefilled by a PERSON_DETAIL request sent from
 * setOnListeners. A question can be sent from two places, the top bar's right button and
 * btnSubmit. Both build the same parameter map and post it to QUESTION_CREATE. They differ
 * afterwards: the right-button path shows a generic success or failure toast and always finishes.
 * The btnSubmit path opens QuestionActivity and finishes only on success; otherwise it shows the
 * server's result text and stays.
 */
package com.valdezo.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.valdezo.app.MyApplication;
import com.valdezo.app.R;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//新增问题
public class AddQuestionActivity extends BaseActivity implements View.OnClickListener {

    private Topbar topbar;
    /**
     * The name, phone and email fields are filled from the member-detail response but can be
     * edited before submitting.
     */
    private EditText etQuestion, editInfo, etTrueName, etUserName, etPhone, etEmail;
    private Button btnSubmit;
    private Spinner questionType;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        context = this;
        findViewByIds();
        setOnListeners();
    }

    protected void findViewByIds() {
        topbar = (Topbar) findViewById(R.id.topbar);
        etQuestion = (EditText) findViewById(R.id.etQuestion);
        editInfo = (EditText) findViewById(R.id.editInfo);
        etTrueName = (EditText) findViewById(R.id.etTrueName);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        questionType = (Spinner) findViewById(R.id.questionType);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        // MyApplication.user must be set before this screen opens, or this line throws
        // NullPointerException.
        etUserName.setText(MyApplication.user.getUserName());
    }

    @Override
    protected void setOnListeners() {

        topbar.setRightIsVisable(false);// 右边不能点击

        topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {
            @Override
            public void rightClick() {// 右侧按钮点击事件
                Map<String, Object> paramMap = new HashMap<String, Object>();
                // The question fields are sent under keys with the "tquestion." prefix, while the
                // user name uses a plain key.
                paramMap.put("userName", etUserName.getText());
                paramMap.put("tquestion.phone", etPhone.getText());
                paramMap.put("tquestion.questionPerson", etTrueName.getText());
                paramMap.put("tquestion.email", etEmail.getText());

                // Maps the spinner label to a type code, e.g. "支付问题" gives "018002". Any other
                // label leaves the questionType key out of the request.
                if ("订单问题".equals(questionType.getSelectedItem().toString())) {
                    paramMap.put("tquestion.questionType", "018001");
                }
                if ("支付问题".equals(questionType.getSelectedItem().toString())) {
                    paramMap.put("tquestion.questionType", "018002");
                }
                if ("投诉建议".equals(questionType.getSelectedItem().toString())) {
                    paramMap.put("tquestion.questionType", "018003");
                }
                paramMap.put("tquestion.theme", etQuestion.getText());
                paramMap.put("tquestion.questionContent", editInfo.getText());

                XHttp xHttp = new XHttp(Constants.QUESTION_CREATE,
                        context, getApplication(), paramMap) {
                    private String info;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public void onResult(String result) {
                        try {
                            // Expects {"values":{"result":...}}; a parse failure leaves info null.
                            JSONObject json = new JSONObject(result);
                            JSONObject jsonObject = (JSONObject) json
                                    .get("values");
                            info = jsonObject.get("result").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // A null or empty info shows no toast, but finish() below still runs in
                        // every case.
                        if (info != null && !"".equals(info)) {
                            if ("success".equals(info)) {
                                Toast.makeText(AddQuestionActivity.this, "新增成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(AddQuestionActivity.this, "新增失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        finish();
                    }
                };
                xHttp.execute();
            }

            @Override
            public void leftClick() {// 左侧按钮点击事件
                finish();
            }
        });

        // 查询个人信息
        XHttp xHttp = new XHttp(Constants.PERSON_DETAIL, this, getApplication(), new HashMap<String, Object>()) {
            // Filled by onResult and copied into the form once the request completes.
            private String trueName, phone, email;

            @Override
            public void onResult(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject jsonObject = (JSONObject) json.get("values");
                    JSONObject jsonObject_member = (JSONObject) jsonObject.get("member");
                    trueName = jsonObject_member.get("trueName").toString();
                    phone = jsonObject_member.get("phone").toString();
                    email = jsonObject_member.get("email").toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // 控件只能在主线程里设置
                etTrueName.setText(trueName);
                etPhone.setText(phone);
                etEmail.setText(email);
            }
        };
        xHttp.execute();

        // btnSubmit is the visible way to send the form, since the right top-bar button is hidden.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Builds the same map as the right-button handler, so any change to the fields or
                // type codes must be made in both places.
                Map<String, Object> paramMap = new HashMap<String, Object>();
                paramMap.put("userName", etUserName.getText());
                paramMap.put("tquestion.phone", etPhone.getText());
                paramMap.put("tquestion.questionPerson", etTrueName.getText());
                paramMap.put("tquestion.email", etEmail.getText());

                if ("订单问题".equals(questionType.getSelectedItem().toString())) {
                    paramMap.put("tquestion.questionType", "018001");
                }
                if ("支付问题".equals(questionType.getSelectedItem().toString())) {
                    paramMap.put("tquestion.questionType", "018002");
                }
                if ("投诉建议".equals(questionType.getSelectedItem().toString())) {
                    paramMap.put("tquestion.questionType", "018003");
                }
                paramMap.put("tquestion.theme", etQuestion.getText());
                paramMap.put("tquestion.questionContent", editInfo.getText());

                XHttp xHttp = new XHttp(Constants.QUESTION_CREATE,
                        context, getApplication(), paramMap) {
                    private String info;

                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject jsonObject = (JSONObject) json
                                    .get("values");
                            info = jsonObject.get("result").toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // On success it moves to the question list and closes; on any other
                        // non-empty result the server's text is shown and the form stays open for
                        // another try.
                        if (info != null && !"".equals(info)) {
                            if ("success".equals(info)) {
                                Toast.makeText(AddQuestionActivity.this, "新增成功",
                                        Toast.LENGTH_SHORT).show();
                                openActivity(QuestionActivity.class);
                                finish();
                            } else {
                                Toast.makeText(AddQuestionActivity.this, info,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                xHttp.execute();
                break;
        }
    }
}
