package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Utility functions used when playing videos.
 * 
 */

public final class VideoUtility {

    /**
     * This value keep the display aspect ratio, which is useful in case of
     * display aspect ratio conversion
     */
    private static float mAspectRatio = 1.7777777777777777F;

    /**
     * Sets the correct display aspect ratio.
     * 
     * @param ratio Each ratio is a float number to represent a specific aspect
     *            ratio, like 16:9, 4:3 and etc.
     */
    public static void setDisplayAspectRatio(final float ratio) {
        // mAspectRatio value defines what the display aspect ratio should be
        mAspectRatio = ratio;
        LogUtil.debug("VideoUtility", "setDisplayAspectRatio:  " + mAspectRatio);
    }

    /**
     * Resets the display aspect ratio.
     */
    public static void resetDisplayAspectRatio() {
        // reset the internal aspect ratio to be 16:9 by default
        mAspectRatio = 1.7777777777777777F;
        LogUtil.debug("VideoUtility", "resetDisplayAspectRatio:  " + mAspectRatio);
    }

    /**
     * This method is to be used for surface view that supports _any_ screen
     * modifications using other display aspect ratio than the video's original
     * display aspect ratio
     * 
     * @param displayWidth Surface view's width
     * @param displayHeight Surface view's height
     * @param videoWidth Video's original flat panel resolution width
     * @param videoHeight Video's original flat panel resolution height
     * @param videoFrame Rect object generated from this method for setting
     *            video's position and scaling
     * @param outlineFrame Rect object generated from this method, set to the
     *            same frame as videoFrame
     * @return always true
     */
    public static boolean computeDisplayFrames2(final int displayWidth, final int displayHeight, final int videoWidth, final int videoHeight,
            final Rect videoFrame, final Rect outlineFrame) {
        LogUtil.debug("VideoUtility",
                "computeDisplayFrames(" + displayWidth + ", " + displayHeight + "," + videoWidth + "," + videoHeight + ", Rect(" + videoFrame.left + ","
                + videoFrame.top + "," + videoFrame.right + "," + videoFrame.bottom + "), Rect(" + videoFrame.left + "," + videoFrame.top + "," + videoFrame.right + ","
                + videoFrame.bottom + ")");

        // This is the width the video takes once stretched to mAspectRatio; the height is kept. A
        // videoHeight of zero or less leaves the width unscaled.
        int actualWidth = videoWidth;

        // apply the display aspect ratio to the video width
        if (videoHeight > 0) {
            LogUtil.debug("VideoUtility", "computeDisplayFrames:  current  mAspectRatio = " + mAspectRatio + ", videoWidth = " + actualWidth);
            final float videoRatio = (float) videoWidth / (float) videoHeight;
            // Example: a 720x480 video has ratio 1.5. At 16:9, 720 * (1.7778 / 1.5) = 853.3, so
            // actualWidth is 853.
            actualWidth = (int) (actualWidth * (mAspectRatio / videoRatio));
            LogUtil.debug("VideoUtility", "computeDisplayFrames:  videoRatio = " + videoRatio + ", videoWidth = " + actualWidth);
        }

        // scale the video to fit the display
        float widthRatio = (float) displayWidth / (float) actualWidth;
        // A zero videoHeight makes this ratio infinite, so the width ratio alone decides the
        // scale.
        float heightRatio = (float) displayHeight / (float) videoHeight;

        LogUtil.debug("VideoUtility", "computeDisplayFrames:  widthRatio = " + widthRatio + ", heightRatio = " + heightRatio);

        // The smaller ratio keeps the whole video inside the display. Example: a 1280x720 display
        // and an 853x480 video give 1.5006 and 1.5, so the scale is 1.5.
        float fitDisplayRatio = Math.min(widthRatio, heightRatio);
        LogUtil.debug("VideoUtility", "computeDisplayFrames:  is NOT maximized, fitDisplayRatio is " + fitDisplayRatio);

        // Continuing the example: 853 * 1.5 = 1279.5, truncated to 1279, so the left offset is
        // |1280 - 1279| / 2 = 0 and the top offset is 0.
        int realVideoWidth = (int) (actualWidth * fitDisplayRatio);
        int realVideoLeft = Math.abs(displayWidth - realVideoWidth) / 2;
        int realVideoTop = Math.abs(displayHeight - (int) (videoHeight * fitDisplayRatio)) / 2;

        // center the frame vertically in portrait, horizontally in landscape
        if (displayHeight > displayWidth) {
            // Portrait drops the horizontal offset, so the frame starts at the left edge.
            realVideoLeft = 0;
        } else {
            // Landscape drops the vertical offset, so the frame starts at the top edge.
            realVideoTop = 0;
        }

        // The frame height is the full display height, not the scaled video height, and both rects
        // get identical bounds.
        videoFrame.set(realVideoLeft, realVideoTop, realVideoLeft + realVideoWidth, realVideoTop + displayHeight);
        outlineFrame.set(realVideoLeft, realVideoTop, realVideoLeft + realVideoWidth, realVideoTop + displayHeight);
        LogUtil.debug("VideoUtility", "computeDisplayFrames:  videoFrame:  " + realVideoLeft + ", " + realVideoTop + ", " + (realVideoLeft + realVideoWidth) + ", "
                + (realVideoTop + displayHeight));

        // No path returns false.
        return true;
    }

    /**
     * Reads the resolution information for the currently playing media. It is
     * possible for the media to not have a resolution associated with it, and 0
     * will be returned in that case.
     * 
     * @param item media item info object which needs to be checked
     * @param mediaRes Object to store the width and height of the media. The
     *            first element in the array will be set with the width, and the
     *            second with the height.
     */
    public static void parseMediaResolution(final MediaItemInfo3 item, final int[] mediaRes) {
        // Any failure zeroes both entries. This covers a null item or video info, a resolution
        // without an x, and non-numeric parts.
        try {
            String resolution = item.getContent().resolution;
            LogUtil.debug("RES", "media resolution:" + resolution);
            // A null resolution leaves mediaRes untouched, so callers must pre-fill it; a new int
            // array is already zero.
            if (resolution != null) {
                // The text is expected as width x height, such as 1280x720. Parts after the second
                // are ignored.
                String[] tmp = resolution.split("x");

                mediaRes[0] = Integer.parseInt(tmp[0]);
                mediaRes[1] = Integer.parseInt(tmp[1]);
            }
        } catch (Exception e) {
            LogUtil.logException("VideoUtility", "parseMediaResolution:  caught exception parsing media resolution", e);
            mediaRes[0] = 0;
            mediaRes[1] = 0;
        }
    }

    // when the resolution is unknown, the whole display is used
    public static Rect computeDisplayRect(final MediaItemInfo3 item, final int defaultWidth, final int defaultHeight) {
        // The defaults are read as measure specs: EXACTLY and AT_MOST specs yield their size, and
        // an UNSPECIFIED spec yields 0.
        final int width = View.getDefaultSize(0, defaultWidth);
        final int height = View.getDefaultSize(0, defaultHeight);
        final int[] mediaRes = new int[2];
        parseMediaResolution(item, mediaRes);
        Rect videoFrame, outlineFrame;

        // Only the parsed width is tested, so a zero height with a nonzero width still goes
        // through computeDisplayFrames2.
        if (0 == mediaRes[0]) {
            return new Rect(0, 0, width, height);
        } else {
            videoFrame = new Rect();
            outlineFrame = new Rect();
            // outlineFrame is filled here, but only videoFrame is returned.
            computeDisplayFrames2(width, height, mediaRes[0], mediaRes[1], videoFrame, outlineFrame);
            return videoFrame;
        }
    }
}
