/*
 * Shows bus trips as list rows and reuses inflated rows by keeping a ViewHolder in each row's tag.
 * For each row, getView builds three texts from the trip at that position. The first is the
 * departure time plus a seat-count note, the second a route line marking whether the boarding and
 * arrival depots are the route's own first and last, and the third a state text chosen by the stop
 * flag. That same flag also sets the row background to gray or white.
 */
package com.valdezo.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.bean.QueryBusCodeModel;

import java.util.List;

public class QueryTripsAdapter extends BaseAdapter{
	/** Context*/
	private Context mContext;
	/** data*/
	private List<QueryBusCodeModel> data;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Context
	 * @param data
	 *            车次List
	 */
	public QueryTripsAdapter(Context context, List<QueryBusCodeModel> data) {
		this.mContext = context;
		this.data = data;
	}

	/**
	 * 获得数量
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * 获得对应的data的对象
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * 获得ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Holds the four child views found once per inflated row, so a recycled row can be refilled
	 * without calling findViewById again.
	 */
	class ViewHolder {
		/**发车时间和余票*/
		private TextView tvTime;
		/**去\到地*/
		private TextView tvMethods;
		/**状态*/
		private TextView tvState;
		/**线性布局*/
		private LinearLayout layout;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 判断缓存是否存在，不存在载入布局文件
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is inflated with a null parent and bound to the holder's fields; the
			// holder is then stored as the tag so the else branch can get it back.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.query_trips_list_item,
					null);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.linearLayout);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvMethods = (TextView) convertView.findViewById(R.id.tvMethods);
			holder.tvState=(TextView)convertView.findViewById(R.id.tvState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 取得发车时间
		String time = data.get(position).getLeaveTime();
		// remain stays -1 when the seat string is null or empty, and -1 means no seat note is
		// shown.
		int remain=-1;
		if(data.get(position)!=null&&data.get(position).getRemainSeats()!=null&&!"".equals(data.get(position).getRemainSeats())){
			remain =Integer.parseInt((data.get(position).getRemainSeats()));
		}
		// 取得起点
		String startDepotName = data.get(position).getStartDepotName();
		// 取得到达站
		String endDepotName = data.get(position).getArrivalDepotName();
		// 取得始发站
		String firstDepotName = data.get(position).getFirstDepotName();
		// 取得终点站
		String lastDepotName = data.get(position).getEndDepotName();
		
		String startMark="";
		String endMark="";
		// The boarding depot gets "始" when it matches the route's first depot, otherwise an orange
		// "过"; the arrival depot is checked against the last depot in the same way.
		if(startDepotName .equals(firstDepotName)){
			startMark="始";
		}else{
			startMark="<FONT COLOR='#FFA500'>过</FONT>";
		}
		if(endDepotName.equals(lastDepotName)){
			endMark="终";
		}else{
			endMark="<FONT COLOR='#FFA500'>过</FONT>";
		}
		// 取得车次状态
		String state = data.get(position).getStopFlag();
		// seatNote is only filled in for flag "0", so departed or closed trips show just the time.
		String seatNote="";
		Resources resource = mContext.getResources();  
		// Flags "2" and "1" show fixed text on gray, and "0" shows the full price on white. Any
		// other flag shows its raw value and leaves the background unchanged.
		if ("2".equals(state)) {
			state = "已发车";
			holder.layout.setBackgroundColor(resource.getColor(R.color.gray));
			
		} else if ("1".equals(state)) {
			state = "订票时限";
			holder.layout.setBackgroundColor(resource.getColor(R.color.gray));
		}else if("0".equals(state)){
			state="￥"+data.get(position).getFullPrice();
			holder.layout.setBackgroundColor(resource.getColor(R.color.white));
			// For example, "8" parses to 8 and 8>5, giving ">5张", while "5" or "3" gives "&lt;5张".
			// The &lt; entity makes Html.fromHtml show a "<" instead of reading it as a tag.
			if(remain==-1){
				seatNote="";
			}else if(remain>5){
				seatNote="\t\t\t\t\t<FONT COLOR='#FFA500'>>5张</FONT>";
				
			}else if(remain<=5){
				seatNote="\t\t\t\t\t<FONT COLOR='#FFA500'>&lt;5张</FONT>";
				
			}
		}

		// Time and note are joined and parsed as HTML so the FONT colour tags render.
		holder.tvTime.setText(Html.fromHtml(time+seatNote));
		holder.tvMethods.setText(Html.fromHtml("<B>"+startDepotName+"</B>"+"("+startMark+")"+"--->"+"<B>"+endDepotName+"</B>("+endMark+")"));
		holder.tvState.setText(state);
		return convertView;
	}
}
