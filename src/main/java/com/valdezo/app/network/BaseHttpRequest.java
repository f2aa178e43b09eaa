/*
 * Runs a form-encoded HTTP POST as an AsyncTask and passes the response body to the subclass
 * through onResult. XHttp fills in context, url and paramMap before execute(). doInBackground then
 * calls postData, which adds version and platform headers and replays the static JSESSIONID as a
 * cookie. After the response it stores any new JSESSIONID, so the session is shared by every later
 * request. A response carrying a "Code" header is handed to mHandler, which shows a re-login
 * dialog instead of delivering a result. onResult runs on the worker thread, so subclasses should
 * keep UI work for onPostExecute.
 */
package com.valdezo.app.network;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valdezo.app.MyApplication;
import com.valdezo.app.activity.LoginActivity;
import com.valdezo.app.config.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public abstract class BaseHttpRequest extends AsyncTask<Void, Integer, String> implements HttpCallback{
	 /**
	  * Message code that postData posts to mHandler when the server reports an expired login.
	  */
	 private static final int LOGIN_TIMEOUT = 1;
	protected Context context = null;
	protected String result = null;
	protected String url = null;
	protected Map<String,Object> paramMap = null;
	protected MyApplication app = null;
	/**
	 * Static, so one session id is shared by all requests in the process. postData reads it before
	 * sending and overwrites it when a response sets a JSESSIONID cookie.
	 */
	public static String JSESSIONID = null;
	@Override
	protected String doInBackground(Void... arg0) {
		
		// postData runs synchronously on the worker thread. Returning null means onPostExecute
		// always gets null, so subclasses must keep parsed data in their own fields.
		postData(paramMap, url);
		return null;
	}

	@Override
	protected void onPreExecute(){
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The dialog appears only when there is no active network at all. The request still runs
		// afterwards, and its failure is logged in postData.
		if(connManager.getActiveNetworkInfo() !=null){
			connManager.getActiveNetworkInfo().isAvailable();
		} else {
			// 没有可用网络时提示
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle("网络异常");
			alertDialog.setMessage("网络不可用，请检查网络");
			alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			alertDialog.create().show();
		}
	}
	
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		
	}
	
	public void postData(Map<String,Object> params,String urlName){
		HttpClient httpclient = new DefaultHttpClient();
		// 20000 ms gives the server 20 seconds to accept the connection and, below, another 20
		// seconds between received data.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
						20000);
				httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
						20000);
		HttpPost httppost = new HttpPost(urlName);
		// 添加http头信息
		
		httppost.setHeader("Cp_version", Constants.VERSION);
		httppost.setHeader("Cp", Constants.PHONE_ANDROID);
		httppost.setHeader("user-agent", "Android");
		httppost.setHeader("accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
	    
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			Set<String> keySet = params.keySet();
			// Each value is turned into text with ""+value, so a null value is sent as the literal
			// "null". A null params map throws here and ends up in the catch below.
			for(String key : keySet){
				nameValuePairs.add(new BasicNameValuePair(key,""+params.get(key)));
			}

			
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			// The stored session id is also copied into MyApplication.sessionId each time it is
			// sent.
			if(JSESSIONID!=null){
			httppost.setHeader("Cookie", "JSESSIONID="+JSESSIONID);
			MyApplication.sessionId= JSESSIONID;
			}
			HttpResponse response = httpclient.execute(httppost);
			
			// 响应头中带有Code表示登录超时
			Header[] header = response.getHeaders("Code");
             
			// Any "Code" header counts as a timeout, whatever its value. Returning early skips
			// onResult and leaves JSESSIONID as it was.
			if(header.length!=0){
				mHandler.sendEmptyMessage(LOGIN_TIMEOUT);		
				return;
			}
		
			result = EntityUtils.toString(response.getEntity());
			AbstractHttpClient mHttpClient = (AbstractHttpClient)httpclient;
			CookieStore mCookieStore = mHttpClient.getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies();
			// The client is new for each call, so its cookie store holds only cookies set by this
			// response. The first JSESSIONID found replaces the shared one.
			for (int i = 0; i < cookies.size(); i++) {
				if ("JSESSIONID".equals(cookies.get(i).getName())) {
					JSESSIONID =cookies.get(i).getValue();
					break;
			}}
			Log.d("result", result);
			onResult(result);
		} catch (final Throwable t) {
			
			Log.d("Error ", t+"");
		} finally {
			// Each call makes its own client, so its connections are released here on every path,
			// including the early return.
			httpclient.getConnectionManager().shutdown(); // 释放连接
		}
		
	}
	
	 /**
	  * A Handler created without a Looper binds to the thread that builds the task. This lets the
	  * dialog be shown from that thread rather than from the worker.
	  */
	 private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case LOGIN_TIMEOUT:
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
					alertDialog.setTitle("用户连接超时");
					alertDialog.setMessage("请重新登录");
					alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// Opens LoginActivity with a "goto" extra naming MainActivity as the
							// screen to open after login.
							Intent intent = new Intent(context,LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("goto","com.valdezo.app.activity.MainActivity");
							intent.putExtras(bundle);
							context.startActivity(intent);
						}
					});
					
					alertDialog.create().show();
					break;
				}
				
			}
		};
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}

	@Override
	public abstract void onResult(String result);
}
