/*
 * Destination picker built on OriginActivity: the constructor sets its key fields to the arrival
 * names, with the origin keys as the other pair, and onCreate retitles the top bar.
 */
package com.valdezo.app.activity;

import android.os.Bundle;

import com.valdezo.app.R;
import com.valdezo.app.widget.Topbar;

/**
 * 目的地page：与出发地页面相同，选择的是目的地，保留传入的出发地
 */
public class ReachPlacesActivity extends OriginActivity {

	public ReachPlacesActivity() {
		placeKey = "reach_places";
		placeCodeKey = "arrivalDepotCode";
		otherKey = "origin";
		otherCodeKey = "startDepotCode";
		historyTag = "1";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((Topbar) findViewById(R.id.topbar)).setTitle("目的地");
	}
}
