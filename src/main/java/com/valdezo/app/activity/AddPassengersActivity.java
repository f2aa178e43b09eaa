/*
 * Lets the user choose passengers for a booking and hands them back to FillOrdersActivity. The
 * logged-in member appears as a checkbox, filled by a PERSON_DETAIL request sent from
 * findViewByIds. The other saved guests come from a QUERY_T_COMMONGUEST request sent from
 * setOnListeners and fill the list through AddCustomerInfoAdapter. The two requests share
 * memberId, the member's views and adapter. The top bar's right button gathers the checked guests
 * plus the member into one list and passes it, with the trip extras copied from the incoming
 * intent, to FillOrdersActivity. The left button passes the same trip extras without any passenger
 * list.
 */
package com.valdezo.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.app.R;
import com.valdezo.app.adapter.AddCustomerInfoAdapter;
import com.valdezo.app.bean.TCommonguest;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName:AddPassengersActivity Function: 新增乘客信息
 */
public class AddPassengersActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the activity itself, used as the owner of the loading ProgressDialog.
	 */
	private Context context;
	private Topbar topbar;
	private Button btnAddPassengers;
	private ListView lvCustomerInfo;
	private TextView tvCustomer, tvIDNumber;
	/**
	 * Stays null until the guest list arrives with at least one entry left after filtering, so
	 * rightClick must check it.
	 */
	private AddCustomerInfoAdapter adapter;
	private CheckBox cbCustomerName;
	/**
	 * Set only by the PERSON_DETAIL response. It is used both to re-check the member checkbox and
	 * as the id of the entry built for the member, so it is null if the right button is tapped
	 * before that response arrives.
	 */
	private String memberId;
	private LinearLayout etHome;
	private LinearLayout etCpyd;
	private LinearLayout etMyOrder;
	private LinearLayout etCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_passengers);
		context = this;
		// findViewByIds must run first, because setOnListeners dereferences the views it assigns.
		findViewByIds();
		setOnListeners();

	}

	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		lvCustomerInfo = (ListView) findViewById(R.id.lvCustomerInfo);
		btnAddPassengers = (Button) findViewById(R.id.btnAddPassengers);
		tvCustomer = (TextView) findViewById(R.id.tvCustomer);
		// 初始化联系人
		cbCustomerName = (CheckBox) findViewById(R.id.cbCustomerName);
		tvIDNumber = (TextView) findViewById(R.id.tvIDNumber);
		
		etHome=(LinearLayout) findViewById(R.id.etHome);
		etCpyd=(LinearLayout) findViewById(R.id.etCpyd);
		etMyOrder=(LinearLayout) findViewById(R.id.etMyOrder);
		etCenter=(LinearLayout) findViewById(R.id.etCenter);

		// No parameters are added for the member-detail request.
		Map<String, Object> paramMap = new HashMap<String, Object>();

		XHttp getHttp = new XHttp(Constants.PERSON_DETAIL,
				AddPassengersActivity.this, getApplication(), paramMap) {

			// Written by onResult and read by onPostExecute, so they stay null if parsing fails.
			private String idCard;
			private String realName;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onResult(String result) {
				try {
					// Expects {"values":{"member":{"trueName","pid","memId"}}}; any missing key
					// throws JSONException, which is only printed.
					JSONObject json = new JSONObject(result);

					JSONObject jsonObject = (JSONObject) json.get("values");
					JSONObject member = (JSONObject) jsonObject
							.get("member");
					realName = member.get("trueName").toString();
					idCard = member.get("pid").toString();
					memberId = member.get("memId").toString();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				cbCustomerName.setText(realName);
				tvIDNumber.setText(idCard);
				// 进入已经选择的乘车人，从新设置复选框
					Map<String, Object> map_name = FillOrdersActivity.map_name;
					if (map_name != null && map_name.size() > 0) {
						if (memberId != null && !"".equals(memberId)) {
							Set<String> keySet = map_name.keySet();
							// Iterates over a copy of the keys, and stops at the first match.
							for (String key : keySet.toArray(new String[0])) {
								TCommonguest t = (TCommonguest) map_name.get(key);
								if (t != null && memberId.equals(t.getId())) {
									cbCustomerName.setChecked(true);
									break;
								}
							}
						}
					}
			}

		};
		getHttp.execute();
	}

	@SuppressWarnings({ "unchecked", "deprecation" })
	@Override
	protected void setOnListeners() {

		// Shows the right button, which confirms the selection.
		topbar.setRightIsVisable(true);
		
		// Each bottom tab gets its own listener instance, which dispatches on the clicked view's
		// id.
		etHome.setOnClickListener(new CenterOnClickListener());
		etCpyd.setOnClickListener(new CenterOnClickListener());
		etMyOrder.setOnClickListener(new CenterOnClickListener());
		etCenter.setOnClickListener(new CenterOnClickListener());

		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {
			@Override
			public void rightClick() {
				// 传参数落地页
				Bundle bundle = new Bundle();
				List<TCommonguest> tCommonguests = null;
				if (adapter != null) {
					// Takes the guests checked in the list; a null result is replaced by an empty
					// list so the member can still be added.
					tCommonguests = adapter.getCheckButton();
				}
				if (tCommonguests == null) {
					tCommonguests = new ArrayList<TCommonguest>();
				}
				// The member's entry is built from the displayed name and ID number plus memberId,
				// and is appended after the list's guests.
				TCommonguest tc = new TCommonguest();

				// 联系人信息
				if (cbCustomerName.isChecked()) {
					tc.setName(cbCustomerName.getText().toString());
					tc.setPid(tvIDNumber.getText().toString());
					tc.setId(memberId);
					tCommonguests.add(tc);
				}
				
				// putSerializable takes a Serializable, so the List reference is cast.
				bundle.putSerializable("tCommonguests",
						(Serializable) tCommonguests);
				// Each trip extra is copied unchanged from the intent that opened this screen, so
				// FillOrdersActivity receives the journey it started with; an absent extra is
				// passed on as null.
				bundle.putString("startDepotName", getIntent()
						.getStringExtra("startDepotName"));
				bundle.putString("arrivalDepotName", getIntent()
						.getStringExtra("arrivalDepotName"));
				bundle.putString("fcrq", getIntent().getStringExtra("fcrq"));
				bundle.putString("fcsk", getIntent().getStringExtra("fcsk"));
				bundle.putString("bcbh", getIntent().getStringExtra("bcbh"));
				bundle.putString("scdbm", getIntent().getStringExtra("scdbm"));
				bundle.putString("ddzbm", getIntent().getStringExtra("ddzbm"));
				bundle.putString("bcjtbm", getIntent().getStringExtra("bcjtbm"));
				bundle.putString("regsName",
						getIntent().getStringExtra("regsName"));
				bundle.putString("startDepotCode", getIntent().getStringExtra("startDepotCode"));
				bundle.putString("arrivalDepotCode", getIntent().getStringExtra("arrivalDepotCode"));
				bundle.putString("beginTime", getIntent().getStringExtra("beginTime"));
				bundle.putString("origin", getIntent().getStringExtra("origin"));
				bundle.putString("reach_places", getIntent().getStringExtra("reach_places"));
				bundle.putString("end_date", getIntent().getStringExtra("end_date"));
				
				bundle.putString("busCodeType", getIntent().getStringExtra("busCodeType"));
			
				//跳到预定页面方法
				openActivity(FillOrdersActivity.class, bundle);
				// Finishing keeps this screen off the back stack after the jump.
				finish();
			}

			public void leftClick() {

				// Going back sends the same trip extras but no tCommonguests key.
				Bundle bundle = new Bundle();
				bundle.putString("startDepotName", getIntent()
						.getStringExtra("startDepotName"));
				bundle.putString("arrivalDepotName", getIntent()
						.getStringExtra("arrivalDepotName"));
				bundle.putString("fcrq", getIntent().getStringExtra("fcrq"));
				bundle.putString("fcsk", getIntent().getStringExtra("fcsk"));
				bundle.putString("bcbh", getIntent().getStringExtra("bcbh"));
				bundle.putString("scdbm", getIntent().getStringExtra("scdbm"));
				bundle.putString("ddzbm", getIntent().getStringExtra("ddzbm"));
				bundle.putString("bcjtbm", getIntent().getStringExtra("bcjtbm"));
				bundle.putString("regsName",
						getIntent().getStringExtra("regsName"));
				bundle.putString("startDepotCode", getIntent().getStringExtra("startDepotCode"));
				bundle.putString("arrivalDepotCode", getIntent().getStringExtra("arrivalDepotCode"));
				bundle.putString("beginTime", getIntent().getStringExtra("beginTime"));
				bundle.putString("origin", getIntent().getStringExtra("origin"));
				bundle.putString("reach_places", getIntent().getStringExtra("reach_places"));
				bundle.putString("end_date", getIntent().getStringExtra("end_date"));
				
				bundle.putString("busCodeType", getIntent().getStringExtra("busCodeType"));
				
				
				//跳到预定页面方法
				openActivity(FillOrdersActivity.class, bundle);

				finish();

			}

		});
		final Map<String, Object> paramMap = new HashMap<String, Object>();
		XHttp getHttp = new XHttp(Constants.QUERY_T_COMMONGUEST,
				AddPassengersActivity.this, getApplication(), paramMap) {
			protected ProgressDialog dialog;
			String resultList;
			

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog stays up until the end of onPostExecute.
				dialog = ProgressDialog.show(context, "请稍等", "正在加载中...", true);
				dialog.show();
			}

			@Override
			public void onResult(String result) {

				try {
					JSONObject json = new JSONObject(result);
					JSONObject jsonObject = (JSONObject) json.get("values");
					// Keeps the raw JSON text of resultList for Gson to parse in onPostExecute.
					resultList = jsonObject.get("resultList").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			private List<TCommonguest> tCommonguests;

			@Override
			protected void onPostExecute(String result) {
				Gson gson = new Gson();
				// The TypeToken carries the element type that erasure would lose; a null
				// resultList makes Gson return null, which skips the list setup below.
				tCommonguests = gson.fromJson(resultList,
						new TypeToken<List<TCommonguest>>() {
						}.getType());

				if (tCommonguests != null) {
					// Removes the guest whose pid matches the member's shown ID number, so the
					// member is not listed twice. The break is needed because changing the list
					// during a for-each loop would throw ConcurrentModificationException on the
					// next step.
					for (TCommonguest commonGuest : tCommonguests) {
						if (commonGuest.getPid().equals(
								tvIDNumber.getText())) {
							tCommonguests.remove(commonGuest);
							break;
						}
					}

					// If the server returns 3 guests and one matches the member, 2 rows are shown
					// with their header; if none are left, both the header and the list are
					// hidden.
					if (tCommonguests.size() > 0) {
						adapter = new AddCustomerInfoAdapter(
								AddPassengersActivity.this, tCommonguests);

						lvCustomerInfo.setAdapter(adapter);

						// A row click only asks the adapter to redraw.
						lvCustomerInfo.setOnItemClickListener(new ItemClickListener(
								tCommonguests));
						tvCustomer.setVisibility(View.VISIBLE);
						lvCustomerInfo.setVisibility(View.VISIBLE);
					} else {
						tvCustomer.setVisibility(View.GONE);
						lvCustomerInfo.setVisibility(View.GONE);
					}

				}

				// Runs whether or not parsing succeeded.
				dialog.dismiss();
			}
		};
		getHttp.execute();

		// The add-passenger button opens GuestNewActivity and closes this screen.
		btnAddPassengers.setOnClickListener(this);
	}


	private class ItemClickListener implements AdapterView.OnItemClickListener {
		private List<TCommonguest> data;

		public ItemClickListener(List<TCommonguest> data) {
			this.data = data;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAddPassengers:
			openActivity(GuestNewActivity.class);
			finish();
			break;
		}
	}

	// 手机按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	private class CenterOnClickListener implements View.OnClickListener {

		public CenterOnClickListener() {
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.etHome:
				openActivity(MainActivity.class);
				break;
			case R.id.etCpyd:
				openActivity(TicketReservationActivity.class);
				break;
			case R.id.etMyOrder:
				openActivity(MyOrderActivity.class);
				break;
			case R.id.etCenter:
				openActivity(PersonalCenterActivity.class);
				break;
			default:
				break;
			}
		}

	}

}
