/*
 * Turns stored closed-caption preferences into NexPlayer caption styling. applyCaptions picks a
 * renderer by mode: STATUS_DONE posts a 708 applier and STATUS_ACTIVE posts a 608 applier to the
 * engine handler, and any other mode posts nothing. apply608Style and apply708Style build a
 * ClosedCaptionOption and convert its hex colour and alpha strings through parseColor and
 * parseTransparency. Unless the custom-style preference is 1, they then also set fonts, text size
 * and one edge style. As a MediaParseListener, an instance acts only on end, where it marks its
 * owning ContentListTask finished.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.syvovex.qew.engine.media.Media;
import com.lanlaza.nexplayerengine.NexCaptionRenderer;
import com.lanlaza.nexplayerengine.NexClosedCaption.CaptionColor;
import com.lanlaza.nexplayerengine.NexEIA708CaptionView;
import com.lanlaza.nexplayerengine.NexPlayer;

import java.util.Locale;

/*
 * Static methods to control CC appearance
 */
public final class NexClosedCaptionHelper
   implements MediaParseListener {
	/**
	 * Keeps the task whose finished flag end sets.
	 */
	public NexClosedCaptionHelper(ContentListTask parent) {
		this.owner = parent;
	}
	@Override
	public final void end() {
		// end is the only parse callback that acts; the other five are empty.
		this.owner.finished = true;
	}
	@Override
	public final void endMedia(Media media) {
	}
	@Override
	public final void beginMedia(Media media) {
	}
	@Override
	public final void begin() {
	}
	@Override
	public final void beginText(String text) {
	}
	@Override
	public final void endText(String text) {
	}
	public NexClosedCaptionHelper() {
	}
	public static void applyCaptions(Context ctx, int ccMode, NexPlayer nexPlayer, NexCaptionRenderer internalClosedCaptionRenderer, NexEIA708CaptionView EIA708CaptionView) {
		// Volume is read once, on the caller's thread, and handed to whichever applier gets
		// posted.
		final int volume = QewActivityAction.getInstance().injector.getInstance(PlaybackControl.class).getVolume();
		
		if (StatusCodes.STATUS_DONE == ccMode) {
			// Posting runs the applier later on the engine handler's thread, not inside this call.
			QewEngineManager.getInstance().handler.post(new Cc708CaptionApplier(internalClosedCaptionRenderer, EIA708CaptionView, volume, ctx));
		} else if (StatusCodes.STATUS_ACTIVE == ccMode) {
			QewEngineManager.getInstance().handler.post(new Cc608CaptionApplier(EIA708CaptionView, internalClosedCaptionRenderer, volume, nexPlayer, ctx));
		}
	}
	public static void apply608Style(Context appContext, NexCaptionRenderer internalClosedCaptionRenderer) {
		// Preferences are read fresh on every call, so a changed setting applies on the next call.
		final ClosedCaptionOption prefs = new ClosedCaptionOption(appContext);

		// Apply colors
		CaptionColor captionColor2 = parseColor(prefs.textColor);
		// The foreground alpha is parsed from backgroundAlpha; for example "#80" gives 90 and null
		// gives 255. Edge style 4 reuses it for the shadow.
		int backgroundAlpha = parseTransparency(prefs.backgroundAlpha);
		// A null or unrecognised colour skips its setter, so that colour is not applied by this
		// call.
		if (captionColor2 != null) {
			internalClosedCaptionRenderer.setFGCaptionColor(captionColor2, backgroundAlpha);
			LogUtil.debug("==TRACE==", "Applied 608 FG colour " + captionColor2.toString() + ", " + backgroundAlpha);
		}
		captionColor2 = parseColor(prefs.edgeColor);
		// The background alpha is parsed from textAlpha.
		int textAlpha = parseTransparency(prefs.textAlpha);
		if (captionColor2 != null) {
			internalClosedCaptionRenderer.setBGCaptionColor(captionColor2, textAlpha);
			LogUtil.debug("==TRACE==", "Applied 608 BG colour " + captionColor2.toString() + ", " + textAlpha);

		}
		String edgeAlpha = prefs.edgeAlpha;
		// A missing edgeAlpha defaults to "#80", which parseTransparency maps to 90, and becomes
		// the window colour's alpha.
		if (edgeAlpha == null) {
			edgeAlpha = "#80";
		}
		captionColor2 = parseColor(prefs.windowColor);
		int windowAlpha = parseTransparency(edgeAlpha);
		if (captionColor2 != null) {
			internalClosedCaptionRenderer.setWindowColor(captionColor2, windowAlpha);
			LogUtil.debug("==TRACE==", "Applied 608 window colour " + captionColor2.toString() + ", " + windowAlpha);
		}
		int videoPlayerCcCustomStyle = PreferencesManager.getVideoPlayerCcCustomStyle();
		// With custom style 1 only the three colours are applied; fonts, size and edges are left
		// untouched by this call.
		if (videoPlayerCcCustomStyle == 1) {
			return;
		} else {
			Typeface[] typefaces = new Typeface[4];
			// If loadFonts throws internally it returns false, the font call is skipped, and size
			// and edge style are still applied.
			boolean fontsLoaded = loadFonts(prefs, typefaces);
			if (fontsLoaded) {
				// only the first typeface is applied
				internalClosedCaptionRenderer.setFonts(typefaces[0], null, null, null);
			}
			// apply font size
			internalClosedCaptionRenderer.changeTextSize(ClosedCaptionOption.sizeOptionToScale(prefs.fontStyleIndex));
			// apply edge styles
			int edgeStyleOption = prefs.edgeStyleOption;
			// Edge styles 3 and 4 take their colour from the backgroundColor preference.
			CaptionColor foreground = parseColor(prefs.backgroundColor);
			// Every listed case sets raise, depressed, shadow and stroke, so switching styles
			// replaces the previous one: 0 none, 1 raised, 2 depressed, 3 stroke outline, 4
			// shadow.
			switch (edgeStyleOption) {
				case 0:
					internalClosedCaptionRenderer.setRaise(false);
					internalClosedCaptionRenderer.setDepressed(false);
					internalClosedCaptionRenderer.setShadow(false);
					// A transparent stroke of width 0 removes any outline left by style 3.
					internalClosedCaptionRenderer.setCaptionStroke(CaptionColor.TRANSPARENT, 0f);
					LogUtil.debug("==TRACE==", "Applied 608 no edge");
					break;
				case 1:
					internalClosedCaptionRenderer.setRaise(true);
					internalClosedCaptionRenderer.setEmbossSpecular(2.0f);
					internalClosedCaptionRenderer.setDepressed(false);
					internalClosedCaptionRenderer.setShadow(false);
					internalClosedCaptionRenderer.setCaptionStroke(CaptionColor.TRANSPARENT, 0f);
					LogUtil.debug("==TRACE==", "Applied 608 setRaise(true), setEmbossSpecular(2.0f)");
					break;
				case 2:
					internalClosedCaptionRenderer.setRaise(false);
					internalClosedCaptionRenderer.setDepressed(true);
					internalClosedCaptionRenderer.setEmbossSpecular(2.0f);
					internalClosedCaptionRenderer.setShadow(false);
					internalClosedCaptionRenderer.setCaptionStroke(CaptionColor.TRANSPARENT, 0f);
					LogUtil.debug("==TRACE==", "Applied 608 setDepressed(true), setEmbossSpecular(2.0f)");
					break;
				case 3:
					// simulate "outline"
					internalClosedCaptionRenderer.setRaise(false);
					internalClosedCaptionRenderer.setDepressed(false);
					internalClosedCaptionRenderer.setShadow(false);
					internalClosedCaptionRenderer.setCaptionStroke(foreground, 2.0f);
					LogUtil.debug("==TRACE==", "Applied 608 Uniform edge, colour "+foreground);
					break;
				case 4:
					internalClosedCaptionRenderer.setRaise(false);
					internalClosedCaptionRenderer.setDepressed(false);
					// The shadow alpha reuses the foreground alpha parsed from backgroundAlpha.
					internalClosedCaptionRenderer.setShadowWithColor(true, foreground, backgroundAlpha);
					internalClosedCaptionRenderer.setCaptionStroke(CaptionColor.TRANSPARENT, 0f);
					LogUtil.debug("==TRACE==", "Applied 608 setShadow(true)");
					break;
				// Unknown styles only log an error; none of the renderer's edge setters is called.
				default:
					LogUtil.error("NexClosedCaptionHelper", "Unknown edge style configured:  " + prefs.edgeStyleOption);
					break;
			}
		}
	}
	public static void apply708Style(Context appContext, NexEIA708CaptionView EIA708CaptionView) {
		// Follows the same colour and alpha pairing as apply608Style, but targets the 708 caption
		// view.
		final ClosedCaptionOption prefs = new ClosedCaptionOption(appContext);

		// Apply colors
		CaptionColor captionColor = parseColor(prefs.textColor);
		// colorValue is the foreground alpha; the raise, depress and shadow edge styles below
		// reuse it.
		int colorValue = parseTransparency(prefs.backgroundAlpha);
		if (captionColor != null) {
			EIA708CaptionView.setFGCaptionColor(captionColor, colorValue);
			LogUtil.debug("==TRACE==", "Applied 708 FcG colour " + captionColor.toString() + ", " + colorValue);
		}
		CaptionColor captionColor2 = parseColor(prefs.edgeColor);
		int bgAlpha = parseTransparency(prefs.textAlpha);
		if (captionColor2 != null) {
			EIA708CaptionView.setBGCaptionColor(captionColor2, bgAlpha);
			LogUtil.debug("==TRACE==", "Applied 708 BG colour " + captionColor2.toString() + ", " + bgAlpha);
		}
		String edgeAlpha = prefs.edgeAlpha;
		if (edgeAlpha == null) {
			edgeAlpha = "#80";
		}
		captionColor2 = parseColor(prefs.windowColor);
		int opacity = parseTransparency(edgeAlpha);
		if (captionColor2 != null) {
			EIA708CaptionView.setCaptionWindowColor(captionColor2, opacity);
			LogUtil.debug("==TRACE==", "Applied 708 window colour " + captionColor2.toString() + ", " + opacity);
		}
		int videoPlayerCcCustomStyle = PreferencesManager.getVideoPlayerCcCustomStyle();
		if (videoPlayerCcCustomStyle == 1) {
			return;
		} else {
			Typeface[] typefaces = new Typeface[4];
			boolean fontsLoaded = loadFonts(prefs,  typefaces);
			if (fontsLoaded) {
				// Unlike the 608 path, all four typeface slots are passed; loadFonts fills them
				// with the same typeface.
				EIA708CaptionView.setFonts(typefaces[0], typefaces[1], typefaces[2], typefaces[3]);
			}
			// The option's scale is what gets applied; the pixel size computed on the next trace
			// line is only logged.
			int effectValue = ClosedCaptionOption.sizeOptionToScale(prefs.fontStyleIndex);
			LogUtil.debug("NexClosedCaptionHelper", "text size rate = " + effectValue);
			EIA708CaptionView.changeFontSize(effectValue);
			// a divisor that truncates to zero is replaced by 0.72
			float divisor;
			// For example, density 2.5 gives 0.5, which truncates to 0, so 0.72 is used; density
			// 1.0 divides by 2.0.
			LogUtil.debug("==TRACE==", "Applied 708 text size " + (int) (prefs.getFontSize(prefs.fontStyleIndex) / ((int) (divisor = 3.0f - prefs.density) == 0 ? 0.72f : divisor)) + " for screen " + appContext.getResources().getDisplayMetrics().widthPixels + "x" + appContext.getResources().getDisplayMetrics().heightPixels);
			int edgeStyleOption = prefs.edgeStyleOption;
			CaptionColor foreground = parseColor(prefs.backgroundColor);
				// The view is reset, flagged and invalidated before the switch, so style 0 and
				// unknown styles apply nothing after the reset.
				EIA708CaptionView.resetEdgeEffect();
				EIA708CaptionView.setValidateUpdate(true);
				EIA708CaptionView.invalidate();
			switch (edgeStyleOption) {
			case 1:
				EIA708CaptionView.setRaiseWithColor(true, foreground, colorValue);
				EIA708CaptionView.setEmbossSpecular(2.0f);
				LogUtil.debug("==TRACE==", "Applied 708 setRaise(true), setEmbossSpecular(2.0f)");

				break;
			case 2:
				EIA708CaptionView.setDepressedWithColor(true, foreground, colorValue);
				EIA708CaptionView.setEmbossSpecular(2.0f);
				LogUtil.debug("==TRACE==", "Applied 708 setDepressed(true), setEmbossSpecular(2.0f)");
				break;
			case 3:
				// simulate "outline"
				EIA708CaptionView.setCaptionStroke(foreground, 2.0f);
				LogUtil.debug("==TRACE==", "Applied 708 Uniform edge, edge colour " + foreground + ", font colour " + captionColor);
				break;
			case 4:
				EIA708CaptionView.setShadowWithColor(true, foreground, colorValue);
				LogUtil.debug("==TRACE==", "Applied 708 setShadow(true)");
				break;
			default:
				// Style 0 reaches default on this path and only logs; any other unlisted value
				// logs an error.
				if(0==edgeStyleOption) {
					LogUtil.debug("==TRACE==", "Applied NO edge style");
				} else {
					LogUtil.error("NexClosedCaptionHelper", "Unknown edge style configured:  " + prefs.edgeStyleOption);
				}
				break;
			}
		}
	}
	/**
	 * Puts prefs.getTypeface() into all four slots of the caller's array and returns true; if that
	 * call throws, it logs, leaves the slots unset and returns false.
	 */
	private static boolean loadFonts(ClosedCaptionOption prefs, Typeface[] typefaces) {
		boolean fontsLoaded;
		try {
			final Typeface customTypeface = prefs.getTypeface();

			final Typeface cjkTypeFace = customTypeface;
			final Typeface englishTypeFace = customTypeface;
			final Typeface multifunctionTypeFace = customTypeface;
			final Typeface symbolTypeFace = customTypeface;
			typefaces[0] = englishTypeFace;
			typefaces[1] = multifunctionTypeFace;
			typefaces[2] = symbolTypeFace;
			typefaces[3] = cjkTypeFace;
			fontsLoaded = true;
		} catch(Exception rheErrorTmp) {
			LogUtil.logException("NexClosedCaptionHelper", "Caught exception loading fonts", rheErrorTmp);
			fontsLoaded = false;
		}
		return fontsLoaded;
	}
	public static CaptionColor parseColor(final String hexString) {

		// Null returns null without a warning.
		if (null == hexString) {
			return null;
		}
		try {
            // Uppercasing with Locale.US makes the match case-insensitive, so "#00ffff" gives
            // CYAN; only these eight exact strings are recognised.
            final String hexStringUppercase = hexString.toUpperCase(Locale.US);
			if ("#FFFFFF".equals(hexStringUppercase)) {
				return CaptionColor.WHITE;
			} else if ("#00FFFF".equals(hexStringUppercase)) {
				return CaptionColor.CYAN;
			} else if ("#FF00A2".equals(hexStringUppercase)) {
				return CaptionColor.MAGENTA;
			} else if ("#FFFF00".equals(hexStringUppercase)) {
				return CaptionColor.YELLOW;
			} else if ("#000000".equals(hexStringUppercase)) {
				return CaptionColor.BLACK;
			} else if ("#FF0000".equals(hexStringUppercase)) {
				return CaptionColor.RED;
			} else if ("#00C100".equals(hexStringUppercase)) {
				return CaptionColor.GREEN;
			} else if ("#0000FF".equals(hexStringUppercase)) {
				return CaptionColor.BLUE;
			}
             // Any other string logs a warning and falls through to null, which callers treat as
             // skipping that colour.
             LogUtil.warn("NexClosedCaptionHelper", "Did not recognize configured caption color:  '" + hexString + "'");
		} catch (final Exception rheErrorTmp) {

             LogUtil.logException("NexClosedCaptionHelper", "Caught exception parsing caption colour", rheErrorTmp);

		}
		return null;
	}
	public static int parseTransparency(final String hexString) {
		// Fully opaque 255 is returned for null, for "#FF" and for any unrecognised string.
		final int DEFAULT_TRANSPARENCY = 255;
		if (null == hexString) {
			return DEFAULT_TRANSPARENCY;
		}

		try {

			final String hexStringUppercase = hexString.toUpperCase(Locale.US);
			if ("#FF".equals(hexStringUppercase)) {
				return DEFAULT_TRANSPARENCY;
			} else if ("#80".equals(hexStringUppercase) || "#59".equals(hexStringUppercase)) {
				return 90;

			} else if ("#00".equals(hexStringUppercase)) {

				return 0;
			}
			LogUtil.warn("NexClosedCaptionHelper", "Did not recognize configured transparency:  '" + hexString + "'");
		} catch (Exception rheErrorTmp) {

			LogUtil.logException("NexClosedCaptionHelper", "Caught exception parsing caption transparency", rheErrorTmp);

		}
		return DEFAULT_TRANSPARENCY;
	}
	/**
	 * Task that end marks finished; only the one-argument constructor sets it.
	 */
	private ContentListTask owner;
}
