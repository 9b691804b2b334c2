/*
 * Caption preview view styled with fixed defaults instead of user preferences: a sans-serif
 * typeface, the caption option font size for size index 1, white or black text chosen by the
 * view's id, and a sample caption string from resources.
 */
package com.syvovex.qew.ui.closedcaption;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvovex.qew.R;

import unnamed.ClosedCaptionOption;
import unnamed.FeaturesConfiguration;

public class ClosedCaptionDefaultTextView extends TextView{
    
    public ClosedCaptionDefaultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaults(context);
    }

    public ClosedCaptionDefaultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults(context);
    }

    public ClosedCaptionDefaultTextView(Context context) {
        super(context);
        applyDefaults(context);
    }
    
    private void applyDefaults(Context context) {   
        // Font
        FeaturesConfiguration.isRemoteOngoingFallback();
        setTypeface(Typeface.SANS_SERIF);
        
        ClosedCaptionOption captionSettings = new ClosedCaptionOption(context);
        // Size
        int size = captionSettings.getFontSize(1);                

        // Color & background
        int id = this.getId();
        // getId only holds an inflated id when the view is built with attributes. The one-argument
        // constructor leaves the id unset, so neither case matches and the text color stays the
        // theme default.
        switch(id) {
          case R.id.cc_default_view_style1: 
              setTextColor(Color.parseColor("#FFFFFF"));
              break;
          case R.id.cc_default_view_style2: 
              setTextColor(Color.parseColor("#000000"));
              break;
        }
        
        setTextSize(size);                
        // Sample caption text resource
        setText(2131099775);
    }

}
