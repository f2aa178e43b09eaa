/*
 * Lists history entries as clickable rows; tapping one stores the picked station under a
 * preference key, opens TicketReservationActivity with both ends of the trip in a bundle, and
 * finishes the current screen. stationTag "0" treats the tap as picking the origin and "1" as
 * picking the destination, with the constructor's cityName and cityCode filling the other end. For
 * any other tag a tap does nothing.
 */
package com.valdezo.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdezo.app.R;
import com.valdezo.app.activity.OriginActivity;
import com.valdezo.app.activity.ReachPlacesActivity;
import com.valdezo.app.activity.TicketReservationActivity;
import com.valdezo.app.bean.History;
import com.valdezo.app.utils.SharedPreferencesUtils;

import java.util.List;

public class HistoricalAdapter extends BaseAdapter {

    private List<History> histories;
    private Context context;
    private String stationTag;
    /**
     * Name and code of the trip's other end, paired with whichever station is tapped.
     */
    private String cityName;
    private String cityCode;
    
    public HistoricalAdapter(Context context, List<History> histories, String tag, String cityName, String cityCode) {
        this.context = context;
        this.histories = histories;
        stationTag = tag;
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    @Override
    public int getCount() {
        return histories.size();
    }

    @Override
    public Object getItem(int position) {
        return histories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

    	ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
            // Inflated against parent without attaching, so the row's layout parameters come from
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.city_query_all_list_item,parent,false);
            holder.tvItem = (TextView)convertView.findViewById(R.id.tvItem);
            convertView.setTag(holder);
        }else{
   		 holder = (ViewHolder) convertView.getTag();
		}
        holder.tvItem.setText(histories.get(position).getName());
        holder.tvItem.setTag(histories.get(position));
        
        holder.tvItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,TicketReservationActivity.class);
				Bundle bundle = new Bundle();

				// The name comes from the tapped TextView, which getView set to the entry's name;
				// the depot code comes from the entry at the captured position.
				String cityName = ((TextView) v).getText().toString();
				String depotCode = histories.get(position)
						.getStartDepotCode();

				// Origin pick: the entry is saved under "origin" and sent as origin, with the
				// constructor's city as reach_places; the context must be an OriginActivity for
				// the finish cast.
				if ("0".equals(stationTag)) {
					History origin = new History(cityName, depotCode,
							HistoricalAdapter.this.cityName, HistoricalAdapter.this.cityCode);
					SharedPreferencesUtils.setParam(context, "origin",
							origin);
					bundle.putString("origin", origin.getName());
					 bundle.putString("startDepotCode",  origin.getStartDepotCode());
					 
					bundle.putString("reach_places", HistoricalAdapter.this.cityName);
					bundle.putString("arrivalDepotCode", HistoricalAdapter.this.cityCode);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((OriginActivity) context).finish();
				} else if ("1".equals(stationTag)) {
					// Destination pick mirrors the origin case: saved under "reach_places", sent
					// as the arrival, with the constructor's city as origin; the context must be a
					// ReachPlacesActivity.
					History rp = new History(cityName, depotCode,
							HistoricalAdapter.this.cityName, HistoricalAdapter.this.cityCode);
					SharedPreferencesUtils.setParam(context,
							"reach_places", rp);

					bundle.putString("origin", HistoricalAdapter.this.cityName);
					 bundle.putString("startDepotCode", HistoricalAdapter.this.cityCode);
					 
					bundle.putString("reach_places", cityName);
					bundle.putString("arrivalDepotCode", depotCode);
					intent.putExtras(bundle);
					context.startActivity(intent);
					((ReachPlacesActivity) context).finish();
				}
			}
		});
        
        return convertView;
    }

    class ViewHolder {
    	 private TextView tvItem;
    }
}
