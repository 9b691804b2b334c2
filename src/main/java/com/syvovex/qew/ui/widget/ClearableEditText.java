/*
 * An EditText that shows a clear icon at its right end while it holds text. Each constructor loads
 * the platform presence_offline drawable into the final clearIcon, then calls updateClearIcon.
 * That call places the icon and installs the touch listener and text watcher that handle clearing
 * and later updates.
 */
package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.ClearButtonTouchListener;
import unnamed.ClearIconWatcher;

public class ClearableEditText extends EditText 
{
    public final Drawable clearIcon;
    private String lastText = "";

    private  void updateClearIcon()
    {
        // setCompoundDrawables uses the drawables' existing bounds, so they are set to the
        // intrinsic size first or the icon would not be shown.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // Only the right-hand slot changes; the left, top and bottom drawables already set are
        // passed back unchanged.
        if(getText().toString().equals(""))
        	setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
        else
        	setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearIcon, getCompoundDrawables()[3]);
        // setOnTouchListener replaces any earlier listener, while addTextChangedListener adds one
        // more watcher on every call.
        setOnTouchListener(new ClearButtonTouchListener(this));
        addTextChangedListener(new ClearIconWatcher(this));
    }

    public ClearableEditText(Context context) 
    {
        super(context);
        clearIcon =  getResources().getDrawable(android.R.drawable.presence_offline);
        updateClearIcon(); 
    }

    public ClearableEditText(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        updateClearIcon();
    }

    public ClearableEditText(Context context, AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
        clearIcon = getResources().getDrawable(android.R.drawable.presence_offline);
        updateClearIcon();
    }
}
