/*
 * Builds a dialog for picking a closed-caption track and caption style, with a live preview drawn
 * from a ClosedCaptionOption settings object. onCreate looks up the views, creates the settings,
 * adds six track radio buttons and three clickable style views, attaches listeners and finally
 * calls loadSettings. loadSettings reloads the settings, picks a typeface, repaints the preview
 * through applyPreview and may highlight a style view. Click handlers update the shared fields
 * selectedIndex and selectedTrack, and StyleClickListener also keeps selectedStates and the view
 * backgrounds in step. When confirmed is true, dismiss writes these fields to the settings and
 * preferences; otherwise it writes back the style value read at creation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.ui.utility.QewUIUtility;
import com.lanlaza.nexplayerengine.NexCaptionPreview;
import com.lanlaza.nexplayerengine.NexClosedCaption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class CaptionCustomDialog extends Dialog implements ViewStateListener {

    Context context;
    /**
     * Passed to the sub-dialog initializer in onCreate together with the inflated layout.
     */
    int trackMode;
    Logger logger;

    /**
     * Track numbers treated as available. The constructor stores this array as given, and
     * addTrackButton gives buttons whose id appears in it a different color and bold type.
     */
    private int[] trackIds;
    private ArrayList trackButtons = new ArrayList();
    private Button cancelButton;
    private Button okButton;
    /**
     * Created in onCreate, so dismiss and loadSettings, which both dereference it, need onCreate
     * to have run first.
     */
    private ClosedCaptionOption settings;
    private RadioGroup trackGroup;

    /**
     * Position of the chosen style view in settings.views, or -1 when no style is chosen. dismiss
     * persists it only when it is not -1.
     */
    private int selectedIndex = -1;
    /**
     * Read by dismiss to choose between committing the selections and restoring originalTrack.
     * onCreate sets it to true, and saveSettings sets it to true again.
     */
    boolean confirmed;

    /**
     * Id of the last clicked track button, which is the track number. It starts at
     * settings.captionMode, and a value of -1 skips the track commit in dismiss.
     */
    int selectedTrack;
    /**
     * Style type read at creation and clamped to at least 0. dismiss writes it back when the
     * dialog closes unconfirmed.
     */
    private int originalTrack;
    boolean settingsChanged;
    private String edgeColorName;
    private String backgroundColorName;
    private String windowColorName;
    private String foregroundColorName;
    private TextView titleLabel;

    /**
     * Per view id, whether that style view counts as selected. selectStyleView adds true entries,
     * and StyleClickListener flips them to false when a different view is clicked.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();

    private View defaultStyleView;
    private View boldStyleView;
    private View outlineStyleView;
    private TextView boldLabel;
    private TextView italicLabel;

    private String fontAssetPath;
    private Typeface typeface;
    private int textSize;
    private boolean useCustomFont;
    private NexCaptionPreview captionPreview;
    private StyleClickListener styleClickListener;
    private String backgroundEdgeName;
    private String foregroundEdgeName;
    /**
     * Maps each of the three style view ids to its view, so StyleClickListener can clear a
     * previously selected view found by its key in selectedStates.
     */
    private ConcurrentHashMap styleViewsById;
    private String windowEdgeName;


    /**
     * Only stores the arguments and passes the theme argument to Dialog; the views and settings
     * are built later, in onCreate.
     */
    public CaptionCustomDialog(Context context, int[] trackIdsArray, int trackMode, Logger logger) {
        super(context, 2131165490);
        this.context = context;
        trackIds = trackIdsArray;
        this.trackMode = trackMode;
        this.logger = logger;
    }

    /**
     * Commits or reverts before closing. If confirmed, a chosen style index goes to the settings
     * and the preference, and a chosen track goes to the settings and the playback control. For
     * example, selectedIndex 1 and selectedTrack 3 store style 1 and track 3. If not confirmed,
     * only the style is reset, to originalTrack.
     */
    @Override
    public final void dismiss() {
        int value;
        if (this.confirmed) {
            if (-1 != this.selectedIndex) {
                this.settings.captionStyleType = value = this.selectedIndex;
                PreferencesManager.setVideoPlayerCcCustomStyle(value);
            }

            if (-1 != this.selectedTrack) {
                this.settings.captionMode = value = this.selectedTrack;
                // Forwards the chosen track to the PlaybackControl instance that
                // ContentListTask.getInstance returns.
                ContentListTask.getInstance(PlaybackControl.class).setProgress(value);
                logger.error("[ClosedCaptionCustomDialog]  selected track entry [%s]", new Object[]{Integer.valueOf(value)});
            }

        } else {
            this.settings.captionStyleType = value = this.originalTrack;
            PreferencesManager.setVideoPlayerCcCustomStyle(value);
        }

        // The base dismiss runs only after the settings have been written.
        super.dismiss();
    }

    /**
     * Sends Back through the cancel button's listener, so pressing Back takes the same path as
     * tapping Cancel.
     */
    @Override
    public final void onBackPressed() {
        cancelButton.performClick();
    }

    /**
     * Order matters here. The inflated layout goes to the sub-dialog initializer before any
     * findViewById call. settings must exist before its fields are read. trackGroup must be found
     * before addTrackButton adds to it. The style views must be assigned before StyleClickListener
     * is built, because its constructor clears their focus.
     */
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        View customLayout = this.getLayoutInflater().inflate(2130903092, (ViewGroup) null);
        QewUIUtility.initializeSubDialog(this.context, this, this.trackMode, customLayout);

        settings = new ClosedCaptionOption(context);
        useCustomFont = FeaturesConfiguration.isRemoteOngoingFallback();

        okButton = (Button) this.findViewById(2131558585);
        cancelButton = (Button) this.findViewById(2131558586);
        titleLabel = (TextView) this.findViewById(2131558604);
        settingsChanged = false;
        // A negative stored style falls back to 0, so a dialog closed unconfirmed never writes a
        // negative style back.
        originalTrack = this.settings.captionStyleType >= 0? this.settings.captionStyleType : 0;
        selectedTrack = this.settings.captionMode;
        confirmed = true;
        boldLabel = (TextView) this.findViewById(2131558599);
        // Both sample labels get the size that getFontSize returns for option 1, the same size
        // resolveTypeface uses later.
        int textSize = this.settings.getFontSize(1);
        boldLabel.setTextSize((float) textSize);
        italicLabel = (TextView) this.findViewById(2131558601);
        italicLabel.setTextSize((float) textSize);
        defaultStyleView = this.findViewById(2131558598);
        boldStyleView = this.findViewById(2131558600);
        outlineStyleView = this.findViewById(2131558602);
        captionPreview = (NexCaptionPreview) this.findViewById(2131558603);
        context.getResources();
        captionPreview.setPreviewText("Aa", this.settings.fontSizeXSmall);
        int fontSizeIndex = settings.edgeOpacityIndex;
        float fontScale = ClosedCaptionOption.sizeOptionToScale(fontSizeIndex);
        captionPreview.changeFontSize(fontScale);
        captionPreview.setPreviewTextAlign(1, 1);
        captionPreview.invalidate();
        // Add views to settings
        List viewList = settings.views;
        // Appends the style views in the order default, bold, outline. This order matches the
        // selectedIndex values 0, 1 and 2 that StyleClickListener assigns. The assignment below
        // stores the same list object back.
        viewList.add(defaultStyleView);
        viewList.add(boldStyleView);
        viewList.add(outlineStyleView);
        settings.views = viewList;
        context.getResources();
        // The title text gets an underline across its full length; a click listener is attached to
        // the title further down.
        SpannableString stringValue = new SpannableString("Customize");
        stringValue.setSpan(new UnderlineSpan(), 0, stringValue.length(), 0);

        titleLabel.setText(stringValue);

        trackButtons = new ArrayList();
        trackGroup = (RadioGroup) this.findViewById(2131558595);
        int currentTrack = settings.captionMode;

        // Creates buttons for tracks 1 through 6 whether or not they appear in trackIds. The
        // button whose number equals the current caption mode starts checked.
        for (int i = 1; i <= 6; ++i) {
            this.addTrackButton(trackIds, i, currentTrack);
        }

        Iterator trackIterator = this.trackButtons.iterator();

        // Each button gets its own listener, which records that button's id in selectedTrack.
        while (trackIterator.hasNext()) {
            RadioButton button = (RadioButton) trackIterator.next();
            button.setOnClickListener(new TrackClickListener(this, button));
        }

        trackGroup.setOnCheckedChangeListener(new CaptionTrackListener(this));
        // The byte argument only selects the constructor. The constructor clears focus on the
        // three style views, which is why those views must already be assigned.
        styleClickListener = new StyleClickListener((byte) 0);
        styleViewsById = new ConcurrentHashMap();
        defaultStyleView.setOnClickListener(styleClickListener);
        boldStyleView.setOnClickListener(styleClickListener);
        outlineStyleView.setOnClickListener(styleClickListener);
        // The keys are the same view ids that StyleClickListener switches on and stores in
        // selectedStates.
        styleViewsById.put( 2131558598,  defaultStyleView);
        styleViewsById.put( 2131558600,  boldStyleView);
        styleViewsById.put( 2131558602,  outlineStyleView);
        View currentView = this.settings.getCurrentView();
        // Highlights the settings' current view only if it equals one of the list entries; the
        // loop stops at the first match.
        Iterator capViewsIterator = viewList.iterator();

        while (capViewsIterator.hasNext()) {
            View capView = (View) capViewsIterator.next();
            if (null != currentView && capView.equals(currentView)) {
                this.selectStyleView(currentView);
                break;
            }
        }

        cancelButton.setOnClickListener(new DismissDialogListener(this));
        okButton.setOnClickListener(new SaveAndDismissListener(this));
        titleLabel.setOnClickListener(new OptionClickListener(this));
        // Runs last, so the preview and the highlight reflect freshly loaded settings.
        this.loadSettings();
    }

    /**
     * Creates one radio button whose view id is the track number, so RadioGroup check ids and
     * TrackClickListener both see the number directly. A linear scan of selTrackIds picks the
     * style. For example, with ids {2, 5}, Track 2 and Track 5 get one text color and bold type,
     * and the other four buttons get a second color.
     */
    private void addTrackButton(int[] selTrackIds, int position, int checkedId) {
        RadioButton trackBtn = new RadioButton(context);
        trackBtn.setId(position);
        trackBtn.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        // The button is marked checked before it is added to the group.
        if (position == checkedId) {
            trackBtn.setChecked(true);
        }

        context.getResources();
        String label = String.format("Track %d", Integer.valueOf(position));
        trackBtn.setText(label);
        boolean found = false;
        int[] ids = selTrackIds;
        int length = selTrackIds.length;

        for (int index = 0; index < length; ++index) {
            if (ids[index] == position) {
                found = true;
                break;
            }
        }

        if (found) {
            context.getResources();
            trackBtn.setTextColor(-16777216);
            trackBtn.setTypeface(trackBtn.getTypeface(), 1);
        } else {
            context.getResources();
            trackBtn.setTextColor(-3355444);
        }

        trackBtn.setCompoundDrawablePadding(25);
        RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(-1, -2);
        layout.setMargins(15, 15, 10, 10);
        trackGroup.addView(trackBtn, layout);
        trackButtons.add(trackBtn);
    }

    /**
     * Reloads the settings, then takes the typeface from an asset font path when custom fonts are
     * on, or from the settings' typeface list by fontIndex otherwise, and redraws the preview. If
     * ClosedCaptionOption reports enabled, the third style view is highlighted and the flag is
     * cleared; otherwise the current view, if any, is highlighted.
     */
    final void loadSettings() {
        this.settings.loadSettings();
        if (this.useCustomFont) {
            this.fontAssetPath = ClosedCaptionOption.getFontPath();
            this.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontAssetPath);
        } else {
            int typefaceIndex = this.settings.fontIndex;
            // fontIndex must be a valid index into typefaces, or get throws.
            this.typeface = (Typeface) this.settings.typefaces.get(typefaceIndex);
        }

        this.applyPreview();
        if (ClosedCaptionOption.isEnabled()) {
            // selectedIndex is set to 2 before the lookup, so both the highlighted view and the
            // value dismiss commits refer to the outline position.
            this.selectStyleView((View) this.settings.views.get(this.selectedIndex = 2));
            ClosedCaptionOption.setEnabled(false);
        } else {
            if (null != this.settings.getCurrentView()) {
                this.selectStyleView(this.settings.getCurrentView());
            }
        }
    }

    /**
     * Clears the background of every other view in settings.views, then highlights the target if
     * its own selected flag is false. This method records the target as true in selectedStates but
     * does not call setSelected on it.
     */
    private void selectStyleView(View view) {
        for (int i = 0; i < this.settings.views.size(); ++i) {
            if (!view.equals(this.settings.views.get(i))) {
                ((View) this.settings.views.get(i)).setBackgroundResource(0);
            }
        }

        // The isSelected test reads the view's own selected flag, which StyleClickListener sets to
        // false on views it deselects.
        if (!Boolean.valueOf(view.isSelected())) {
            boolean select = true;
            this.selectedStates.put(view.getId(), select);
            view.setBackgroundResource(2130837652);
            // For this view id, the second background call replaces the first, so this view shows
            // a different highlight drawable.
            if (view.getId() == 2131558600) {
                view.setBackgroundResource(2130837665);
            }
        }

    }

    /**
     * Restyles the sample for a single style view id. The first two ids reset a label with the
     * values from resolveTypeface and fixed colors. The third rebuilds the typeface, the pixel
     * text size and the color names from settings, then repaints the preview. Any other id changes
     * nothing.
     */
    void applyStyle(View view) {
        switch (view.getId()) {
            case 2131558598: {
                this.resolveTypeface();
                TextView label = this.boldLabel;
                label.setTypeface(this.typeface);
                label.setTextSize((float) this.textSize);
                label.setTextColor(-1);
                label.setShadowLayer(0.0F, 0.0F, 0.0F, -16777216);
                return;
            }
            case 2131558600: {
                this.resolveTypeface();
                TextView label = this.italicLabel;
                label.setTypeface(this.typeface);
                label.setTextSize((float) this.textSize);
                label.setTextColor(-16777216);
                label.setShadowLayer(0.0F, 0.0F, 0.0F, -16777216);
                return;
            }
            case 2131558602: {
                if (this.useCustomFont) {
                    this.fontAssetPath = ClosedCaptionOption.getFontPath();
                    this.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontAssetPath);
                } else {
                    int typefaceIndex = this.settings.fontIndex;
                    this.typeface = (Typeface) this.settings.typefaces.get(typefaceIndex);
                }
                // The size is the font size for edgeOpacityIndex times the display density,
                // truncated to int. For example, 16 at density 1.5 gives 24.
                this.textSize = (int) (this.settings.getFontSize(this.settings.edgeOpacityIndex) * this.settings.density);
                // All three names come from colorHexList. edgeColorName receives the entry at
                // backgroundColorIndex, and that entry is the color used as the edge below.
                this.foregroundColorName = (String) this.settings.colorHexList.get(this.settings.textColorIndex);
                this.backgroundColorName = (String) this.settings.colorHexList.get(this.settings.edgeColorIndex);
                this.edgeColorName = (String) this.settings.colorHexList.get(this.settings.backgroundColorIndex);
                NexCaptionPreview preview = this.captionPreview;
                String colorName = this.foregroundColorName;
                preview.setFonts(this.typeface, (Typeface) null, (Typeface) null, (Typeface) null);
                preview.changeFontSize(ClosedCaptionOption.sizeOptionToScale(this.settings.edgeOpacityIndex));
                NexClosedCaption.CaptionColor captionColor = NexClosedCaptionHelper.parseColor(colorName);
                // The transparency parsed from backgroundAlpha is used for both the foreground and
                // the edge style.
                int transparency = NexClosedCaptionHelper.parseTransparency(this.settings.backgroundAlpha);
                preview.setFGCaptionColor(captionColor, transparency);
                // The edge style is applied only when a color name was found for it.
                if (this.edgeColorName != null) {
                    NexClosedCaption.CaptionColor edgeColor = NexClosedCaptionHelper.parseColor(this.edgeColorName);
                    this.settings.applyPreviewStyle(preview, edgeColor, transparency);
                }
                preview.invalidate();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens a ClosedCaptionCustomStyleDialog for the given option and passes this dialog to it.
     * The gravity is written into the window attributes before show, and touches outside the new
     * dialog do not cancel it.
     */
    void showCustomizeDialog(int option) {
        Dialog dialog = new ClosedCaptionCustomStyleDialog(this.context, option, this, this.logger);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = 17;
        dialog.getWindow().setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** Marks the choices to be committed when the dialog is dismissed. */
    static void saveSettings(CaptionCustomDialog dialog) { dialog.confirmed = true; }

    /** Opens the option editor for the given track mode. */
    static void setTrackMode(CaptionCustomDialog dialog, int trackMode) { dialog.showCustomizeDialog(trackMode); }

    /**
     * The ViewStateListener callbacks do nothing here.
     */
    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
    }

    /**
     * Handles clicks on the style views. It records the index of the clicked view, highlights it,
     * clears the state and background of any other view still true in selectedStates, then sets
     * the fixed selectedIndex and moves focus to the matching sample.
     */
    final class StyleClickListener implements View.OnClickListener {
        private CaptionCustomDialog dialog;

        /**
         * Runs when onCreate constructs the listener, so the three style views must already be
         * assigned.
         */
        private StyleClickListener() {
            dialog = CaptionCustomDialog.this;
            outlineStyleView.clearFocus();
            boldStyleView.clearFocus();
            defaultStyleView.clearFocus();
        }

        StyleClickListener(byte unused) {
            this();
        }

        @Override
        public final void onClick(View clicked) {
            List styleViews = this.dialog.settings.views;
            Iterator viewIterator = styleViews.iterator();

            while (viewIterator.hasNext()) {
                View styleView = (View) viewIterator.next();
                if (styleView.equals(clicked)) {
                    // The value set here is overwritten by the fixed index that each labelled case
                    // below assigns.
                    this.dialog.selectedIndex = styleViews.indexOf(styleView);
                    break;
                }
            }

            int clickedId = clicked.getId();
            // Every view given this listener must be a RelativeLayout, because this cast runs
            // before the switch and would throw ClassCastException.
            RelativeLayout layout = (RelativeLayout) clicked;
            switch (clickedId) {
                case 2131558598:
                    int id = layout.getId();
                    int count = this.dialog.styleViewsById.size();

                    // Loops once per mapped view (three times) over the keys of selectedStates in
                    // ascending order; positions past its size read as key 0. Each pass
                    // re-highlights the clicked view. A key other than the clicked id that is
                    // still true is set to false, and its view is deselected and its background
                    // cleared. For example, with the default view true and bold clicked, the
                    // default view is cleared.
                    for (int index = 0; index < count; ++index) {
                        boolean wasSelected = false;
                        int data = index < this.dialog.selectedStates.size() ? this.dialog.selectedStates.keyAt(index) : 0;
                        if (data == 0) {
                            this.dialog.selectStyleView(layout);
                        } else {
                            this.dialog.selectStyleView(layout);
                            if (data != id) {
                                boolean item = this.dialog.selectedStates.get(data);
                                View viewItem = (View) this.dialog.styleViewsById.get(data);
                                if (item) {
                                    wasSelected = !item;
                                    this.dialog.selectedStates.put(data, wasSelected);
                                    viewItem.setSelected(wasSelected);
                                    viewItem.setBackgroundResource(0);
                                }
                            }
                        }
                    }

                    // Resets the first sample label to the resolved font, size and colors.
                    // selectedIndex 0 matches the default view's position in the list.
                    this.dialog.resolveTypeface();
                    TextView boldLabel = this.dialog.boldLabel;
                    boldLabel.setTypeface(this.dialog.typeface);
                    boldLabel.setTextSize((float) this.dialog.textSize);
                    boldLabel.setTextColor(-1);
                    boldLabel.setShadowLayer(0.0F, 0.0F, 0.0F, -16777216);
                    this.dialog.selectedIndex = 0;
                    this.dialog.boldLabel.requestFocus();
                    this.dialog.captionPreview.clearFocus();
                    this.dialog.italicLabel.clearFocus();
                    break;
                // Uses the same deselection loop as above; the second label gets a different text
                // color and takes focus, with selectedIndex 1.
                case 2131558600:
                    int ids = layout.getId();
                    int counts = this.dialog.styleViewsById.size();

                    for (int index = 0; index < counts; ++index) {
                        boolean wasSelected = false;
                        int key = index < this.dialog.selectedStates.size() ? this.dialog.selectedStates.keyAt(index) : 0;
                        if (key == 0) {
                            this.dialog.selectStyleView(layout);
                        } else {
                            this.dialog.selectStyleView(layout);
                            if (key != ids) {
                                boolean item = this.dialog.selectedStates.get(key);
                                View view = (View) this.dialog.styleViewsById.get(key);
                                if (item) {
                                    wasSelected = !item;
                                    this.dialog.selectedStates.put(key, wasSelected);
                                    view.setSelected(wasSelected);
                                    view.setBackgroundResource(0);
                                }
                            }
                        }
                    }

                    this.dialog.resolveTypeface();
                    TextView boldLabel1 = this.dialog.italicLabel;
                    boldLabel1.setTypeface(this.dialog.typeface);
                    boldLabel1.setTextSize((float) this.dialog.textSize);
                    boldLabel1.setTextColor(-16777216);
                    boldLabel1.setShadowLayer(0.0F, 0.0F, 0.0F, -16777216);
                    this.dialog.selectedIndex = 1;
                    this.dialog.captionPreview.clearFocus();
                    this.dialog.boldLabel.clearFocus();
                    this.dialog.italicLabel.requestFocus();
                    break;
                // Uses the same deselection loop, but no label is restyled; focus moves to the
                // preview, with selectedIndex 2.
                case 2131558602:
                    int ids3 = layout.getId();
                    int count3 = this.dialog.styleViewsById.size();

                    for (int index = 0; index < count3; ++index) {
                        boolean wasSelected = false;
                        int id3 = index < this.dialog.selectedStates.size() ? this.dialog.selectedStates.keyAt(index) : 0;
                        if (id3 == 0) {
                            this.dialog.selectStyleView(layout);
                        } else {
                            this.dialog.selectStyleView(layout);
                            if (id3 != ids3) {
                                boolean item = this.dialog.selectedStates.get(id3);
                                View otherView = (View) this.dialog.styleViewsById.get(id3);
                                if (item) {
                                    wasSelected = !item;
                                    this.dialog.selectedStates.put(id3, wasSelected);
                                    otherView.setSelected(wasSelected);
                                    otherView.setBackgroundResource(0);
                                }
                            }
                        }
                    }

                    this.dialog.selectedIndex = 2;
                    this.dialog.captionPreview.requestFocus();
                    this.dialog.boldLabel.clearFocus();
                    this.dialog.italicLabel.clearFocus();
                    break;
                // Any other id leaves no style chosen, so dismiss will not persist one.
                default:
                    this.dialog.logger.debug("[ClosedCaptionCustomDialog] No legal button for Style selected");
                    this.dialog.selectedIndex = -1;
                    this.dialog.captionPreview.clearFocus();
                    this.dialog.boldLabel.clearFocus();
                    this.dialog.italicLabel.clearFocus();
            }

        }
    }

    /**
     * Uses a fixed font asset when custom fonts are enabled, or the built-in sans-serif otherwise.
     */
    private void resolveTypeface() {
        if (this.useCustomFont) {
            this.fontAssetPath = "fonts/Arial Bold.ttf";
            this.typeface = Typeface.createFromAsset(this.context.getAssets(), this.fontAssetPath);
        } else {
            this.typeface = Typeface.SANS_SERIF;
        }

        // This is the same size onCreate gave both labels, so clicking a style view keeps the
        // label size unchanged.
        this.textSize = this.settings.getFontSize(1);
    }

    /**
     * Resets the edge style, then applies the font, the scale from edgeOpacityIndex, and the
     * foreground, background, edge and window colors in turn, followed by a single invalidate.
     */
    private void applyPreview() {
        captionPreview.resetEdgeStyle();
        captionPreview.setFonts(typeface, (Typeface) null, (Typeface) null, (Typeface) null);
        float fontScale = ClosedCaptionOption.sizeOptionToScale(this.settings.edgeOpacityIndex);
        captionPreview.changeFontSize(fontScale);
        this.applyForegroundColor();
        this.applyBackgroundColor();
        this.applyEdgeColor();
        this.applyWindowColor();
        captionPreview.invalidate();
    }

    /**
     * Each apply helper looks up a color item and an opacity label by index in settings lists,
     * parses both with NexClosedCaptionHelper and passes the results to the preview. Every index
     * must be in range for its list.
     */
    private void applyForegroundColor() {
        this.foregroundColorName =
                ((ColorItem) this.settings.textColorOptions.get(this.settings.textColorIndex)).colorValue;
        NexClosedCaption.CaptionColor captionColor =
                NexClosedCaptionHelper.parseColor(this.foregroundColorName);
        this.foregroundEdgeName =
                ((FlexibleValue) this.settings.filteredOpacityOptions.get(this.settings.foregroundOpacityIndex)).text;
        int transparency = NexClosedCaptionHelper.parseTransparency(this.foregroundEdgeName);
        captionPreview.setFGCaptionColor(captionColor, transparency);
    }

    private void applyBackgroundColor() {
        this.backgroundColorName =
                ((ColorItem) this.settings.edgeColorOptions.get(this.settings.edgeColorIndex)).colorValue;
        NexClosedCaption.CaptionColor backgroundColor =
                NexClosedCaptionHelper.parseColor(this.backgroundColorName);
        // The background opacity label comes from opacityOptions at fontTypefaceIndex.
        this.backgroundEdgeName =
                ((FlexibleValue) this.settings.opacityOptions.get(this.settings.fontTypefaceIndex)).text;
        int transparency = NexClosedCaptionHelper.parseTransparency(this.backgroundEdgeName);
        captionPreview.setBGCaptionColor(backgroundColor, transparency);
    }

    private void applyEdgeColor() {
        this.edgeColorName =
                ((ColorItem) this.settings.backgroundColorOptions.get(this.settings.backgroundColorIndex)).colorValue;
        NexClosedCaption.CaptionColor edgeColor =
                NexClosedCaptionHelper.parseColor(this.edgeColorName);
        // The edge transparency comes from the same filteredOpacityOptions entry as the foreground
        // transparency.
        String text =
                ((FlexibleValue) this.settings.filteredOpacityOptions.get(this.settings.foregroundOpacityIndex)).text;
        int transparency =
                NexClosedCaptionHelper.parseTransparency(text);
        this.settings.applyPreviewStyle(captionPreview, edgeColor, transparency);
    }

    private void applyWindowColor() {
        this.windowColorName =
                ((ColorItem) this.settings.windowColorOptions.get(this.settings.windowColorIndex)).colorValue;
        NexClosedCaption.CaptionColor edgeColor = NexClosedCaptionHelper.parseColor(this.windowColorName);
        // The window opacity comes from alphaOptions at windowOpacityIndex.
        this.windowEdgeName =
                ((FlexibleValue) this.settings.alphaOptions.get(this.settings.windowOpacityIndex)).text;
        int edgeTransparency = NexClosedCaptionHelper.parseTransparency(this.windowEdgeName);
        captionPreview.setCaptionWindowColor(edgeColor, edgeTransparency);
    }
}
