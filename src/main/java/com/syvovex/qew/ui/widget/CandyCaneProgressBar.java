/*
 * Base for a composite progress widget. It inflates its own layout into itself, then reads custom
 * attributes to choose the progress and track backgrounds and the initial progress and max. It
 * then adds a rounded outline view on top. Both constructors run the same setup, so inflation with
 * or without a style yields the same child views. setImport and setDownload relabel the status
 * text to mark which of two steps is running.
 */
package com.syvovex.qew.ui.widget;


import com.syvovex.qew.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DeviceListWrapper;

public abstract class CandyCaneProgressBar extends RelativeLayout {
    /**
     * Stored as a double so both setMax overloads share one field; defaults to 100 and is
     * overwritten from the max attribute during setup.
     */
    private double max = 100;
    private ImageView trackImage;
    private ImageView progressImage;

    public void setMax( int max )   { this.max = max; }

    public void setMax( double max )   { this.max = max; }


    public void setImport()
    {
        // Expects the inflated layout to contain a TextView with id statustext; both step setters
        // only change its text.
        TextView attachToText = (TextView) findViewById(R.id.statustext);
        attachToText.setText("Step 1 of 2");
    }

    public void setDownload()
    {
        TextView attachToText = (TextView) findViewById(R.id.statustext);
        attachToText.setText("Step 2 of 2");
    }

    private void initViews(Context context, AttributeSet attrs)
    {
        LayoutInflater linf = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linf.inflate( R.layout.candy_cane_progress, this, true );

        // need to get the attributes from the attrs datastructure
        TypedArray typedArray = context.obtainStyledAttributes(attrs, DeviceListWrapper.Styleable.CandyCaneProgressBarAnimated);

        // Resource ids default to 0 when the attribute is absent, and setBackgroundResource(0)
        // leaves the image without a background.
        int ndx = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.syvovex.qew.ui.widget","progressDrawable", 0);
        progressImage = (ImageView) findViewById( R.id.progressImage );
        progressImage.setBackgroundResource(ndx);
       
        ndx = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.syvovex.qew.ui.widget","track", 0);
        trackImage = (ImageView)findViewById( R.id.trackImage );
        trackImage.setBackgroundResource(ndx);
 
        // Values are read from the raw AttributeSet by namespace and name, so only attributes
        // written directly on the XML element are seen, not ones from a style.
        int progress = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.syvovex.qew.ui.widget","progress", 0);
        setProgress(progress);

        int max= attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.syvovex.qew.ui.widget","max", 100);
        setMax(max);

        int numTicks= attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.syvovex.qew.ui.widget","numTicks", 0);
        // ignore this value for now.
        
        typedArray.recycle();

        // Added last, after the inflated children, so the outline is drawn above them.
        CandyCaneProgressBarOutline outline = new CandyCaneProgressBarOutline(context);
        this.addView(outline);
    }
    public CandyCaneProgressBar( Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context, attrs);
    }

    public CandyCaneProgressBar( final Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context, attrs);

    }
    public void setProgress( long progress )
    {
    }
}
