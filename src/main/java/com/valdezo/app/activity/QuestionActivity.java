/*
 * List of the member's questions: it is fetched once on start, each row shows a question's theme
 * and time, and a tap sends that question's fields to the detail page. The top bar's right button
 * stays visible here and opens the page for adding a question. Rows are Gson-parsed maps keyed by
 * the server's field names, held in questions and read by both the adapter and the tap handler.
 */
package com.valdezo.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.app.R;
import com.valdezo.app.bean.QuestionListHolderModel;
import com.valdezo.app.config.Constants;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的问题
 */
public class QuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Topbar topbar;
	private TextView tvMessage;
	private ListView list1;
	private List<Map<String, String>> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		findViewByIds();
		setOnListeners();
		// Loaded only in onCreate, so a question added from the right button does not appear until
		// this page is created again.
		queryQuestions();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		list1 = (ListView) findViewById(R.id.list1);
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
		list1.setOnItemClickListener(this);
	}

	private void queryQuestions() {
		new XHttp(Constants.QUESTION_LIST_QUERY, this, getApplication(), new HashMap<String, Object>()) {
			private List<Map<String, String>> list;

			@Override
			public void onResult(String result) {
				try {
					String json = new JSONObject(result).getJSONObject("values").get("list").toString();
					// Every row becomes a String-to-String map, so each field is read by its key
					// rather than through a model class.
					list = new Gson().fromJson(json, new TypeToken<List<Map<String, String>>>() {
					}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// questions is replaced only after parsing; a null list from a failed parse shows
				// the empty message.
				questions = list;
				if (questions != null && questions.size() > 0) {
					list1.setAdapter(new QuestionAdapter());
					list1.setVisibility(View.VISIBLE);
					tvMessage.setVisibility(View.GONE);
				} else {
					list1.setVisibility(View.GONE);
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Server keys are renamed for the detail page: theme becomes title, questionContent
		// becomes info, questionType becomes type, and questionTime is stored under quetionTime as
		// spelled.
		Map<String, String> q = questions.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("title", q.get("theme"));
		bundle.putString("info", q.get("questionContent"));
		bundle.putString("type", q.get("questionType"));
		bundle.putString("quetionTime", q.get("questionTime"));
		bundle.putString("result", q.get("result"));
		bundle.putString("resultDate", q.get("resultDate"));
		openActivity(DetailQuestionActivity.class, bundle);
	}

	// 问题列表：每行主题和提问时间
	private class QuestionAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QuestionListHolderModel holder;
			// A new row inflates the layout and keeps its two TextViews in a holder set as the
			// tag; a recycled row reuses that holder and skips the lookups.
			if (convertView == null) {
				holder = new QuestionListHolderModel();
				convertView = LayoutInflater.from(QuestionActivity.this).inflate(R.layout.question_list_item, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (QuestionListHolderModel) convertView.getTag();
			}
			holder.title.setText(questions.get(position).get("theme"));
			holder.date.setText(questions.get(position).get("questionTime"));
			return convertView;
		}
	}
}
