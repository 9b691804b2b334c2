/*
 * Builds a tab by inflating the tab layout into itself with a selector background, and shows the
 * given label with the icon resource drawn above it.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.Launch;

public class CustomTab extends RelativeLayout {

	private TextView label;

	public CustomTab(final Launch context, String label, int icon) {
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mInflater.inflate(R.layout.tab, this, true);
		this.setBackgroundResource(R.drawable.tab_layer_list_selector);
		this.label = (TextView) findViewById(R.id.tablabel);
		// The icon goes in the top slot; zeros leave the other sides empty.
		this.label.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
		this.label.setText(label);
	}

}
