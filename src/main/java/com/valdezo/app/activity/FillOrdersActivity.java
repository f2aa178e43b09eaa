/*
 * Builds the order form for one chosen bus trip and submits it as an order. The trip and search
 * values come from the launching intent, the server is asked for that trip's prices and insurance,
 * and one passenger row is built for each guest passed in. The trip response fills eModel, data
 * and passengers, and the submit handler later reads these to build the order request. Until that
 * response arrives with at least one guest, data stays null and submit only shows a prompt. The
 * back key, the topbar left button and the add-passenger button each open another screen with the
 * carried values and then finish this one.
 */
package com.valdezo.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdezo.app.R;
import com.valdezo.app.adapter.FillOrdersAdapter;
import com.valdezo.app.bean.EditOrderInfoModel;
import com.valdezo.app.bean.TCommonguest;
import com.valdezo.app.bean.TOrderPassenger;
import com.valdezo.app.network.XHttp;
import com.valdezo.app.widget.Topbar;
import com.valdezo.app.config.Constants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单
 */
public class FillOrdersActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	
	private Button btnAddPassengers,btnSubmit;// 添加乘客按钮/提交按钮
	private ListView lvPassenger;//listView
	/**
	 * One row map per guest, with the keys passenger, id, ticketType, withTheChildren and
	 * passengerInsurance. It stays null until a trip response arrives with a non-empty guest list,
	 * and the submit branch tests that null.
	 */
	private List<Map<String, Object>> data;//存储adapter的数据
	private FillOrdersAdapter fillOrdersAdapter;
	private Topbar topbar;//titlebar
	private TextView tvStartDepotName,tvArrivalDepotName,tvDate,tvTicket,tvInsPrice,tvTotalPrice,tvInsAgreement;//起点-终点 日期 票种 保险总价 总票价 保险协议
	/**
	 * Built in the same loop and the same order as data, so index i here becomes passengers[i] in
	 * the submit request.
	 */
	private List<TOrderPassenger> passengers; //乘客列表
	private BigDecimal orderAmount;//总票价
	private Context context;
	/**
	 * Assigned only when the trip response parses. While it is null, onPostExecute skips filling
	 * the screen and shows the server's message instead.
	 */
	private EditOrderInfoModel eModel;
	
	/**
	 * Static, so it outlives this screen. It is cleared and refilled, guest id to TCommonguest,
	 * each time a trip model is shown, so it holds the guests of the most recent screen.
	 */
	public static Map<String,Object> map_name = new HashMap<String, Object>();
	
	/**
	 * These six search values are kept only to be handed back to QueryTripsActivity, or on to
	 * AddPassengersActivity, so the earlier search can be rebuilt.
	 */
	private String startDepotCode=null;
	private String arrivalDepotCode=null;
	private String beginTime=null;
	private String origin=null;
	private String reach_places=null;
	private String end_date=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_orders);
        checkPersonData();
		// context must be set before setOnListeners runs, because the trip request shows its
		// progress dialog with it.
		context=this;
		findViewByIds();
		initData();
		setOnListeners();
	}

	@Override
	protected void findViewByIds() {
		topbar = (Topbar) findViewById(R.id.topbar);
		lvPassenger = (ListView) findViewById(R.id.lvPassenger);// 乘客列表
		btnAddPassengers = (Button) findViewById(R.id.btnAddPassengers);// 添加乘客按钮
		btnSubmit = (Button) findViewById(R.id.btnSubmit);// 确认提交按钮
		tvStartDepotName = (TextView) findViewById(R.id.tvStartDepotName);// 起点名称
		tvArrivalDepotName = (TextView) findViewById(R.id.tvArrivalDepotName);// 终点名称
		tvDate = (TextView) findViewById(R.id.tvDate);// 日期
		tvTicket=(TextView)findViewById(R.id.tvTicket);//票种
		tvInsPrice=(TextView)findViewById(R.id.tvInsPrice);//保险信息
		tvTotalPrice=(TextView)findViewById(R.id.tvTotalPrice);//总票价
		tvInsAgreement=(TextView)findViewById(R.id.tvInsAgreement);//保险协议
	}

	/**
	 * Any extra missing from the intent stays null and is passed along as null.
	 */
	protected void initData() {
		startDepotCode=getIntent().getStringExtra("startDepotCode");
		arrivalDepotCode=getIntent().getStringExtra("arrivalDepotCode");
		beginTime=getIntent().getStringExtra("beginTime");
		origin=getIntent().getStringExtra("origin");
		reach_places=getIntent().getStringExtra("reach_places");
		end_date=getIntent().getStringExtra("end_date");
	}

	@Override
	protected void setOnListeners() {
		//返回到班次列表
		topbar.setRightIsVisable(false);//隐藏右侧按钮
		// leftClick builds the same bundle as the back key in onKeyDown, so both paths return to
		// the same search.
		topbar.setOnTopbarClickListener(new Topbar.TopbarClickListener(){
			@Override
			public void rightClick() {
			}
			@Override
			public void leftClick() {
				//传递参数到QueryTripsActivity 
				Bundle bundle = new Bundle();
				bundle.putString("startDepotCode",
						startDepotCode);
				bundle.putString("arrivalDepotCode",
						arrivalDepotCode);
				bundle.putString("beginTime", beginTime);
				bundle.putString("origin",
						origin);
				bundle.putString(
						"reach_places",
						reach_places);
				bundle.putString("end_date", end_date);
				openActivity(QueryTripsActivity.class,bundle);
				finish();
				
			}
		});
		String startDepotName=getIntent().getStringExtra("startDepotName");
		String arrivalDepotName=getIntent().getStringExtra("arrivalDepotName");
		tvStartDepotName.setText(startDepotName);
		tvArrivalDepotName.setText(arrivalDepotName);
		
		String fcrq=getIntent().getStringExtra("fcrq");//发车日期
		String fcsk=getIntent().getStringExtra("fcsk");//发车时刻
		String bcbh=getIntent().getStringExtra("bcbh");//班次编号
		String scdbm=getIntent().getStringExtra("scdbm");//始发站编码
		String ddzbm=getIntent().getStringExtra("ddzbm");//到达站编码
		String bcjtbm=getIntent().getStringExtra("bcjtbm");//班次集团编码
		String regsName=getIntent().getStringExtra("regsName");//注册商名称
		
		//获取班次详细信息
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("regsName", regsName);
		paramMap.put("fcrq",fcrq);
		paramMap.put("fcsk", fcsk);
		paramMap.put("bcbh", bcbh);
		paramMap.put("scdbm",scdbm);
		paramMap.put("ddzbm",ddzbm);
		paramMap.put("bcjtbm",bcjtbm);
		// onResult parses the reply into eModel and info, and onPostExecute then dismisses the
		// dialog and fills the screen from them.
		new XHttp(Constants.QUERY_TICKET_BY_BCBH, this, getApplication(), paramMap) {
			public ProgressDialog dialog;
			String info;
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog
						.show(context, "请稍等", "正在加载中...",true);
				dialog.show();
			}

			@Override
			public void onResult(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					// If values has no result entry, the exception is thrown before Gson runs, so
					// eModel stays null and the failure branch below is taken.
					String json = jo.get("values").toString();
					//获取result
					info = ((JSONObject) jo.get("values")).get("result").toString();
					//解析json数据
					Gson gson = new Gson();//创建Gson对象  
					eModel=gson.fromJson(json, EditOrderInfoModel.class);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();
				if (eModel!=null) {
					tvDate.setText("发车时间："+fcrq+" "+fcsk);
					// Only an isBx of "1" shows the insurance line. Any other value hides both the
					// premium text and the agreement link.
					if ("1".equals(eModel.getIsBx())) {
						tvInsPrice.setText("险种:"+eModel.getName() +"保费:"+eModel.getInsPrice());
					}else{
						//隐藏险种和保费
						tvInsPrice.setVisibility(View.GONE);
						tvInsAgreement.setVisibility(View.GONE);
					}
					//判断是否能卖半票
					String banPiaoInfo="0";
					boolean isBjp;
					String halfPrice;
					if ("1".endsWith(eModel.getIsBjp())) {

						isBjp = true;
						if (eModel.getBusCodeModel().getHalfPrice()!=null&&!"".equals(eModel.getBusCodeModel().getHalfPrice())) {
							halfPrice=eModel.getBusCodeModel().getHalfPrice();
						}else {
							halfPrice="0";
						}
						if (eModel.getBusCodeModel().getHalfPrice()!=null&&!"".equals(eModel.getBusCodeModel().getHalfPrice())) {
							banPiaoInfo=eModel.getBusCodeModel().getHalfPrice();
						}else {
							banPiaoInfo="0";
						}
					}else{
						isBjp = false;
						halfPrice="不售";
					}
					//是否卖学生票
					String isXspInfo="0";
					boolean isXsp;
					String studentPrice;
					if ("1".endsWith(eModel.getIsXsp())) {
						isXsp = true;
						if (eModel.getBusCodeModel().getStudentPrice()!=null&&!"".equals(eModel.getBusCodeModel().getStudentPrice())) {
							studentPrice=eModel.getBusCodeModel().getStudentPrice();
						}else {
							studentPrice="0";
						}
						if (eModel.getBusCodeModel().getStudentPrice()!=null&&!"".equals(eModel.getBusCodeModel().getStudentPrice())) {
							isXspInfo=eModel.getBusCodeModel().getStudentPrice();
						}else {
							isXspInfo="0";
						}
					}else{
						isXsp = false;
						studentPrice="不售";
					}
	
					//全票信息
					String fullPrice=eModel.getBusCodeModel().getFullPrice();
					//票种信息(全票/半票/学生票)
					String ticketTypeStr="全票(<FONT COLOR='#FFA500'>"+fullPrice+"</FONT>)/半票(<FONT COLOR='#FFA500'>"+halfPrice+"</FONT>)/"+"学生票(<FONT COLOR='#FFA500'>"+studentPrice+"</FONT>)";
					tvTicket.setText(Html.fromHtml(ticketTypeStr));
					
					//获取传递来的乘客数据
					@SuppressWarnings("unchecked")
					List<TCommonguest> tCommonguests = (List<TCommonguest>) getIntent().getSerializableExtra("tCommonguests");
					// Cleared before the loop so ids from an earlier guest list do not remain in
					// the shared map.
					map_name.clear();
					// With a null or empty guest list, no rows are made and data keeps its
					// previous value, which is null on a fresh screen.
					if (tCommonguests != null && tCommonguests.size() > 0) {
						data = new ArrayList<Map<String, Object>>();
						passengers=new ArrayList<TOrderPassenger>();
						for (TCommonguest tc : tCommonguests) {
							Map<String, Object> map = new HashMap<String, Object>();
							TOrderPassenger passenger=new TOrderPassenger();
							//存储乘客的id和乘客对象键值对
							map_name.put(tc.getId(), tc);
							passenger.setCname(tc.getName());//名字
							passenger.setTopId(tc.getId());//TopId乘客id		
							
							// Each passenger starts with ID type 1101, an adult ticket, a full
							// fare and the trip's insurance flag.
							passenger.setIdType("1101");//证件类型 1101代表身份证
							passenger.setIdCode(tc.getPid());//身份证
							
							//防止insPrice 为空 报错
							String insPriceStr="0";
							if (eModel.getInsPrice()!=null&&!"".equals(eModel.getInsPrice())) {
								insPriceStr=eModel.getInsPrice();
							}
							passenger.setInsPrice(insPriceStr);//保险价格
							// The insurance type code is chosen from the insurance name: a name
							// containing "省内" gives "1", and any other name gives "2".
							if (eModel.getName().contains("省内")) {//保险类型ID 1省内 2:省外
								passenger.setInsTypeCode("1");
							}else {
								passenger.setInsTypeCode("2");
							}

							passenger.setPhone(tc.getPhone());//手机
							passenger.setPsgBabyFlg("0");//购票类型 0.成人票 1.儿童票 默认为成人票

							passenger.setPsgInsuranceFlg(eModel.getIsBx());//是否买保险 0 不买 1买
							
							passenger.setTicketType("0");//票种 0:全票 1:半票 2:学生票，默认全票
							
							// These are the labels the row first shows, matching the defaults set
							// on the passenger above: full ticket, no child, insured.
							map.put("passenger", tc.getName());
							map.put("id", tc.getId());
							map.put("ticketType", "全票");
							map.put("withTheChildren", "否");
							map.put("passengerInsurance", "是");
							data.add(map);
							passengers.add(passenger);
						}
					}
					
					
					// orderAmount is fullPrice plus insPrice, times the number of guests. For example,
					// "45.5" and "2" with 3 guests give 142.5, and an empty guest list gives a zero total.
					int size=0;//乘客数量
					if (tCommonguests != null) {
						//总票数
						size=tCommonguests.size();
						// 总票价
						orderAmount=new BigDecimal(fullPrice);
						String insPriceStr="0";//防止空
						if (eModel.getInsPrice()!=null&&!"".equals(eModel.getInsPrice())) {
							insPriceStr=eModel.getInsPrice();
						}
						BigDecimal insPrice = new BigDecimal(insPriceStr);//保险单价
						orderAmount = orderAmount.multiply(new BigDecimal(size));//票数*票价
						orderAmount = orderAmount.add(insPrice.multiply(new BigDecimal(size)));//票数*保险价
					}else {
						orderAmount=BigDecimal.ZERO;
					}
					
					// Shows the ticket count and the total, with the total coloured through an
					// HTML FONT tag.
					tvTotalPrice.setText(Html.fromHtml("总票数:"+size+" " +
							"总价:<FONT COLOR='#DB4321'>"+ String.valueOf(orderAmount)+"</FONT>"));
					// The adapter gets the guest count, the starting total, the full, half and
					// student unit prices and the insurance flag, alongside the row data.
					if (data != null) {
						fillOrdersAdapter = new FillOrdersAdapter(FillOrdersActivity.this,
								data,isBjp,isXsp,size,orderAmount,new BigDecimal(fullPrice),new BigDecimal(banPiaoInfo),new BigDecimal(isXspInfo),eModel.getIsBx());
						lvPassenger.setAdapter(fillOrdersAdapter);
					}
				}else {
					// Reached when the model did not parse. The server's result text is shown only
					// when one was read.
					if (info!=null&&!"".equals(info)) {
						Toast.makeText(FillOrdersActivity.this, info, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute();
		
		// These listeners are attached right after the request starts, without waiting for it, so
		// submit can be pressed while data is still null.
		lvPassenger.setOnItemClickListener(this);//listView监听,弹出弹框
		btnAddPassengers.setOnClickListener(this);// 添加乘客
		btnSubmit.setOnClickListener(this);// 提交订单
		tvInsAgreement.setOnClickListener(this);
		
	}

	/**
	 * The tapped position is not used. Every row opens the same SpinnerDialogActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 启动弹窗
		openActivity(SpinnerDialogActivity.class);
	}

	// 设置按钮点击监听
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// Forwards the trip identifiers, the depot names, busCodeType and the search values, then
		// finishes, so this screen is later rebuilt from new extras.
		case R.id.btnAddPassengers:
			// 当点击 添加乘客按钮时，传递班次信息并跳转到添加乘客界面
				bundle = new Bundle();
				//发车日期、发车时刻、班次编号、始发站编码、到达站编码、班次集团编码;
				bundle.putString("startDepotName",
					getIntent().getStringExtra("startDepotName"));// 读取起始站
				bundle.putString("arrivalDepotName",
					getIntent().getStringExtra("arrivalDepotName"));// 读取终点
				bundle.putString("fcrq",
					getIntent().getStringExtra("fcrq"));// 发车日期
				bundle.putString("fcsk",
					getIntent().getStringExtra("fcsk"));// 发车时刻
				bundle.putString("bcbh",
					getIntent().getStringExtra("bcbh"));// 班次编号
				bundle.putString("scdbm",
					getIntent().getStringExtra("scdbm"));// 始发站编码
				bundle.putString("ddzbm",
					getIntent().getStringExtra("ddzbm"));// 到达站编码
				bundle.putString("bcjtbm",
					getIntent().getStringExtra("bcjtbm"));// 班次集团编码
				bundle.putString("regsName",
					getIntent().getStringExtra("regsName"));// 注册商名称
				//QueryTripsActivity传递
				bundle.putString("startDepotCode",
						startDepotCode);
				bundle.putString("arrivalDepotCode",
						arrivalDepotCode);
				bundle.putString("beginTime", beginTime);
				bundle.putString("origin",
						origin);
				bundle.putString(
						"reach_places",
						reach_places);
				bundle.putString("end_date", end_date);
				bundle.putString("busCodeType", getIntent().getStringExtra("busCodeType"));
				openActivity(AddPassengersActivity.class,bundle);
				finish();
			
			break;
		case R.id.btnSubmit:
			// data and passengers are assigned together, so a non-null data means the passenger
			// loop below has a list to read.
			if (data!=null) {
				// 提交订单
				Map<String, Object> paramMap = new HashMap<String, Object>();
				// Trip fields go under busInfoModel.* keys, and passenger fields go under indexed
				// keys. For example, the second passenger's name is sent as passengers[1].cname.
				paramMap.put("busInfoModel.regsName",
						getIntent().getStringExtra("regsName"));//regsName注册商名称
				paramMap.put("busInfoModel.fcrq",
						getIntent().getStringExtra("fcrq"));//发车日期
				paramMap.put("busInfoModel.fcsk",
						getIntent().getStringExtra("fcsk"));//发车时刻
				paramMap.put("busInfoModel.bcbh",
						getIntent().getStringExtra("bcbh"));//班次编号
				paramMap.put("busInfoModel.scdbm",
						getIntent().getStringExtra("scdbm"));//始发站编码
				paramMap.put("busInfoModel.ddzbm",
						getIntent().getStringExtra("ddzbm"));//到达站编码
				// The server field sfzx takes the busCodeType extra.
				paramMap.put("busInfoModel.sfzx", getIntent().getStringExtra("busCodeType"));//班次类型
				paramMap.put("busInfoModel.bcjtbm",
						getIntent().getStringExtra("bcjtbm"));//班次集团编码
				paramMap.put("busInfoModel.ddz", getIntent().getStringExtra("arrivalDepotName"));//arrivalDepotName到达地
				paramMap.put("busInfoModel.scd", getIntent().getStringExtra("startDepotName"));//startDepotName始发地
				//passenger数据
				for (int i = 0; i < passengers.size() ; i++) {
					TOrderPassenger p = passengers.get(i);
					paramMap.put("passengers["+i+"].cname", p.getCname());//乘客姓名
					paramMap.put("passengers["+i+"].idType", p.getIdType());//证件类型;
					paramMap.put("passengers["+i+"].idCode", p.getIdCode());//证件编号;
					paramMap.put("passengers["+i+"].phone", p.getPhone());//乘客手机号;
					paramMap.put("passengers["+i+"].ticketType", p.getTicketType());//票种 0:全票 1:半票 2:学生票
					paramMap.put("passengers["+i+"].psgBabyFlg", p.getPsgBabyFlg());//是否为儿童;
					paramMap.put("passengers["+i+"].psgInsuranceFlg", p.getPsgInsuranceFlg());//是否购买保险;
					paramMap.put("passengers["+i+"].insPrice", p.getInsPrice());//保险价格;
					paramMap.put("passengers["+i+"].insTypeCode", p.getInsTypeCode());// 1.省内 2 省外 
				}
				// The submit request, whose reply is read in onResult and acted on in
				// onPostExecute.
				new XHttp(Constants.ADD_ORDER, this, getApplication(), paramMap) {
					protected ProgressDialog dialog;
					private String resultStr;
					private String orderInfoStr;
					protected void onPreExecute() {
						super.onPreExecute();
						dialog = ProgressDialog
								.show(context, "请稍等", "正在加载中...",true);
						dialog.show();
					}

					@Override
					public void onResult(String result) {
						try {

							JSONObject jo = new JSONObject(result);
							JSONObject values = (JSONObject) jo.get("values");
							//输出值为 success 表示成功创建订单
							//输出值为 onLogin 表示 用户未登录
							//输出值 overDepartTime 表示 售票结束
							resultStr = values.get("result").toString();
							// orderInfo is read after result, so if it is missing, resultStr is
							// already set and orderInfoStr stays null.
							orderInfoStr=values.get("orderInfo").toString();//订单信息
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					protected void onPostExecute(String result) {
						dialog.dismiss();
						// success opens PaymentActivity with the order info and trip values, then
						// closes this screen. onLogin and overDepartTime each show a fixed
						// message.
						if ("success".equals(resultStr)) {
							// 跳转到PaymentActivity(付款界面) 并且传递出值
							//1.订单信息
							//2、始发地到达终点
							// 3.购票信息
                            Toast.makeText(FillOrdersActivity.this, "成功创建订单!", Toast.LENGTH_SHORT).show();
							Bundle bundle=new Bundle();
							bundle.putString("orderInfoStr", orderInfoStr);
							bundle.putString("startDepotName",getIntent().getStringExtra("startDepotName"));
							bundle.putString("arrivalDepotName",getIntent().getStringExtra("arrivalDepotName"));
							bundle.putString("bcbh", getIntent().getStringExtra("bcbh"));
							bundle.putString("fcrq",getIntent().getStringExtra("fcrq"));
							bundle.putString("fcsk", getIntent().getStringExtra("fcsk"));
							openActivity(PaymentActivity.class,bundle);
							finish();
						} else if ("onLogin".equals(resultStr)) {
							Toast.makeText(FillOrdersActivity.this, "用户未登录!", Toast.LENGTH_SHORT).show();
						} else if ("overDepartTime".equals(resultStr)) {
							Toast.makeText(FillOrdersActivity.this, "售票结束!", Toast.LENGTH_SHORT).show();
						}else if (resultStr!=null) {
							Toast.makeText(FillOrdersActivity.this, resultStr, Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}else {
                Toast.makeText(this, "请选择乘客！", Toast.LENGTH_SHORT).show();
			}
			break;	
		case R.id.tvInsAgreement://保险协议
			openActivity(InsAgreementActivity.class);
			break;
		default:
			break;
		}
	}
	
	//按下 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyCode 返回键的键值 event为键事件对象
		boolean flag = false;
		//监听用户是否按下"返回键" 如果按下则返回班次列表
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) { 
				//传递参数到QueryTripsActivity 
				Bundle bundle = new Bundle();
				bundle.putString("startDepotCode",
						startDepotCode);
				bundle.putString("arrivalDepotCode",
						arrivalDepotCode);
				bundle.putString("beginTime", beginTime);
				bundle.putString("origin",
						origin);
				bundle.putString(
						"reach_places",
						reach_places);
				bundle.putString("end_date", end_date);
				openActivity(QueryTripsActivity.class,bundle);
				finish();
			// 消耗事件
			flag = true;
			// 处理事件完成
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	public TextView getTvTotalPrice() {
		return tvTotalPrice;
	}

	public void setTvTotalPrice(TextView tvTotalPrice) {
		this.tvTotalPrice = tvTotalPrice;
	}

	/**
	 * Gives other code access to the passenger list that the submit request reads.
	 */
	public List<TOrderPassenger> getPassengers() {
		return passengers;
	}

	public void setPassengers(List<TOrderPassenger> passengers) {
		this.passengers = passengers;
	}
	/**
	 * Fetches the member profile with no parameters. If the name, ID number and phone were all
	 * read and any one of them is empty, the user is asked to complete the profile.
	 */
	private void checkPersonData() {
		Map<String, Object> paramMap = new HashMap<String, Object>();
		new XHttp(Constants.PERSON_DETAIL, this, getApplication(), paramMap) {
			private String realName, idCard, phoneNum;

			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onResult(String result) {
				try {

					JSONObject jo = new JSONObject(result);
					JSONObject values = (JSONObject) jo.get("values");
					JSONObject member = (JSONObject) values.get("member");
					realName = member.get("trueName").toString();// 姓名
					idCard = member.get("pid").toString();// 身份证号码
					phoneNum = member.get("phone").toString();// 手机号码

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// A parse failure leaves a field null, and then no prompt is shown.
				if (realName != null && idCard != null && phoneNum != null
						&& (checkUserInfo(realName, idCard, phoneNum))) {
					dialog();
				}

			}
		}.execute();
	}


	/**
	 * Both buttons end by finishing this screen. The confirm button first fetches the profile
	 * again and opens PersonalDetailActivity with a bundle built from the member object.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dia=builder.create();
		builder.setMessage("资料不全，请访问个人资料进行修改,确定要跳转吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Map<String, Object> paramMap = new HashMap<String, Object>();
				new XHttp(Constants.PERSON_DETAIL, context, getApplication(), paramMap) {
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					public void onResult(String result) {
						try {
							JSONObject jo = new JSONObject(result);
							JSONObject values = (JSONObject) jo.get("values");
							JSONObject member = (JSONObject) values.get("member");
							// 将值传递到PersonalDetailActivity
							// 便于将姓名 身份证 手机号码 邮箱 地址 自动填充
							Bundle bundle = PersonalDetailActivity.memberBundle(member);
							// The screen opens and this one finishes only when the second profile
							// reply parses. On a JSONException, neither happens.
							openActivity(PersonalDetailActivity.class,bundle);
							dia.dismiss();
							finish();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.execute();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dia.dismiss();
				finish();
			}
		});
		builder.create().show();
	}
	/**
	 * 检查个人信息，姓名、身份证号、手机号码有一项为空时返回true;
	 * 
	 * @param realName
	 * @param idCard
	 * @param phoneNum
	 */
	private boolean checkUserInfo(String realName, String idCard,
			String phoneNum) {
		// Only empty strings count as missing here. Nulls are filtered out by the caller before
		// this check.
		if ("".equals(realName) || "".equals(idCard) || "".equals(phoneNum)) {
			return true;
		} else {
			return false;
		}
	}
}
