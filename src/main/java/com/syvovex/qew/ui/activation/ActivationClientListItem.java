/*
 * A list row that inflates its own layout and shows a client name, an optional delete-cooldown
 * note and a selection icon. Callers set each part through the public name view and the two
 * setters.
 */
package com.syvovex.qew.ui.activation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.R;

public class ActivationClientListItem extends LinearLayout
{
	private Context context;
	private TextView cooldownView;
	public TextView nameView;
    private ImageView selectedIcon;

	public ActivationClientListItem(Context context)
	{
		super(context);
		this.context = context;

		LayoutInflater inflater = LayoutInflater.from(this.context);
		// Inflating with this as the root attaches the layout's views to this LinearLayout, so
		// findViewById below finds them.
		inflater.inflate(R.layout.activation_client_list_item, this);

		nameView = (TextView) findViewById(R.id.client_name);
		cooldownView = (TextView) findViewById(R.id.cooldown);
        selectedIcon = (ImageView) findViewById(R.id.client_selected);
	}

	/**
	 * A positive count shows gray text; for example, 3 gives "(cannot be deleted for 3 days)".
	 * Zero or a negative count hides the note.
	 */
	public final void setDeleteCooldown(long daysRemaining)
	{
		if (daysRemaining > 0)
		{
			cooldownView.setVisibility(View.VISIBLE);
			cooldownView.setText(String.format("(cannot be deleted for %d days)", daysRemaining));
			cooldownView.setTextColor(Color.GRAY);
		}
		else
		{
			cooldownView.setVisibility(View.GONE);
		}
	}

    /**
     * Hidden uses GONE, so an unselected row takes no space for the icon.
     */
    public void setIsDeviceSelected(boolean isSelected)
    {
    	if (isSelected)
        {
            selectedIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            selectedIcon.setVisibility(View.GONE);
        }
    }
}
