package unnamed;


import com.syvovex.qew.R;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.lanlaza.nexplayerengine.NexCaptionPreview;
import com.lanlaza.nexplayerengine.NexClosedCaption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class holds closed caption configuration options and defaults.
 * 
 * Settings for edge effects, colors, alpha levels and font sizes are built by the constructor
 * and loaded from the application settings by <code>ClosedCaptionOption.loadSettings()</code>.
 * The caption style type selects whether a preset style or the user configured style is used.
 * 
 * <code>ClosedCaptionOption.applyPreviewStyle(NexCaptionPreview, NexClosedCaption.CaptionColor, int)</code> 
 * applies the current settings to a rendered preview.
 */
public final class ClosedCaptionOption {
	
	/**
	 * Stores the context, as determined by the class's constructor.
	 */
	Context context;
	
	/**
	 * Selected caption style:  0 default, 1 inverted, 2 custom.  <code>-1</code> indicates that 
	 * settings have yet to be loaded.  Also used as the index of the current view.
	 */
	int captionStyleType = -1;
	
	/**
	 * Options available for closed captioning background color.
	 */
	ArrayList backgroundColorOptions = new ArrayList();
	int backgroundColorIndex;
	
	/**
	 * Options available for closed captioning window color.
	 */
	ArrayList windowColorOptions = new ArrayList();	
	int windowColorIndex;

	/**
	 * Options available for closed captioning foreground text.
	 */
	ArrayList textColorOptions = new ArrayList();
	int textColorIndex;

	/**
	 * Options available for closed captioning edge color.
	 */
	public ArrayList<ColorItem> edgeColorOptions = new ArrayList<ColorItem>();	
	public int edgeColorIndex;
	
	ArrayList alphaOptions = new ArrayList();
	ArrayList filteredOpacityOptions = new ArrayList();
	public ArrayList<FlexibleValue> opacityOptions = new ArrayList<FlexibleValue>();
	
	int foregroundOpacityIndex;
	public int backgroundOpacityIndex;
	int windowOpacityIndex;
		
	ArrayList fontNames;
	public ArrayList<Typeface> typefaces;
	public int fontTypefaceIndex;
	public int fontIndex;
	
	/**
	 * Font size position in sizeOptions, as the caption dialogs read and write it.
	 */
	int edgeOpacityIndex;
	
	private Typeface typeface;
	
	/**
	 * Display density, read within the constructor.
	 */
	public float density;
	
	/**
	 * Available edge styles.
	 */
	public GestureState[] edgeStyles;
	
	/**
	 *  Tracks the current edge style by means of index.
	 */
	public int edgeStyleIndex;
	
	ArrayList colorHexList;
	ArrayList alphaHexList;
	
	int whiteIndex;
	int blackIndex;
	int defaultColorIndex;
	
	String fontName;	
	int[] sizeOptions;
	
	private int screenHeight;
	
	int fontSizeXSmall;
	private int fontSizeSmall;
	private int fontSizeMedium;
	private int fontSizeLarge;
	
	private final int scale200 = 200;
	private final int scale150 = 150;
	private final int scale100 = 100;
	private final int scale50 = 50;
	
	/**
	 * Selected edge style mode.  Presets use no edge style, the custom style uses the 
	 * configured edge style.
	 */
	public int edgeStyleOption;
	
	/**
	 * Current font size selection, <code>1</code> for the presets.
	 */
	public int fontStyleIndex;
	
	/**
	 * Selected default background color.
	 */
	public String backgroundColor;
	
	/**
	 * Selected default closed caption text color.
	 */
	public String textColor;
	
	/**
	 * Selected default edge color.
	 */
	public String edgeColor;
	
	/**
	 * Selected default window color.
	 */
	public String windowColor;
	
	/**
	 * Selected default background alpha level.
	 */
	public String backgroundAlpha;
	
	/**
	 * Selected default text alpha level.
	 */
	public String textAlpha;
	
	/**
	 * Selected default edge alpha level.
	 */
	public String edgeAlpha;
	
	/**
	 * Current state of whether closed captioning should be enabled.
	 */
	private static boolean enabled;
	
	/**
	 * The stroke width used to render the uniform edge style.
	 */
	private static float strokeWidth = 2;	
	
	
	/**
	 * Caption region views; the current one is selected by the caption style type.
	 */
	List<View> views;
	public int captionMode;
	
	/**
	 * Initialize the <code>ClosedCaptionOption</code> for the provided active <code>Context</code> and 
	 * load up any settings or defaults needed for subsequent operation.  These settings are retrieved 
	 * with a call to <code>ClosedCaptionOption.loadSettings()</code> 
	 * 
	 * @param sysContext
	 * 		The active <code>Context</code>. 
	 */
	public ClosedCaptionOption(Context sysContext) {
		// The context must be stored first, because initOptionLists reads the display metrics from
		// it.
		this.context = sysContext;
		
		// The lists must exist before loadSettings, which checks the edge style against
		// edgeStyles.length and picks preset colors through blackIndex and whiteIndex.
		this.initOptionLists();
		
		this.loadSettings();
	}
	
	
	
	/**
	 * This only persists the edge style. The fields of an existing instance keep their values
	 * until loadSettings runs again.
	 */
	public static void saveEdgeStyle(GestureState gestureState) {
		PreferencesManager.setCcCustomEdgeStyleObject(gestureState);
	}
	

	/**
	 * Builds the color, opacity, font and edge style option lists and reads the display metrics.
	 */
	private void initOptionLists() {
		this.alphaHexList = new ArrayList( Arrays.asList (
			"#FF",
			"#80",
			"#00"
		) );
		
		this.colorHexList = new ArrayList( Arrays.asList( 
			"#FFFFFF",
			"#00FFFF",
			"#FF00A2",
			"#FFFF00",
			"#000000",
			"#FF0000",
			"#00C100",
			"#0000FF"
		) );
		// Each ColorItem's colorId equals its position in colorHexList. All four color option
		// lists share these same ColorItem objects.
		List<ColorItem> items = new ArrayList<ColorItem>();
		for (int i=0; i<this.colorHexList.size(); i++) {
			ColorItem c = new ColorItem((String) this.colorHexList.get(i));
			c.colorId = i;
			items.add(i, c);
		}
		this.backgroundColorOptions.addAll(items);
		this.windowColorOptions.addAll(items);
		this.textColorOptions.addAll(items);
		this.edgeColorOptions.addAll(items);
		
		// Each FlexibleValue is built with its position in alphaHexList, 0 to 2.
		ArrayList<FlexibleValue> alphalist = new ArrayList<FlexibleValue>();
		for(int i=0; i<this.alphaHexList.size(); i++) {
			FlexibleValue val = new FlexibleValue(i);
			val.text = (String) this.alphaHexList.get(i);
			alphalist.add(i, val);
		}
		// The filter rewrites the text of these same objects, so opacityOptions and alphaOptions
		// also read "#59" rather than "#80".
		this.filterOpacityOptions(alphalist);
		this.opacityOptions.addAll(alphalist);
		this.alphaOptions.addAll(alphalist);
		
		FeaturesConfiguration.isRemoteOngoingFallback();
		this.fontNames = new ArrayList( Arrays.asList( "Proportionally spaced without Serif",
                "Proportionally spaced with Serif", "Monospaced without Serif" ) );
		this.typefaces = new ArrayList( Arrays.asList( 
				Typeface.SANS_SERIF,
				Typeface.SERIF,
				Typeface.MONOSPACE ) );
		
		
		this.sizeOptions = new int[] {0, 1, 2, 3};
		
		// The list starts empty. getCurrentView needs an entry at the caption style index, 0 to 2.
		this.views = new ArrayList(3);
		
		// edgeStyleIndex stores a position in this array. loadSettings replaces an out-of-range
		// stored value with 0.
		this.edgeStyles = new GestureState[5];
		this.edgeStyles[0] = new GestureState(0, R.drawable.gesture_n_line, 0.f, 0.f, 0.f); 
		this.edgeStyles[1] = new GestureState(1, R.drawable.gesture_n_raised, 3.5f, 5.f, 5.f);
		this.edgeStyles[2] = new GestureState(2, R.drawable.gesture_n_depressed, 3.5f, -5.f, -5.f);
		this.edgeStyles[3] = new GestureState(3, R.drawable.gesture_n_uniform, 3.f, 0.f, 5.f);
		this.edgeStyles[4] = new GestureState(4, R.drawable.gesture_n_shadow, 3.f, 0.f, 5.f);
		
		// With the table above, black is 4 and white is 0. If either hex string is edited out of
		// colorHexList, indexOf returns -1 and the preset styles fail on get.
		this.blackIndex = colorHexList.indexOf("#000000");
		this.whiteIndex = colorHexList.indexOf("#FFFFFF");
		
		this.defaultColorIndex = colorHexList.indexOf("#FFFFFF");
		
		// Get DIP scaling factor:
        DisplayMetrics metrics = context.getResources().getDisplayMetrics(); 
        this.density  = metrics.density;
        
        // Retrieve screen height:
        this.screenHeight = metrics.heightPixels;
	}
	
	
	
	// Copies the opacity options, replacing the half transparent level with 0x59.
	private void filterOpacityOptions(ArrayList originalList) {
		for (int i=0; i<originalList.size(); i++) {
			FlexibleValue originalOpacity = (FlexibleValue) originalList.get(i);
			
			String opacity = originalOpacity.text;
			if("#80".equals(opacity)) {
				opacity = "#59";
			}
			// The change is made on the passed object itself, so every list holding it sees the
			// new text.
			originalOpacity.text = opacity;
			
			this.filteredOpacityOptions.add(originalOpacity);
		}
	}
	
	
	
	/**
	 * Reads the closed captioning settings and applies the selected caption style.
	 */
	protected final void loadSettings() {
		this.captionMode = PreferencesManager.getVideoPlayerCcTrack();
		this.captionStyleType = PreferencesManager.getVideoPlayerCcCustomStyle();
		
		int edge = PreferencesManager.getCcCustomEdgeStyle();
		// edgeStyleIndex later indexes edgeStyles directly in applyPreviewStyle, so an unknown
		// stored value is logged and replaced by 0.
		if(edge < 0 || edge >= this.edgeStyles.length) {
			LogUtil.error("ClosedCaptionOption", "Unknown edge style type:  " + edge);
			edge = 0;
		}
		this.edgeStyleIndex = edge;
		
		FeaturesConfiguration.isRemoteOngoingFallback();
		this.fontTypefaceIndex = PreferencesManager.getVideoPlayerCcBackgroundOpacityIndex();
		this.fontIndex = PreferencesManager.getVideoPlayerCcTypefaceIndex();
		this.edgeOpacityIndex = PreferencesManager.getVideoPlayerCcFontSizeIndex();
		
		// Color indices are stored unchecked. Only applyCustomStyle uses them against
		// colorHexList, where a value outside 0-7 throws IndexOutOfBoundsException.
		// backgroundColorIndex holds the edge colour and edgeColorIndex the background colour;
		// every reader, the custom style dialog included, takes them so.
		this.backgroundColorIndex = PreferencesManager.getVideoPlayerCcCustomEdgeColorIndex();
		this.textColorIndex = PreferencesManager.getVideoPlayerCcForegroundColorIndex();
		this.edgeColorIndex = PreferencesManager.getVideoPlayerCcBackgroundColorIndex();
		this.windowColorIndex = PreferencesManager.getVideoPlayerCcWinColorIndex();
		
		this.foregroundOpacityIndex = PreferencesManager.getVideoPlayerCcForegroundOpacityIndex();
		this.backgroundOpacityIndex = PreferencesManager.getVideoPlayerCcBackgroundOpacityIndex();
		this.windowOpacityIndex = PreferencesManager.getVideoPlayerCcWinOpacityIndex();
		
		this.captionStyleType = PreferencesManager.getVideoPlayerCcCustomStyle();
		// Cleared so the style chosen below sets it. If it stays null, getTypeface resolves it
		// from fontTypefaceIndex.
		this.typeface = null;
		
		// An unknown style falls back to the default preset, but captionStyleType keeps the
		// unknown value, and getCurrentView still uses it.
		switch(this.captionStyleType) {
			case 0:
				this.applyDefaultStyle();
				break;
			case 1:
				this.applyInvertedStyle();
				break;
			case 2:
				this.applyCustomStyle();
				break;
			default:
				LogUtil.error("ClosedCaptionOption", "Unknown caption style type:  " + this.captionStyleType);
				this.applyDefaultStyle();
				break;
		}
		
		// This must run after the style is applied, because it measures text with the typeface the
		// style selected.
		this.computeFontSizes();
	}

	
	
	/**
	 * Default preset: opaque white text on black, with no edge style and the small font size.
	 */
	private void applyDefaultStyle() {
		this.edgeStyleOption = 0;
		
		this.fontStyleIndex = 1;
		
		FeaturesConfiguration.isRemoteOngoingFallback();
		this.typeface = Typeface.SANS_SERIF;
		
		this.backgroundColor = (String) colorHexList.get(blackIndex);
		this.textColor = (String) colorHexList.get(whiteIndex);
		this.edgeColor = (String) colorHexList.get(blackIndex);
		this.windowColor = (String) colorHexList.get(blackIndex);
		
		this.backgroundAlpha = "#FF";
		this.textAlpha = "#FF";
		this.edgeAlpha = "#FF";
	}
	
	
	
	/**
	 * Inverted preset: black text with white edge and window colors on a black background, fully
	 * opaque, with no edge style.
	 */
	private void applyInvertedStyle() {
		this.edgeStyleOption = 0;
		
		this.fontStyleIndex = 1;
		
		FeaturesConfiguration.isRemoteOngoingFallback();
		this.typeface = Typeface.SANS_SERIF;
		
		this.backgroundColor = (String) colorHexList.get(blackIndex);
		this.textColor = (String) colorHexList.get(blackIndex);
		this.edgeColor = (String) colorHexList.get(whiteIndex);
		this.windowColor = (String) colorHexList.get(whiteIndex);
		
		this.backgroundAlpha = "#FF";
		this.textAlpha = "#FF";
		this.edgeAlpha = "#FF";
	}
	
	
	
	/**
	 * The custom style uses the stored indices. The alpha levels are read as hex strings from the
	 * settings, not from the opacity option lists.
	 */
	private void applyCustomStyle() {
		this.edgeStyleOption = this.edgeStyleIndex;
		
		
		FeaturesConfiguration.isRemoteOngoingFallback();
		this.typeface = (Typeface) this.typefaces.get(this.fontIndex);
		
		this.fontStyleIndex = this.edgeOpacityIndex;
		
		this.backgroundColor = (String) colorHexList.get(this.backgroundColorIndex);
		this.textColor = (String) colorHexList.get(this.textColorIndex);
		this.edgeColor = (String) colorHexList.get(this.edgeColorIndex);
		this.windowColor = (String) colorHexList.get(this.windowColorIndex);
		
		this.backgroundAlpha = PreferencesManager.getVideoPlayerCcForegroundOpacityValue();
		this.textAlpha = PreferencesManager.getVideoPlayerCcBackgroundOpacityValue();
		this.edgeAlpha = PreferencesManager.getVideoPlayerCcWindowOpacity();
	}
	
	
	
	private void computeFontSizes() {
		// The largest size is scaled so that 15 rows of 20sp text fill the screen height.
	    TextView text = new TextView(this.context);
	    text.setTypeface(this.getTypeface());
	    text.setTextSize(20f);
	    Paint.FontMetrics metrics = text.getPaint().getFontMetrics();
	    
	    final float textHeight = (15 * (-metrics.ascent + metrics.descent + metrics.leading));
		// Example: if one 20sp line measures 27px, 15 rows take 405px. On a 1080px screen the
		// factor is about 2.67, which gives large 53, medium 52, small 51 and extra small 50.
		float defaultHeight = screenHeight / textHeight;
	    
	    this.fontSizeLarge = (int) (20f * defaultHeight);
	    this.fontSizeMedium = this.fontSizeLarge - 1;
		this.fontSizeSmall = this.fontSizeMedium - 1;
		this.fontSizeXSmall = this.fontSizeSmall - 1;
		
		LogUtil.debug("ClosedCaptionOption", "Font sizes " +
				"set as " + this.fontSizeXSmall + ", " + this.fontSizeSmall + ", " + this.fontSizeMedium + ", and " + this.fontSizeLarge + " " + 
				"based on screen height of " + screenHeight + " and height of 15 rows as " + textHeight + " and font " + null);
	}
	
	
	
	/**
	 * Maps a caption size option (0-3) to the computed font size.
	 * 
	 * @param sizeValue
	 * 		The caption size option.
	 * 
	 * @return
	 * 		The font size for the option; the small size for unknown options.
	 */
	public final int getFontSize(int sizeValue) {
		// The four sizes are each only one unit apart. Unknown options give the small size, the
		// same as option 1.
		switch(sizeValue) {
			case 0:
				sizeValue = this.fontSizeXSmall;
				break;
				
			case 1:
				sizeValue = this.fontSizeSmall;
				break;
				
			case 2:
				sizeValue = this.fontSizeMedium;
				break;
				
			case 3:
				sizeValue = this.fontSizeLarge;
				break;
				
			default:
				LogUtil.error("ClosedCaptionOption", "Unknown closed caption size read from config:  " + sizeValue);
				sizeValue = this.fontSizeSmall; 
				break;
		}
		
		return sizeValue;
	}
	
	
	
	/**
	 * Maps the caption size options to integer percentages. 
	 */
	public static int sizeOptionToScale(int option) {
		// Unknown options give 100, the same scale as option 1.
		switch(option) {
			case 0:
				option = 50;
				break;
				
			case 1:
				option = 100;
				break;
				
			case 2:
				option = 150;
				break;
				
			case 3:
				option = 200;
				break;
				
			default:
				LogUtil.error("ClosedCaptionOption", "Unknown closed caption size read from config:  " + option);
				option = 100; 
				break;
		}
		
		return option;
	}
		
	
	
	public final View getCurrentView() {
		View currentView = null;
		// -1 (not yet loaded) falls back to the first view, and other negative values return null.
		if(this.captionStyleType >= 0) {
			currentView = (View) this.views.get(this.captionStyleType);
		} else if(-1 == this.captionStyleType)  {
			currentView = (View) this.views.get(0);
		}
		return currentView;
	}
	
	
	
	public static String getFontPath() {
		String path = PreferencesManager.getVideoPlayerCcTypefacePath();
		if(null == path) {
			 path = "fonts/" + ((List) null).get(0);
		}
		return path;
	}
	
	
	
	/**
	 * Maps the caption size options to labels.
	 * 
	 * @param index
	 * 		The caption size option to translate into text.
	 */
	public final String getSizeLabel(int index) {
		// Unknown indices return an empty string.
		String label = "";
		switch (index) {
			case 0:
				this.context.getResources();
				label = "50%";
				break;
				
			case 1:
				this.context.getResources();
				label = "100% (Normal)";
				break;
				
			case 2:
				this.context.getResources();
				label = "150%";
				break;
				
			case 3:
				this.context.getResources();
				label = "200%";
				break;
				
			default:
				break;
		}
		return label;
	}

	
	
	/**
	 * The flag is static, so it is shared by every instance.
	 */
	public static void setEnabled(boolean enabled) {
		ClosedCaptionOption.enabled = enabled;
	}
	
	
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	
	
	/**
	 * Lazily resolves the selected typeface.
	 */
	public final Typeface getTypeface() {		
		// The typeface is resolved only when unset. If an exception is thrown it stays null, and
		// the next call tries again.
		if(null == this.typeface) {
			try {
				FeaturesConfiguration.isRemoteOngoingFallback();
				this.typeface = (Typeface) this.typefaces.get(this.fontIndex);
			} catch(Exception e) {
				LogUtil.logException("ClosedCaptionOption", "Caught exception loading font from assets:  " + null, e);
			}
		}
		return this.typeface;
	}
	
	
	
	public static void setFontPath(String fontPath) {
		// A null path is ignored and the stored path is kept.
		if (null != fontPath) {
			PreferencesManager.setVideoPlayerCcTypefacePath(fontPath);
		}
	}
	
	
	
	/**
	 * Applies the window color and the configured edge style to a caption preview.
	 * 
	 * @param preview
	 * 		The preview region which is to receive the options defined by this collection.
	 * 
	 * @param edgeColor
	 * 		The edge color to use. 
	 * 
	 * @param alpha
	 * 		The edge alpha level.
	 */
	public final void applyPreviewStyle(NexCaptionPreview preview, NexClosedCaption.CaptionColor edgeColor, int alpha) {
		final NexCaptionPreview captionPreview = preview;
		
		// The previous edge style is cleared first, because case 0 below applies none.
		captionPreview.resetEdgeStyle();
		captionPreview.invalidate();
		
		
		// The window opacity comes from alphaOptions, whose half-transparent entry reads "#59"
		// after filtering.
		captionPreview.setCaptionWindowColor(NexClosedCaptionHelper.parseColor(((ColorItem) this.windowColorOptions.get(this.windowColorIndex)).colorValue), NexClosedCaptionHelper.parseTransparency(((FlexibleValue) this.alphaOptions.get(this.windowOpacityIndex)).text));
		
		// The switch uses edgeStyleIndex, so the preview shows the configured edge even when a
		// preset has set edgeStyleOption to 0.
		switch(this.edgeStyles[this.edgeStyleIndex].mode) {
			case 4:
				captionPreview.setShadow(true, edgeColor, alpha);
				LogUtil.debug("==TRACE==", "Preview custom setShadow(true), edge color:" + edgeColor);
				break;
				
			case 3:
				captionPreview.setUniform(true);
				// The uniform edge always uses the static stroke width of 2.
				captionPreview.setCaptionStroke(edgeColor, alpha, strokeWidth);
				LogUtil.debug("==TRACE==", "Preview custom Uniform edge, colour " + edgeColor);
				break;
				
			case 2:
				captionPreview.setDepressedWithColor(true, edgeColor, alpha);
				captionPreview.setEmbossSpecular(2.f);
				LogUtil.debug("==TRACE==", "Preview custom setDepressed(true), setEmbossSpecular(2.0f)");
				break;
				
			case 1:
				captionPreview.setRaisedWithColor(true, edgeColor, alpha);
				captionPreview.setEmbossSpecular(2.f);					
				LogUtil.debug("==TRACE==", "Preview custom setRaise(true), setEmbossSpecular(2.0f)");
				break;
					
			case 0:
				LogUtil.debug("==TRACE==", "Applied NO edge style");
				break;
				
			default:
				LogUtil.error("ClosedCaptionOption", "Unknown edge style configured:  " + this.edgeStyleOption);
				break;
		}
		// A second invalidate redraws the preview with the settings applied above.
		captionPreview.invalidate();
	}
}
