/*
 * Holds one parsed POST reply from MyAsyncTaskUtil: the akfAjaxResult string and the values JSON
 * object, both set by the constructor. The struts field is separate, starts null and changes only
 * through its setter.
 */
package com.valdezo.app.utils;

import org.json.JSONObject;

/** 
 * @ClassName: MyAsyncTaskBean 
 *   MyAsyncTaskUtil的返回Bean
 */
public class MyAsyncTaskBean {
	
	private String struts;

	public String getStruts() {
		return struts;
	}

	public void setStruts(String struts) {
		this.struts = struts;
	}
	private String akfAjaxResult;
	private JSONObject valuesJson;
	public String getAkfAjaxResult() {
		return akfAjaxResult;
	}

	public void setAkfAjaxResult(String akfAjaxResult) {
		this.akfAjaxResult = akfAjaxResult;
	}

	public JSONObject getValuesJson() {
		return valuesJson;
	}

	public void setValuesJson(JSONObject valuesJson) {
		this.valuesJson = valuesJson;
	}

	public MyAsyncTaskBean(String akfAjaxResult, JSONObject valuesJson) {
		super();
		this.akfAjaxResult = akfAjaxResult;
		this.valuesJson = valuesJson;
	}

}
