/*
 * Lets the user pick one end of a trip from three tabs: saved history, cities and stations, with
 * radio buttons switching which tab layout is visible. The city and station lists are each
 * requested from the server once through XHttp, parsed with Gson from the response's values.list
 * and kept in fields, so later tab switches reuse them. Tapping a child in either expandable list
 * saves a History under placeKey, then starts TicketReservationActivity with both ends' names and
 * codes and finishes. The back key and the top bar's left button instead finish with
 * RESULT_CANCELED. The protected key fields decide which extras and history key this screen fills,
 * so a subclass can change them.
 */
package com.valdezo.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdezo.app.MyApplication;
import com.valdezo.app.R;
import com.valdezo.app.adapter.HistoricalAdapter;
import com.valdezo.app.adapter.StationAdapter;
import com.valdezo.app.bean.CityQueryAll;
import com.valdezo.app.bean.History;
import com.valdezo.app.bean.TwoLevel;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.utils.SharedPreferencesUtils;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: OriginActivity 
 * @Description: 始发地page
 * 
 */
public class OriginActivity extends BaseActivity implements View.OnClickListener{
	private Topbar topbar;// 顶部tab
	private RadioButton btnHistoricalChoice,btnCity,btnStation;
	private ListView lvHistoricalChoice;
	/**
	 * Read once in onCreate; null means nothing is saved, and then the history tab shows tvMessage
	 * instead of the list.
	 */
	private List<History> historicals;
	
	private TextView tvMessage;
	private ExpandableListView listCity1,listStation1;
	
	//判断是否首次搜索数据标识
	private String cityFirstSearch = "Yes";
	/**
	 * Both flags change to "no" in onPostExecute whatever the result, so a failed or empty load is
	 * not retried while this activity lives; later clicks only show tvMessage.
	 */
	private String stationFirstSearch = "Yes";
	
	//车站列表
	private List<CityQueryAll> group;
	//城市列表
	private List<CityQueryAll> cityQueryAlls;
	
	/**
	 * Bottom navigation items, each handled by its own CenterOnClickListener.
	 */
	private LinearLayout etHome, etCpyd, etMyOrder, etCenter;
	private Context context;
	
	// 本页选择的一端（历史记录的键、extra 名）和另一端的 extra 名；目的地页面 ReachPlacesActivity 互换两端
	protected String placeKey = "origin", placeCodeKey = "startDepotCode";
	protected String otherKey = "reach_places", otherCodeKey = "arrivalDepotCode";
	/**
	 * Passed unchanged to HistoricalAdapter together with the other end's name and code.
	 */
	protected String historyTag = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_origin);
		context = this;
		findViewByIds();
		setOnListeners();
		
		// Loads saved entries stored under this screen's placeKey, the same key childClickListener
		// writes to.
		historicals = SharedPreferencesUtils.getParam(context, placeKey);
		if (historicals!=null) {
			lvHistoricalChoice.setVisibility(View.VISIBLE);
			tvMessage.setVisibility(View.GONE);
			// The other end's name and code come from the caller's intent and may be null if the
			// caller sent none; they go to the adapter as they are.
			String reachPlaces = getIntent().getStringExtra(otherKey);
			String arrivalDepotCode = getIntent().getStringExtra(otherCodeKey);
			lvHistoricalChoice.setAdapter(new HistoricalAdapter(OriginActivity.this, historicals, historyTag, reachPlaces, arrivalDepotCode));
		}else {
			lvHistoricalChoice.setVisibility(View.GONE);
			tvMessage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		btnHistoricalChoice = (RadioButton) findViewById(R.id.btnHistoricalChoice);
		btnCity = (RadioButton) findViewById(R.id.btnCity);
		btnStation = (RadioButton) findViewById(R.id.btnStation);
		lvHistoricalChoice = (ListView) findViewById(R.id.lvHistoricalChoice);
		listCity1 = (ExpandableListView) findViewById(R.id.listCity1);
		listStation1 = (ExpandableListView) findViewById(R.id.listStation1);
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		etHome = (LinearLayout) findViewById(R.id.etHome);
		etCpyd = (LinearLayout) findViewById(R.id.etCpyd);
		etMyOrder = (LinearLayout) findViewById(R.id.etMyOrder);
		etCenter = (LinearLayout) findViewById(R.id.etCenter);
	}

	@Override
	protected void setOnListeners() {
		topbar.setRightIsVisable(false);//设置右侧按钮不显示
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener() {
			@Override
			public void rightClick() {
			}
			@Override
			public void leftClick() {
				onClickReturn();
			}
		});
		btnHistoricalChoice.setOnClickListener(this);
		btnCity.setOnClickListener(this);
		btnStation.setOnClickListener(this);
		etHome.setOnClickListener(new CenterOnClickListener());
		etCpyd.setOnClickListener(new CenterOnClickListener());
		etMyOrder.setOnClickListener(new CenterOnClickListener());
		etCenter.setOnClickListener(new CenterOnClickListener());
		listCity1.setOnChildClickListener(childClickListener);
		listStation1.setOnChildClickListener(childClickListener);
	}

	@Override
	public void onClick(View v) {
		// The three tab layouts are looked up on each click; every case shows exactly one of them.
		LinearLayout tab1 = (LinearLayout) findViewById(R.id.tab1);
		LinearLayout tab2 = (LinearLayout) findViewById(R.id.tab2);
		LinearLayout tab3 = (LinearLayout) findViewById(R.id.tab3);
		switch (v.getId()) {
		case R.id.btnHistoricalChoice:
			// tvMessage is shared by all three tabs, so it is hidden first and shown again only
			// when the chosen tab has nothing to list.
			tvMessage.setVisibility(View.GONE);
			tab1.setVisibility(View.VISIBLE);
			tab2.setVisibility(View.GONE);
			tab3.setVisibility(View.GONE);
			if (historicals!=null) {
				lvHistoricalChoice.setVisibility(View.VISIBLE);
				tvMessage.setVisibility(View.GONE);
			}else {
				lvHistoricalChoice.setVisibility(View.GONE);
				tvMessage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnCity:
			tvMessage.setVisibility(View.GONE);
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.VISIBLE);
			tab3.setVisibility(View.GONE);
			if (cityQueryAlls != null) { //如果已经加载过 直接显示之前加载的数据
				listCity1.setVisibility(View.VISIBLE);
				tvMessage.setVisibility(View.GONE);// 隐藏"无数据"的文字
				
			}else { //首次进行查询请求
				// Reached only when no list is cached; a request is made just once, and after it
				// finishes this branch goes to the else part.
				if ("Yes".equals(cityFirstSearch)) {
					Map<String, Object> paramMap = new HashMap<String, Object>();
					// The city request sends isStation as the string "true"; the station request
					// below sends no parameters.
					paramMap.put("isStation", "true");
					new XHttp(Constants.CITY_QUERY_ALL, this, getApplication(), paramMap) {
						protected ProgressDialog dialog;
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							dialog = ProgressDialog.show(context, "请稍等", "正在加载中...", true);
							dialog.show();
						}
						@Override
						public void onResult(String result) {	
							JSONObject allJsonObject = null;
							try {
								allJsonObject = new JSONObject(result);
								// Expects a response shaped like {"values": {"list": [...]}}; the
								// list is turned back into a JSON string for Gson. A missing key
								// throws JSONException, which is caught, leaving cityQueryAlls
								// null so onPostExecute shows the message.
								String resultList = ((JSONObject)allJsonObject.get("values")).get("list").toString();
								//用Gson 将数据转成list
								Gson gson = new Gson();
								// An empty JSON array gives an empty list, which is non-null, so
								// the city list is shown with no rows rather than the message.
								cityQueryAlls = gson.fromJson(resultList,new TypeToken<List<CityQueryAll>>(){}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						protected void onPostExecute(String result) {
							// Set before the null check, so even a failed load stops any further
							// request from this button.
							cityFirstSearch = "no";
							if (cityQueryAlls != null) {
								listCity1.setVisibility(View.VISIBLE);
								tvMessage.setVisibility(View.GONE);// 隐藏"无数据"的文字
								listCity1.setAdapter(new StationAdapter(OriginActivity.this,
										cityQueryAlls));
							} else { //未查询到数据
								listCity1.setVisibility(View.GONE);
								tvMessage.setVisibility(View.VISIBLE);// 显示"无数据"的文字
							}
							// The progress dialog created in onPreExecute is dismissed only after
							// the list or message has been updated.
							dialog.dismiss();
						}
					}.execute();
				}else { //首次查询后,无数据显示为如下界面
					listCity1.setVisibility(View.GONE);
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.btnStation:
			tvMessage.setVisibility(View.GONE);
			tab1.setVisibility(View.GONE);
			tab2.setVisibility(View.GONE);
			tab3.setVisibility(View.VISIBLE);
			if (group != null) {
				listStation1.setVisibility(View.VISIBLE);
				tvMessage.setVisibility(View.GONE);
			}else {
				if ("Yes".equals(stationFirstSearch)) {
					HashMap<String, Object> paramMap = new HashMap<String, Object>();
					// Uses the QUERY_START_STATION endpoint with an empty parameter map; parsing
					// and display mirror the city branch but fill group and listStation1.
					new XHttp(Constants.QUERY_START_STATION, this, getApplication(), paramMap) {
						protected ProgressDialog dialog;
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							dialog = ProgressDialog.show(context, "请稍等", "正在加载中...", true);
							dialog.show();
						}
						@Override
						public void onResult(String result) {
							JSONObject allJsonObject = null;
							try {
								allJsonObject = new JSONObject(result);
								String resultList = ((JSONObject)allJsonObject.get("values")).get("list").toString();
								//用Gson 将数据转成list
								Gson gson = new Gson();
								group = gson.fromJson(resultList,new TypeToken<List<CityQueryAll>>(){}.getType());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						protected void onPostExecute(String result) {
							stationFirstSearch = "no";
							if (group != null) {
								// Both expandable lists use StationAdapter, so their children
								// share the TextView-with-TwoLevel-tag shape that
								// childClickListener reads.
								listStation1.setAdapter(new StationAdapter(OriginActivity.this,group));
								listStation1.setVisibility(View.VISIBLE);
								tvMessage.setVisibility(View.GONE);
							} else {
								listStation1.setVisibility(View.GONE);
								tvMessage.setVisibility(View.VISIBLE);
							}
							dialog.dismiss();
						}
					}.execute();
				}else {
					listStation1.setVisibility(View.GONE);
					tvMessage.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}
	
	//----------------------------返回键按键监听--------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the placeholder result before the default handling runs;
		// other keys get only the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Keys other than back get only the default handling.
			return super.onKeyDown(keyCode, event);
		}
		onClickReturn();
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 添加返回键功能
	 */
	private void onClickReturn() {
		// The result extra uses placeKey, so the caller reads it under the same key it would get
		// for a chosen place.
		Intent data = new Intent();
		data.putExtra(placeKey, "请选择");
		// RESULT_CANCELED with "请选择" tells the caller that no place was chosen.
		OriginActivity.this.setResult(RESULT_CANCELED,data);
		OriginActivity.this.finish();
	}
	
	
	/**
	 *  底部tab监听器
	 */
	private class CenterOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.etHome:
				OriginActivity.this.openActivity(MainActivity.class);
				break;
			case R.id.etCpyd:
				OriginActivity.this.openActivity(TicketReservationActivity.class);
				break;
			case R.id.etMyOrder:
				// A null MyApplication.user is treated as not logged in; LoginActivity is then
				// opened with the target's full class name under "goto".
				if (MyApplication.user != null) {
					OriginActivity.this.openActivity(MyOrderActivity.class);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("goto", "com.valdezo.app.activity.MyOrderActivity");
					OriginActivity.this.openActivity(LoginActivity.class, bundle);
				}
				break;
			case R.id.etCenter:
				if (MyApplication.user != null) {
					OriginActivity.this.openActivity(PersonalCenterActivity.class);
				}else {
					Bundle bundle = new Bundle();
					bundle.putString("goto", "com.valdezo.app.activity.PersonalCenterActivity");
					OriginActivity.this.openActivity(LoginActivity.class, bundle);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shared by the city and station lists. The clicked child view is cast to TextView and its tag
	 * to TwoLevel: the text becomes the place name and the tag's code the depot code.
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Intent intent = new Intent(context, TicketReservationActivity.class);
			Bundle bundle = new Bundle();
			// The other end is copied from the caller's intent, so a choice made on the other
			// screen passes through this one unchanged.
			String reachPlaces = getIntent().getStringExtra(otherKey);
			String arrivalDepotCode = getIntent().getStringExtra(otherCodeKey);
			// Each History holds this end's name and code plus the other end's name and code, so a
			// saved entry can later restore both ends.
			History history = new History(((TextView)v).getText().toString(),((TwoLevel)v.getTag()).getCode(),reachPlaces,arrivalDepotCode);
			// Stored under the same key that onCreate reads to fill the history tab.
			SharedPreferencesUtils.setParam(context, placeKey, history);
			
			// For this screen the code goes under startDepotCode; a subclass that swaps the keys
			// puts the same getStartDepotCode value under its own code key.
			bundle.putString(placeKey, history.getName()); //出发地
			bundle.putString(placeCodeKey,history.getStartDepotCode()); //出发地的code
			
			bundle.putString(otherKey, reachPlaces);
			bundle.putString(otherCodeKey,arrivalDepotCode); //目的地的code
			intent.putExtras(bundle);
			
			// Opens a new TicketReservationActivity instead of returning a result, and then finish
			// closes this picker.
			OriginActivity.this.startActivity(intent);
			OriginActivity.this.finish();
			// Returning false reports the child click as not consumed by this listener.
			return false;
		}
	};
}
