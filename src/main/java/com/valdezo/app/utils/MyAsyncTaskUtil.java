package com.valdezo.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MyAsyncTaskUtil  封装Post请求方法
 *   
 */
public class MyAsyncTaskUtil extends AsyncTask<String, String ,MyAsyncTaskBean>{

	//当前上下文对象
	private Context context;
	private ProgressDialog dialog;
	public MyAsyncTaskUtil(Context context) {
		super();
		this.context = context;
		
	}
	
	//返回接受类
 	public MyAsyncTaskBean bean;
	
	@Override
	protected void onPreExecute() {
		// Opened on the UI thread before the request and closed in onPostExecute.
		dialog = ProgressDialog.show(context, "请稍等", "正在为你登录",true);
		dialog.show();
	}
	@Override
	protected MyAsyncTaskBean doInBackground(String... params) {
		// params[0] is the URL and params[1] the Token header value. Passing fewer than two params
		// throws ArrayIndexOutOfBoundsException, which is not caught here.
		HttpClient httpclient=new DefaultHttpClient();
		try {
			  //URL -- token
			  HttpPost httppost = new HttpPost(params[0]);
			  httppost.setHeader("Token", params[1]);
 			  //当前接口版本
			  httppost.setHeader("Cp_version", FinalVariableUtil.VERSION);
			  //cp
			  httppost.setHeader("Cp", FinalVariableUtil.PHONE_ANDROID);
			  HttpResponse response = httpclient.execute(httppost);
			
			  
			  String result = EntityUtils.toString(response.getEntity());
			  Log.d("result",result);
			  
			  //拿到post的返回值并且 把返回值的json解析出来
			
				// The response must be a JSON object with akfAjaxResult and a values object. On an
				// IO or JSON error, values that are not an object included, bean stays null, because
				// a task runs only once.
				JSONObject json = new JSONObject(result);
			  
				String akfAjaxResult = json.get("akfAjaxResult").toString();
			    JSONObject valuesJson = json.getJSONObject("values");
				
			    bean = new MyAsyncTaskBean(akfAjaxResult, valuesJson);
			  
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown(); // 释放连接
		}
		return bean;
	}
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
	@Override
	protected void onPostExecute(MyAsyncTaskBean result) {
		super.onPostExecute(result);
		// Dismissed whether or not the request succeeded; result may be null.
		dialog.dismiss();
	}
	
	

}
