/*
 * Shows the details of one media item in an Android activity: onCreate reads the "mediaID" extra,
 * looks the item up, finds the layout's views and fills them through bindMedia, which runs again
 * when the repository's LoadCallback reports onReady. Text from the item and from the
 * MediaDisplayHelper passes through decodeEntities, which uses the static htmlEntities table,
 * before it is shown. The long description goes to an ExpandableTextView, whose onExpanded and
 * onCollapsed callbacks set the label of moreButton. That label is read back by onResume,
 * onConfigurationChanged and toggleDescription to decide whether to reapply the text collapsed.
 * Subclasses supply initViews, and a network listener is added in onCreate and removed in
 * onDestroy.
 */
package com.syvovex.qew.ui.mediadetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.ui.MediaObjectActivity;
import com.syvovex.qew.ui.screens.ManageAutoDownloadScreen;
import com.syvovex.qew.ui.settings.SettingsScreen;
import com.syvovex.qew.ui.widget.ExpandableTextView;
import com.syvovex.qew.ui.widget.StarRatingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.inject.Inject;

import unnamed.Device;
import unnamed.DownloadNotifier;
import unnamed.FinishDialogListener;
import unnamed.ContentRating;
import unnamed.Logger;
import unnamed.MediaDetailsClickListener;
import unnamed.MediaDetailsDialogListener;
import unnamed.MediaDetailsNetworkListener;
import unnamed.MediaDisplayHelper;
import unnamed.MediaEventListener;
import unnamed.MediaItemInfo3;
import unnamed.MediaListManager;
import unnamed.MediaRepository;
import unnamed.MovieRating;
import unnamed.NetworkManager;
import unnamed.PlaybackControl;
import unnamed.PlayerDatabase;
import unnamed.StationConfigManager;
import unnamed.StorageListener;
import unnamed.TvRating;
import unnamed.UnknownInfo;

/**
 * Implementing ExpandListener is how the ExpandableTextView reports back through onExpanded and
 * onCollapsed, which drive moreButton.
 */
public abstract class AbstractMediaDetailsScreen
        extends MediaObjectActivity
        implements QewActivity.BroadcastData, ExpandableTextView.ExpandListener {

    /**
     * Injected dependencies; this private allContentManager is separate from the inherited field
     * that onCreate reads through super.
     */
    @Inject
    private MediaRepository allContentManager;
    @Inject
    private StationConfigManager deviceManager;
    @Inject
    private NetworkManager networkManager;
    @Inject
    private PlaybackControl qewEngine;
    @Inject
    private Logger logger;
    @Inject
    private DownloadNotifier notificationUtility;
    LinearLayout contentLayout;
    private TextView metaView;
    private TextView unusedView;
    private TextView titleView;
    private TextView detailView;
    /**
     * Also the threshold in onExpanded: the button shows only when maxLine is above this value.
     */
    private final int maxCollapsedLines = 4;
    private TextView durationView;
    private TextView genreView;
    private TextView subtitleView;
    private TextView synopsisView;
    private TextView ratingTextView;
    private TextView airDateView;
    private StarRatingView ratingView;
    private ImageView ratingImage;
    private ExpandableTextView expandableText;
    private TextView moreButton;
    /**
     * Keys are whole tokens including '&' and ';', because decodeEntities looks up the exact
     * substring from '&' through ';'; a key is found only if it is spelled exactly as stored.
     */
    private static HashMap<String, String> htmlEntities = null;
    /**
     * Decoded and cleaned synopsis without the period bindMedia may add for display; onResume,
     * onConfigurationChanged and toggleDescription reapply this value. Null until bindMedia sets
     * it.
     */
    private String description;
    private ImageView posterImage;
    private ArrayList mediaTypeWords = new ArrayList();
    private MediaDisplayHelper metadataProvider;
    /**
     * Set in onCreate; when it is null, onCreate finishes the activity. Read by bindMedia,
     * LoadCallback and the debug menu item.
     */
    Media media;
    /**
     * Created with the screen; onCreate adds it to networkManager and onDestroy removes the same
     * instance.
     */
    private MediaDetailsNetworkListener networkListener = new MediaDetailsNetworkListener(this);
    /**
     * Created in onCreate only if still null, so the same instance is passed to setOptions.
     */
    private LoadCallback callback = null;

    static {
        // Filled once when the class loads; the table is shared by all screen instances and is
        // only read afterwards.
        htmlEntities = new HashMap<String, String>();
        htmlEntities.put("&lt;", "<"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&gt;", ">"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&amp;", "&"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&quot;", "\""); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&agrave;", "Ã\u0192Â\u00A0"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Agrave;", "Ã\u0192â\u201A¬"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&acirc;", "Ã\u0192Â¢"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&auml;", "Ã\u0192Â¤"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Auml;", "Ã\u0192â\u20AC\u017E"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Acirc;", "Ã\u0192â\u20AC\u0161"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&aring;", "Ã\u0192Â¥"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Aring;", "Ã\u0192â\u20AC¦"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&aelig;", "Ã\u0192Â¦"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&AElig;", "Ã\u0192â\u20AC\u00A0"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ccedil;", "Ã\u0192Â§"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Ccedil;", "Ã\u0192â\u20AC¡"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&eacute;", "Ã\u0192Â©"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Eacute;", "Ã\u0192â\u20AC°"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&egrave;", "Ã\u0192Â¨"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Egrave;", "Ã\u0192Ë\u2020"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ecirc;", "Ã\u0192Âª"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Ecirc;", "Ã\u0192Å\u00A0"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&euml;", "Ã\u0192Â«"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Euml;", "Ã\u0192â\u20AC¹"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&iuml;", "Ã\u0192Â¯"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Iuml;", "Ã\u0192ï¿½"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ocirc;", "Ã\u0192Â´"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Ocirc;", "Ã\u0192â\u20AC\uFFFD"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ouml;", "Ã\u0192Â¶"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Ouml;", "Ã\u0192â\u20AC\u201C"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&oslash;", "Ã\u0192Â¸"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Oslash;", "Ã\u0192Ë\u0153"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&szlig;", "Ã\u0192Å¸"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ugrave;", "Ã\u0192Â¹"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Ugrave;", "Ã\u0192â\u201E¢"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ucirc;", "Ã\u0192Â»"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Ucirc;", "Ã\u0192â\u20AC\u00BA"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&uuml;", "Ã\u0192Â¼"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&Uuml;", "Ã\u0192Å\u201C"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&nbsp;", " "); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&copy;", "\u00A9"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&reg;", "\u00AE"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&euro;", "\u20A0"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&apos;", "'"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&iexcl;", "Ã\u201AÂ\u00A1"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&iquest;", "Ã\u201AÂ\u00BF"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&ntilde;", "Ã\u0192Â±"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&cent;", "Ã\u201AÂ\u00A2"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&pound;", "Ã\u201AÂ\u00A3"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&deg;", "Ã\u201AÂ\u00B0"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&laquo;", "Ã\u201AÂ\u00AB"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&raquo;", "Ã\u201AÂ\u00BB"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&middot;", "Ã\u201AÂ\u00B7"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&sup1;", "Ã\u201AÂ\u00B9"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&frac14;", "Ã\u201AÂ\u00BC"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&frac12;;", "Ã\u201AÂ\u00BD"); //$NON-NLS-1$ //$NON-NLS-2$
        htmlEntities.put("&frac34;", "Ã\u201AÂ\u00BE"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // Re-applies the description, collapsed unless the button shows the collapse label.
    public static void toggleDescription(AbstractMediaDetailsScreen screen) {
        // The button label is the only record of the state. onResume and onConfigurationChanged
        // pass the inverse of this test, so they keep the current state, while this call flips it.
        screen.setDescriptionText(screen.description, !screen.moreButton.getText().toString()
                .equals(screen.getString(2131099985)));
    }

    /**
     * Delegates unchanged to toggleDescription.
     */
    public static void updateDescriptionState(AbstractMediaDetailsScreen screen) {
        toggleDescription(screen);
    }

    /**
     * Exposes the private injected logger to code outside this class.
     */
    public static Logger getLogger(AbstractMediaDetailsScreen screen) {
        return screen.logger;
    }

    // Rebinds every view from the current media.
    public static void refreshScreen(AbstractMediaDetailsScreen screen) {
        screen.bindMedia();
    }

    /**
     * Called by onCreate after every view field has been found and before the first bindMedia, so
     * the views exist but hold no media text yet.
     */
    protected abstract void initViews();

    /**
     * Replaces known entities left to right, starting at index c. Scanning stops at the first '&'
     * that has no later ';' or whose "&...;" key is not in htmlEntities, so every entity after
     * that point stays encoded. For "AT&T; &amp;" the unknown "&T;" ends the loop and "&amp;" is
     * kept as is.
     */
    private static String decodeEntities(String in, int c) {
        // this value would expected to be 0
        while ((c = in.indexOf("&", c)) >= 0) { //$NON-NLS-1$
            // Searching from c, i is -1 only when no ';' follows; i cannot equal c because that
            // index holds '&'.
            int i = in.indexOf(";", c); //$NON-NLS-1$
            if (i <= c) {
                break;
            }
            // For "x &amp; y" with c = 2, the ';' is at i = 6 and the key is "&amp;".
            String key = in.substring(c, i + 1);
            String val = htmlEntities.get(key);
            if (null == val) {
                break;
            }
            // Rebuilds the string as prefix, replacement, then the rest; c still points at the
            // start of the replacement.
            StringBuffer buffer = new StringBuffer();
            buffer.append(in.substring(0, c));
            buffer.append(val);
            buffer.append(in.substring(i + 1));
            in = buffer.toString();
            // Resuming after the inserted text keeps a decoded '&' from being read as the start of
            // a new entity: "a &amp;lt; b" becomes "a &lt; b", not "a < b".
            c += val.length();
        }
        return in;
    }

    /**
     * Rewrites each view's content from media and metadataProvider. It is called from onCreate,
     * LoadCallback.onReady and refreshScreen, and it needs the view fields that onCreate sets only
     * when media was found.
     */
    private void bindMedia() {
        logger.error("[MediaDetailsScreeen] ---------------------" + media.getTitle()); //$NON-NLS-1$
        // The subtitle comes from getMediaTitle when a rating object exists and is enabled, and
        // otherwise from media.getDescription(). An empty result falls back to the provider's
        // getSubtitle. The result fills synopsisView and later decides detailView.
        String subtitle = null;

        // Use Assets Episode Title if available
        if (media.getRating() != null && media.getRating().isEnabled()) {
            subtitle = metadataProvider.getMediaTitle(media);
        } else{
            subtitle = media.getDescription();
        }
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = metadataProvider.getSubtitle((MediaItemInfo3) media);
        }
        subtitle = subtitle == null ? null : decodeEntities(subtitle, 0);
        synopsisView.setText(subtitle);

        // The provider's description, decoded, fills titleView; the raw undecoded value is fetched
        // again below as the title to strip in cleanDescription.
        String detail = metadataProvider.getDescription(media);
        detail = (detail == null ? null : decodeEntities(detail, 0));
        titleView.setText(detail);
        // Any exception here, such as a null synopsis reaching cleanDescription or an empty
        // cleaned string making charAt(len - 1) fail, goes to the catch. The catch shows
        // this.description as it stood: null, decoded but not cleaned, or empty.
        try {
            String description = metadataProvider.getSynopsis(media);
            this.description = description == null ? null : decodeEntities(description, 0);
            this.description = cleanDescription(this.description, metadataProvider.getDescription(media));

            description = this.description;
            int len = description.length();
            // A period is added only after a final letter or digit: "A tale" becomes "A tale." and
            // "A tale!" is unchanged. Only the displayed copy gets it.
            if (Character.isLetterOrDigit(description.charAt(len - 1))) {
                description = description + ".";
            }

            setDescriptionText(description, true);
        } catch (Exception localException) {
            setDescriptionText(this.description, true);
        }

        // setOnClickListener replaces the listener set by an earlier bind.
        moreButton.setOnClickListener(new MediaDetailsClickListener(this));

        String subTitle_string = media.getSubtitleText();
        subTitle_string = subTitle_string == null ? null : decodeEntities(subTitle_string, 0);
        subtitleView.setText(subTitle_string);
        String meta_string = media.getGenre();
        meta_string = meta_string == null ? null : decodeEntities(meta_string, 0);
        metaView.setText(" " + meta_string); //$NON-NLS-1$
        ratingTextView.setText(media.getAirTimeRange());
        // Use Assets Episode Title if available
        if (subtitle != null && subtitle != "") { //$NON-NLS-1$
            // detailView prefers the provider's subtitle, decoded; when that is null it shows the
            // already decoded subtitle chosen above.
            String cleanTitle = metadataProvider.getSubtitle((MediaItemInfo3) media);
            if ((cleanTitle == null || cleanTitle == "")) { //$NON-NLS-1$
                detailView.setText(subtitle);
            } else {
                cleanTitle = cleanTitle == null ? null : decodeEntities(cleanTitle, 0);
                detailView.setText(cleanTitle);
            }
        } else {
            detailView.setText(""); //$NON-NLS-1$
        }
        if (!TextUtils.isEmpty(media.getGenre())) {
            String genreVal = media.getGenre();
            if (TextUtils.isEmpty(genreVal)) {
                this.getResources();
                genreVal = "Genre: Unknown";
            }
            genreView.setText(genreVal);
        }

        String releaseDate = media.getReleaseDate();
        String shortdate = media.getCategory();
        this.getResources();
        // "yyyy" is used for the category "Movies" in any letter case or for a four-character
        // release date, and "MM/dd/yyyy" otherwise. From here shortdate holds the pattern, not the
        // category, and the prefix choice below tests it again.
        if (shortdate.equalsIgnoreCase("Movies") || (releaseDate != null && releaseDate.length() == 4)) { //$NON-NLS-1$
            shortdate = "yyyy"; //$NON-NLS-1$
        } else {
            shortdate = "MM/dd/yyyy"; //$NON-NLS-1$
        }

        SimpleDateFormat format = new SimpleDateFormat(shortdate);
        String firstAiredDate = releaseDate;
        if ((releaseDate != null) && !releaseDate.equals("")) { //$NON-NLS-1$
            if (releaseDate.length() == 4) {
                // A bare year gets January 1 so it fits yyyyMMdd: "1999" becomes "19990101", is
                // parsed, and is shown as "1999" under the yyyy pattern.
                releaseDate = releaseDate + "0101"; //$NON-NLS-1$
            }
            SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
            try {
                // The parsed Date goes to its millisecond string and back to a Date before
                // formatting; "20150312" in a non-movie category ends as "03/12/2015".
                firstAiredDate = originalDateFormat.parse(releaseDate).getTime() + ""; //$NON-NLS-1$
                long aiDateLong = Long.valueOf(firstAiredDate);
                Date date = new Date(aiDateLong);
                firstAiredDate = format.format(date);
            } catch (ParseException e) {
                // A parse failure leaves an empty string, which the fallback below replaces.
                firstAiredDate = ""; //$NON-NLS-1$
                e.printStackTrace();
            }
            logger.warn("[MediaDetailsScreen] firstAiredDate convertted: " + firstAiredDate); //$NON-NLS-1$
        }
        // Reached with null when there is no release date, or with an empty string after a failed
        // parse; both show a fixed string resource instead.
        if (firstAiredDate == null || firstAiredDate.equals("")) { //$NON-NLS-1$
            firstAiredDate = this.getString(2131099994);
        }

        String releasedate_string_final;
        // Only the full-date pattern gets the "First Aired: " prefix; a year is shown alone.
        if (shortdate.equals("MM/dd/yyyy")) { //$NON-NLS-1$
            releasedate_string_final = "First Aired: " + firstAiredDate; //$NON-NLS-1$
        } else {
            releasedate_string_final = firstAiredDate;
        }

        airDateView.setText(releasedate_string_final);
        // 3725 seconds gives 1 hour, a remainder of 125, 2 minutes and 5 seconds, shown as "1hr
        // 2min 5sec ". Zero parts are left out, so 3600 shows "1hr ". For -30, hours and minutes
        // stay 0 and seconds are clamped to 0, so it shows "0min 0sec", the same as 0.
        int left_seconds = media.getDurationSeconds();
        int ONE_HOUR = 60 * 60;
        int hours = left_seconds / (ONE_HOUR);
        int left_seconds_1 = left_seconds - hours * 60 * 60;
        int minutes = 0;
        if (left_seconds_1 > 0)
            minutes = (left_seconds - hours * 60 * 60) / 60;
        int ONE_MIN = 60;
        int remian_seconds = left_seconds_1 - (minutes) * ONE_MIN;
        if (remian_seconds < 0)
            remian_seconds = 0;
        String duration_show = ""; //$NON-NLS-1$

        this.getResources();
        this.getResources();
        this.getResources();
        if (hours > 0) {
            duration_show = duration_show + hours + "hr ";
        }
        if (minutes > 0) {
            duration_show = duration_show + minutes + "min ";
        }
        if (remian_seconds > 0) {
            duration_show = duration_show + remian_seconds + "sec ";
        }
        if (!duration_show.equals("")) {
            durationView.setText(duration_show);
        } else {
            durationView.setText("0min 0sec");
        }

        // The raw string goes to StarRatingView; its rating field is read further down to decide
        // visibility.
        String starRating = media.getStarRating();
        logger.warn("[MediaDetailsScreen] " + titleView.getText() + ", star rating: " + starRating); //$NON-NLS-1$ //$NON-NLS-2$
        ratingView.setStarRating(starRating);

        final Device dr = media.getRating();

        if (dr != null) {
            // Each TV rating has its own drawable, and TV_Y7 switches on the FV subrating.
            // Unlisted values share the default drawable that UnknownInfo also uses.
            if (dr instanceof TvRating) {
                TvRating tr = (TvRating) dr;

                switch (tr.getRating()) {
                    case TV_Y:
                        ratingImage.setImageResource(2130837746);
                        break;
                    case TV_Y7:
                        if (tr.hasSubrating(ContentRating.FV)) {
                            ratingImage.setImageResource(2130837748);
                        } else {
                            ratingImage.setImageResource(2130837747);
                        }
                        break;
                    case TV_G:
                        ratingImage.setImageResource(2130837743);
                        break;
                    case TV_PG:
                        ratingImage.setImageResource(2130837745);
                        break;
                    case TV_14:
                        ratingImage.setImageResource(2130837742);
                        break;
                    case TV_MA:
                        ratingImage.setImageResource(2130837744);
                        break;
                    default:
                        ratingImage.setImageResource(2130837737);
                        break;
                }
            } else if (dr instanceof MovieRating) {
                // Same scheme for movie ratings, with the same default drawable.
                MovieRating mr = (MovieRating) dr;

                switch (mr.getRating()) {
                    case G:
                        ratingImage.setImageResource(2130837733);
                        break;
                    case PG:
                        ratingImage.setImageResource(2130837738);
                        break;
                    case PG_13:
                        ratingImage.setImageResource(2130837739);
                        break;
                    case R:
                        ratingImage.setImageResource(2130837741);
                        break;
                    case NC_17:
                        ratingImage.setImageResource(2130837736);
                        break;
                    case AO:
                        ratingImage.setImageResource(2130837732);
                        break;
                    default:
                        ratingImage.setImageResource(2130837737);
                        break;
                }
            } else if (dr instanceof UnknownInfo) {
                ratingImage.setImageResource(2130837737);
            }

            // The star view is hidden only when a rating object exists and the view holds no
            // positive rating; without one, its visibility is not touched.
            boolean hasStars = ratingView.rating > 0;
            if (!hasStars) {
                ratingView.setVisibility(View.INVISIBLE);
            }
        }

        // Only a non-null bitmap replaces the poster, so a rebind without one keeps the previous
        // image.
        Bitmap posterBitmap = metadataProvider.getBitmap(media);
        if (posterBitmap != null) {
            posterImage.setImageBitmap(posterBitmap);
        }
    }

    /**
     * Sets the full text and line limit, then invalidates the activity's content root so the
     * change is drawn; collapsed false lifts the limit to Integer.MAX_VALUE.
     */
    private void setDescriptionText(String text, boolean collapsed) {
        expandableText.setFullText(text);
        // Only 4 lines are shown while collapsed.
        if (collapsed) {
            expandableText.setMaxLines(maxCollapsedLines);
        } else
            expandableText.setMaxLines(Integer.MAX_VALUE);
        View findViewById = this.getWindow().getDecorView().findViewById(android.R.id.content);
        findViewById.invalidate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mediaTypeWords.add("series");
        mediaTypeWords.add("movie");
        mediaTypeWords.add("film");
        mediaTypeWords.add("special");
        
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(2130903159);

        Intent activityIntent = this.getIntent();
        // The intent must carry extras with a "mediaID" string; a missing bundle makes the next
        // line throw.
        Bundle activityBundle = activityIntent.getExtras();
        final String mediaId = activityBundle.getString("mediaID");

        // The id is looked up through the inherited allContentManager first, then through manager
        // when that returns null.
        Media foundMedia = super.allContentManager.findMedia(mediaId);
        this.media = foundMedia == null ? manager.findMediaById(mediaId) : foundMedia;
        final TextView captionView = (TextView) this.findViewById(R.id.textView1);
        // Added before the media checks, so the listener is registered even when the activity
        // finishes below; onDestroy removes it in either case.
        if (this.networkListener != null)
            this.networkManager.addListener(this.networkListener);

        this.metadataProvider = StorageListener.createTaskRunner(this);
        // Views are bound only when media was found and PlayerDatabase has an instance; otherwise
        // the activity finishes with the view fields left null.
        if (this.media != null) {
            if (PlayerDatabase.getInstance() != null) {
                logger.error("[MediaDetailsScreeen] -------------" + media.toString()); //$NON-NLS-1$
                captionView.setText(this.metadataProvider.getSubtitle((MediaItemInfo3) this.media));
                titleView = (TextView) findViewById(R.id.title);
                subtitleView = (TextView) findViewById(R.id.info_line2);
                metaView = (TextView) findViewById(R.id.info_line3);
                ratingImage = (ImageView) findViewById(R.id.media_mature_rating);
                unusedView = (TextView) findViewById(R.id.duration);
                ratingTextView = (TextView) findViewById(R.id.info_line4);
                durationView = (TextView) findViewById(R.id.info_line6);
                genreView = (TextView) findViewById(R.id.info_line5);
                detailView = (TextView) findViewById(R.id.detailText);
                ratingView = (StarRatingView) findViewById(R.id.qew_star_ratingbar);
                contentLayout = (LinearLayout) findViewById(R.id.descText);
                posterImage = (ImageView) findViewById(R.id.media_screen_poster);
                synopsisView = (TextView) findViewById(R.id.position);
                airDateView = (TextView) findViewById(R.id.info_line1);
                expandableText = (ExpandableTextView) findViewById(R.id.expand_text_view);
                moreButton = (TextView) findViewById(R.id.expand_collapse);

                // Adds this screen under the view's own lock, so its expand and collapse events
                // reach onExpanded and onCollapsed.
                synchronized (expandableText.listenersLock) { expandableText.listeners.add(this); }
                this.initViews();
                this.bindMedia();
            } else {
                this.finish();
            }
        } else {
            logger.debug("[AbstractMediaDetailsScreen] Could not retrieve media for ID " + mediaId); //$NON-NLS-1$
            this.finish();
        }

        // The callback goes to the injected repository whether or not finish() was called above.
        // Its onReady triggers bindMedia, and its onMediaChanged can close the screen.
        if (this.callback == null)
            this.callback = new LoadCallback();
        this.allContentManager.setOptions(callback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623939, menu);
        return true;
    }

    /**
     * Repository events for this screen: onReady rebinds, and onMediaChanged finishes the screen
     * when the changed item's id equals this media's id, ignoring case. The other events only log
     * or do nothing.
     */
    final class LoadCallback implements MediaEventListener {
        /**
         * Explicit handle to the enclosing screen, used to reach its private members.
         */
        private AbstractMediaDetailsScreen owner = AbstractMediaDetailsScreen.this;

        @Override
        public final void onStop() {
        }

        @Override
        public final void onReady() {
            owner.logger.debug("[AbstractMediaDetailsScreen] callback onLoaded()"); //$NON-NLS-1$
            owner.bindMedia();
        }

        @Override
        public final void onError() {
            owner.logger.info("[AbstractMediaDetailsScreen] callback onChanged()"); //$NON-NLS-1$
        }

        @Override
        public final void onMessage(String message) {
            owner.logger.info("[AbstractMediaDetailsScreen] callback onLoadError()"); //$NON-NLS-1$
        }

        @Override
        public final void onMediaChanged(Media item) {
            if (owner.media.getId().equalsIgnoreCase(item.getId())) {
                owner.finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the current state: with the label onCollapsed sets, the text stays collapsed; with
        // any other label it is shown in full.
        this.setDescriptionText(this.description, this.moreButton.getText().toString()
                .equals(this.getString(2131099985)));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same state-keeping reapply, run when the activity handles a configuration change itself.
        this.setDescriptionText(this.description, this.moreButton.getText().toString()
                .equals(this.getString(2131099985)));
    }

    /**
     * Only the first ')' is examined. If "()" ends there, or the six characters ending there are
     * "(dddd)", everything up to and including it is dropped: "(1999) A man" gives "A man" and "A
     * film (1999) about" gives "about". A null description throws from indexOf, which bindMedia
     * catches.
     */
    private String cleanDescription(String description, String title) {
        boolean hasRemoved = false;
        int index = description.indexOf(')');
        if (index > 0) {
            try {
                if (description.charAt(index - 1) == '(') {
                    hasRemoved = true;
                    description = description.substring(index + 1);
                } else if (index >= 5) {
                    String result = description.substring(index - 5, index + 1);
                    // With exactly six characters checked, " *" can match no space, so only
                    // "(dddd)" itself passes.
                    if (result.matches("^ *\\(\\d{4}\\)")) { //$NON-NLS-1$
                        hasRemoved = true;
                        description = description.substring(index + 1);
                    }
                }
            } catch (Exception e) {
                logger.debug("Parser description with the exception " + e.getMessage());
            }
        }
        // Without a removal, the first double-quoted copy of the title is dropped, with the title
        // quoted as a literal. Then the first empty pair of quotes goes: with title Lost, "Series
        // \"Lost\": island" becomes "Series : island".
        if (!hasRemoved) {
            description = description.replaceFirst(Pattern.quote("\"" + title + "\""), ""); //$NON-NLS-1$ //$NON-NLS-2$
            description = description.replaceFirst("\"\"", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        description = description.trim();
        // Applied as a regex after trimming, so the final '.' matches any character and ", , x" is
        // removed as well as ", , .".
        description = description.replaceFirst(", , .", ""); //$NON-NLS-1$ //$NON-NLS-2$
        return description;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When content is not loaded, any menu item is refused with a confirmation dialog before
        // its title or id is checked.
        MediaListManager.getInstance();
        final boolean contentState = MediaListManager.isContentLoaded();
        if (!contentState) {
            this.notificationUtility.showConfirmDialog(this);
            return false;
        }
        // The debug item is recognised by its title text, not its id; both dialog listeners
        // receive this screen.
        if (item.getTitle().equals("Debug: Delete From Nomad")) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("Delete all content on the device for " + this.media.getName() + "?")
                    .setPositiveButton("Yes", new FinishDialogListener(this))
                    .setNegativeButton("No", new MediaDetailsDialogListener(this)).show();
            return true;
        }

        switch (item.getItemId()) {
        // Consumed with no action.
        case R.id.action_settings:
            return true;
        case R.id.manage_autodownload:
            Intent autodownloadactivity = new Intent(this, ManageAutoDownloadScreen.class);
            this.startActivity(autodownloadactivity);
            return true;
        case R.id.settings:
            Intent settingsActivity = new Intent(this, SettingsScreen.class);
            this.startActivity(settingsActivity);
            return true;
        default:
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate registered, the same instance held in
        // networkListener.
        this.networkManager.removeListener(this.networkListener);
    }

    @Override
    public final void onExpanded(int maxLine) {
        int minLine = this.maxCollapsedLines;
        if (maxLine > minLine) {
            this.moreButton.setText(this.getString(2131099984));
            this.moreButton.setVisibility(View.VISIBLE);
            this.moreButton.setClickable(true);
        } else {
            this.moreButton.setVisibility(View.INVISIBLE);
            this.moreButton.setClickable(false);
        }
    }

    @Override
    public final void onCollapsed() {
        // Sets the label that toggleDescription, onResume and onConfigurationChanged compare
        // against to detect the collapsed state.
        this.moreButton.setText(this.getString(2131099985));
        this.moreButton.setVisibility(View.VISIBLE);
        this.moreButton.setClickable(true);
    }
}
