/*
 * A ListView that inflates custom_listview into itself and sets a transparent background in both
 * of its constructors.
 */
package com.syvovex.qew.ui.widget;


import com.syvovex.qew.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

public class CustomListView extends ListView
{
  public CustomListView(Context context)
  {
    super(context);
    ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_listview, this, true);
    // Set after super has applied any XML background, so the transparent color replaces it.
    setBackgroundResource(android.R.color.transparent);
  }
  
  public CustomListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_listview, this, true);
    setBackgroundResource(android.R.color.transparent);
  }
}
