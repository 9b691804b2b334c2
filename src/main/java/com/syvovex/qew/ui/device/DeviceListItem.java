/*
 * A list row view that inflates device_list_item into itself and keeps the layout's title TextView
 * in a public field for callers to fill.
 */
package com.syvovex.qew.ui.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.R;

public class DeviceListItem extends LinearLayout {

	public DeviceListItem(Context context) {
		super(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.device_list_item, this);

		titleView = (TextView) findViewById(R.id.title);
	}

	public TextView titleView;
}
