/*
 * Draws closed-caption text in the user's chosen style. The constructors load a typeface and a
 * background color from a ClosedCaptionOption built from the context, and setters let callers
 * change the font asset, typeface, size, text color and background afterwards. Each onDraw reads
 * the foreground, edge and background colors and their opacities from PreferencesManager, and
 * prefixes each opacity to its color's hex digits. It then draws either an outline pass followed
 * by a fill pass or a single filled pass with a shadow, depending on the edge style's mode.
 */
package com.syvovex.qew.ui.closedcaption;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ClosedCaptionOption;
import unnamed.ColorItem;
import unnamed.FeaturesConfiguration;
import unnamed.GestureState;
import unnamed.PreferencesManager;

public class ClosedCaptionCustomTextView  extends TextView {
    private Typeface captionTypeface;
    /**
     * Loaded once at construction; setCaptionTypeface, setFontSizeId and onDraw look values up in
     * it later.
     */
    private ClosedCaptionOption captionSettings;
    
    private String fontFile = null;
    private int fontSizeId = 0;    
    private int edgeType = 0; 
    
    
    public ClosedCaptionCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        applyCaptionStyle(context);
    }

    public ClosedCaptionCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setDrawingCacheEnabled(true);
        applyCaptionStyle(context);
    }
    
    public ClosedCaptionCustomTextView(Context context) {
        super(context);
        
        applyCaptionStyle(context);
    }    
    
    private void applyCaptionStyle(Context context) {
        captionSettings = new ClosedCaptionOption(context);
        edgeType = this.captionSettings.edgeStyleIndex;
        
        // Font
        FeaturesConfiguration.isRemoteOngoingFallback();
        int typefaceIndex = captionSettings.fontIndex;
        captionTypeface = captionSettings.typefaces.get(typefaceIndex);
        setTypeface(captionTypeface);
        
        // Background
        ColorItem backgroundColorItem = captionSettings.edgeColorOptions.get(captionSettings.edgeColorIndex);
        // The background combines the edge color option with the opacity text picked by
        // fontTypefaceIndex. The opacity string is prepended to the color digits after '#', so it
        // must itself begin with '#' and hold alpha hex digits for Color.parseColor to accept the
        // result.
        String opacity = captionSettings.opacityOptions.get(captionSettings.fontTypefaceIndex).text;
        String backgroundRGB = backgroundColorItem.colorValue;
        setBackground(opacity + backgroundRGB.substring(backgroundRGB.indexOf("#") + 1));
    }
    
    public void setFontType(String fontFile) {
        this.fontFile = fontFile;
        
        // A null name falls back to the default bold font asset path; createFromAsset throws if
        // the path is not found in the assets.
        if (fontFile == null) {
            this.fontFile = "fonts/Arial Bold.ttf";
        }
        
        captionTypeface = Typeface.createFromAsset(getContext().getAssets(), this.fontFile);

        setTypeface(captionTypeface);
    }
    
    public void setCaptionTypeface(int typefaceIndex) {
        captionTypeface = captionSettings.typefaces.get(typefaceIndex);
        // A null entry leaves the current typeface in place, while an index outside the list
        // throws.
        if (captionTypeface != null) { 
            setTypeface(captionTypeface);
        }
    }
        
    public void setFontSizeId(int sizeId) {
        fontSizeId = sizeId;            
        setTextSize(captionSettings.getFontSize(fontSizeId));
    }
    
    public void setFontColor(String fontRgb) {
        setTextColor(Color.parseColor(fontRgb));
    }
    
    public void setBackground(String rgb) {
        setBackgroundColor(Color.parseColor(rgb));             
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // Colors are re-read from preferences on every draw, so style changes show on the next
        // redraw without rebuilding the view.
        GestureState edgeStyleObject = (GestureState) PreferencesManager.getCcCustomEdgeStyleObject();
        
        String foregroundRgb = null;
        String outRgb = null;
        String backgroundRgb = null;
        String outlineRgb = null;
        
        foregroundRgb=PreferencesManager.getVideoPlayerCcForegroundColor();
        String foregroundOpacity = PreferencesManager.getVideoPlayerCcForegroundOpacityValue();   
        // Missing preferences default to opaque white text, a black edge and a black background.
        // Example: opacity '#FF' plus 'FFFFFF' taken after the '#' gives '#FFFFFFFF', an ARGB
        // value that Color.parseColor accepts.
        if (foregroundRgb==null) foregroundRgb ="#FFFFFF";
        if (foregroundOpacity==null) foregroundOpacity = "#FF";
        outRgb=foregroundOpacity+foregroundRgb.substring(foregroundRgb.indexOf("#") + 1);

        String edgeRgb = PreferencesManager.getVideoPlayerCcCustomEdgeColor();
        if (edgeRgb==null) edgeRgb="#000000";
        if (foregroundOpacity==null) foregroundOpacity = "#FF";
        // The edge color reuses the foreground opacity, so the outline and the text share one
        // alpha.
        outlineRgb=foregroundOpacity+edgeRgb.substring(edgeRgb.indexOf("#") + 1); 

        backgroundRgb=PreferencesManager.getVideoPlayerCcBackgroundColor();
        String backgroundOpacity = PreferencesManager.getVideoPlayerCcBackgroundOpacityValue();
        if (backgroundRgb==null) backgroundRgb="#000000";
        if (backgroundOpacity==null) backgroundOpacity = "#FF";
        backgroundRgb=backgroundOpacity+backgroundRgb.substring(backgroundRgb.indexOf("#") + 1);

        // Without a stored edge style, the style at the option's edgeStyleIndex is used.
        if (edgeStyleObject==null) {
            edgeStyleObject = captionSettings.edgeStyles[captionSettings.edgeStyleIndex];         
        }
        
        edgeType = edgeStyleObject.mode;
        // Mode 3 draws the text twice: a 2-pixel stroke in the edge color with no shadow, then a
        // fill in the text color. The draw after this branch paints once more with the fill paint.
        if (3 == edgeType) {    
            /* Outlined text */
            TextPaint textPaint = this.getPaint();
            
            /* outline text   */
            textPaint.setStyle(Paint.Style.STROKE);
            setTextColor(Color.parseColor(outlineRgb));
            textPaint.setStrokeWidth(2.0f);
            textPaint.clearShadowLayer();

            super.onDraw(canvas);

            /* draw text  */      
            textPaint.setStyle(Paint.Style.FILL);
            setTextColor(Color.parseColor(outRgb));
            super.onDraw(canvas);        
        } else {
            /* Shadowed text */
           TextPaint textPaint = this.getPaint();
           textPaint.setStyle(Paint.Style.FILL);
           setTextColor(Color.parseColor(outRgb));
           // Other modes draw once, using velocityX, velocityY and pressure as the shadow radius
           // and its x and y offsets, with the edge color as the shadow color.
           textPaint.setShadowLayer(edgeStyleObject.velocityX, edgeStyleObject.velocityY, edgeStyleObject.pressure, Color.parseColor(outlineRgb));   
        }
        
        // The background is reapplied from preferences before the final draw.
        setBackground(backgroundRgb);
        
        super.onDraw(canvas); 
    }
}
