package com.syvovex.qew.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.LogUtil;

/**
     * This view presents an {@link android.widget.TextView} that shortens and fades its text when the value of
     * {@link TextView#setMaxLines(int)} is exceeded. The invoker is required to set fullText so that
     * this view can present the fullText correctly.
     */
    public class ExpandableTextView extends TextView {
    	
        /**
         * Interface that should be implemented and registered in order to listen for text expand/collapse
         * events.
         */
        public interface ExpandListener {

            /**
             * This method is called whenever the TextView is expanded
             * @param lineCount     new line count of the expanded textview
             */
            public void onExpanded(int lineCount);

            /**
             * This method is called whenever the TextView is collapsed.
             */
            public void onCollapsed();
        }
        
        private String fullText;
        /**
         * collapsible is true for any finite maxLines. Fading and collapse events apply only then.
         */
        private boolean collapsible;
        private int maxLines;
        private int lineCount = 0;
        private int displayedLines = 0;
        public ArrayList listeners = new ArrayList(); //ExpandListener
        public Object listenersLock = new Object();
        
        /**
         * The scaled density of the screen.
         */
        private static float scaledDensity = -1f;
        /**
         * Below API 14 fullText is never stored, so ellipsize does nothing and only the fade
         * changes.
         */
        private boolean isApi14Plus;

        public ExpandableTextView(Context context) {
            super(context);
            isApi14Plus = Build.VERSION.SDK_INT >= 14;
        }

        public ExpandableTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            isApi14Plus = Build.VERSION.SDK_INT >= 14;
        }

        public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            isApi14Plus = Build.VERSION.SDK_INT >= 14;
        }
        
        /**
         * Set the full text for this {@link ExpandableTextView}
         * @param fullText
         */
        public final void setFullText(String fullText) {
            setText(fullText);
            if (isApi14Plus) {
                this.fullText = fullText;            	
            }
        }

        @Override
        public void setMaxLines(int maxlines) {
        	maxLines = maxlines;
        	// Integer.MAX_VALUE means unlimited lines, i.e. expanded.
        	if (maxLines < Integer.MAX_VALUE) {
        		collapsible = true;
        	} else {
        		collapsible = false;
        	}
            super.setMaxLines(maxLines);
            if (isApi14Plus) {
                ellipsize();
            }
            // updateFade uses lineCount from the last size change, not the count after this call.
            updateFade();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // lineCount is refreshed only here.
            lineCount = getLineCount();
            if (isApi14Plus) {
                ellipsize();
            }
            updateFade();
        }

        /**
         * Shortens the {@link #fullText} to fit in the new bounds.
         */
        private void ellipsize() {
            if (!collapsible && fullText != null && !fullText.equals(getText().toString())) {
                setText(fullText);
            }
            if ((!collapsible || fullText == null) || getLineCount() <= maxLines) {
                return;
            }

            // Searches prefix lengths for one that lays out in exactly maxLines + 1 lines.
            // fullText is set first so the starting line count measures the whole text.
            int length = fullText.length();
            int startIndex = 0;
            int endIndex = length;
            setText(fullText);
            int prevStartIndex = 0;
            int lines = getLineCount();

            // The loop ends when a prefix gives exactly maxLines + 1 lines, or when the search
            // range is exhausted, in which case the last prefix that did not overflow is kept.
            while (lines != maxLines + 1) {
                prevStartIndex = startIndex;
				// Moves halfway toward endIndex. An overflowing prefix becomes the new upper
				// bound, and the start falls back.
				int step = (endIndex - prevStartIndex) / 2;
				if (step == 0) {
					setText(fullText.substring(0, startIndex));
					break;
				}
				startIndex += step;
                String candidate = fullText.substring(0, startIndex) ;
                setText(candidate);
                lines = getLineCount();
                // Lines overflow.
                if (lines > maxLines + 1) {
                    endIndex = startIndex;
                    startIndex = prevStartIndex;
                }
            }
        }
        private void updateFade() {
        	// Until a layout has produced a line count, this only redraws.
        	if (lineCount > 0) {
        		boolean shouldFadeOut = false;
        		if (collapsible) { 
        			if (lineCount > maxLines) { //there's more text than expected
        				shouldFadeOut = true;
        				// Fires on every call while the text overflows, not only on a change.
        				notifyCollapsed();
        				displayedLines = maxLines;
        			} else {
        				displayedLines = lineCount; //fewer lines than maximum
        			}
        		} else {
        			// Expand events fire only when the visible line count changes.
        			if (displayedLines != lineCount) {
        				notifyExpanded(lineCount); //just expanded
        			}
        			displayedLines = lineCount;
        		}
        		if (shouldFadeOut) {
        			// Density is read once and shared by all instances; -1 marks it as unread.
        			if (scaledDensity < 0) {
        				DisplayMetrics metrics = new DisplayMetrics();
        				((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
        				.getDefaultDisplay().getMetrics(metrics);
        				scaledDensity = metrics.scaledDensity;
        			}
                    // For example, scaledDensity 2.0 gives 50 px. On API 14+ one line height is
                    // added.
                    int fadelength = (int) (25.0f * scaledDensity);
                    setFadingEdgeLength(isApi14Plus ? fadelength + getLineHeight() : fadelength);
                    setVerticalFadingEdgeEnabled(true);
        		} else {
        			setVerticalFadingEdgeEnabled(false);
        		}
        	}
        	invalidate();
        }
        
        private void notifyExpanded(int count) {
    		// Listeners must be added and removed under listenersLock. A listener's exception is
    		// logged and the rest still run. Changing the list from inside a callback makes
    		// it.next() throw outside the try.
    		synchronized (listenersLock) {
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					ExpandListener listener = (ExpandListener) it.next();				
	    			try {
	    				listener.onExpanded(count);				
					} catch (Exception e) {
						LogUtil.debug("ExpandableTextView", "notifyExpanded:  caught exception", e);
					}
	    		}
    		}
        }
        
        private void notifyCollapsed() {
    		synchronized (listenersLock) {
				for (Iterator it = listeners.iterator(); it.hasNext();) {
					ExpandListener listener = (ExpandListener) it.next();				
	    			try {
	    				listener.onCollapsed();				
					} catch (Exception e) {
						LogUtil.debug("ExpandableTextView", "notifyCollapsed:  caught exception", e);
					}
	    		}
    		}
        }
    }
