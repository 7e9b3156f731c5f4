/*
 * Builds three linked wheels from a province-to-city-to-district JSON tree, read once from assets
 * at construction. When a scroll on the province wheel finishes, it reloads cities and then
 * districts; when one on the city wheel finishes, it reloads districts, and each reloaded wheel
 * resets to its first entry. The arrays are refreshed whenever a wheel's adapter changes, so 完成
 * reads names by the wheels' current indexes. Tapping place_layout dismisses the popup without
 * sending anything.
 */
package com.zalbero.rongkun.pop;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zalbero.rongkun.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Picks province, city and district from the region list in assets/region.json. 完成 sends
 * message 1 to the handler with "province", "city" and "address" (the district).
 */
public class AddressPopView extends PopupWindow implements OnWheelScrollListener {
	private final Activity activity;
	private final JSONObject regions;
	private final WheelView province;
	private final WheelView city;
	private final WheelView district;
	private String[] provinces;
	private String[] cities;
	private String[] districts;

	public AddressPopView(Activity activity, final Handler handler) {
		super(View.inflate(activity, R.layout.popwindow_place_select, null), LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		this.activity = activity;
		regions = readRegions();
		View root = getContentView();
		province = (WheelView) root.findViewById(R.id.id_province);
		city = (WheelView) root.findViewById(R.id.id_city);
		district = (WheelView) root.findViewById(R.id.id_district);
		provinces = regions.keySet().toArray(new String[0]);
		province.setViewAdapter(new ArrayWheelAdapter<String>(activity, provinces));
		// The district wheel gets no listener, because nothing depends on its choice until 完成
		// reads it.
		province.addScrollingListener(this);
		city.addScrollingListener(this);
		// Fills the city and district wheels for the first province before the popup is shown.
		updateCities();
		root.findViewById(R.id.place_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.findViewById(R.id.place_complet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putString("province", provinces[province.getCurrentItem()]);
				data.putString("city", cities[city.getCurrentItem()]);
				data.putString("address", districts[district.getCurrentItem()]);
				msg.setData(data);
				handler.sendMessage(msg);
				dismiss();
			}
		});
	}

	private JSONObject readRegions() {
		try {
			InputStream in = activity.getAssets().open("region.json");
			try {
				// The \A delimiter makes Scanner return the whole stream as one token;
				// OrderedField keeps the file's key order, so the wheels list regions as written.
				return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), Feature.OrderedField);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable region.json makes the constructor fail.
			throw new IllegalStateException(e);
		}
	}

	private void updateCities() {
		JSONObject c = regions.getJSONObject(provinces[province.getCurrentItem()]);
		cities = c.keySet().toArray(new String[0]);
		city.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
		city.setCurrentItem(0);
		updateDistricts();
	}

	private void updateDistricts() {
		// Each province maps to an object of cities, while each city maps to an array of district
		// names.
		districts = regions.getJSONObject(provinces[province.getCurrentItem()])
				.getJSONArray(cities[city.getCurrentItem()]).toArray(new String[0]);
		district.setViewAdapter(new ArrayWheelAdapter<String>(activity, districts));
		district.setCurrentItem(0);
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Any wheel other than the province wheel is the city wheel, the only other one
		// registered.
		if (wheel == province) {
			updateCities();
		} else {
			updateDistricts();
		}
	}
}
