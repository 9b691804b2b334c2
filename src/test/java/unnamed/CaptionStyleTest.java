/*
 * Drives the closed-caption dialogs that CustomDialog shows under Robolectric. The test opens the
 * custom style dialog through the caption options, picks values in its sub-dialogs, and checks
 * what ClosedCaptionOption and ClosedCaptionCustomTextView read back. Each sub-dialog opens from a
 * row in the style dialog and is found as the newest dialog, so the steps must run in this order.
 * The saved choices outlive the dialog, which is why a second openCustomStyle shows them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.closedcaption.ClosedCaptionCustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The caption options' Customize opens the custom style dialog; the chosen style is saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class CaptionStyleTest {

    /**
     * A ListView has no child views until it is measured and laid out. The fixed 480 by 1600 size
     * creates the rows, so getChildAt(position) returns the row that is clicked.
     */
    private static void pick(Dialog sub, int listId, int position) {
        ListView list = sub.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /**
     * A dialog acts on Back at the key-up that follows a key-down, so both events are sent.
     */
    private static void back(Dialog sub) {
        sub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sub.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** As the player's caption button does (PopupClickListener): the caption options, their custom choice, Customize. */
    private static Dialog openCustomStyle(Activity activity) {
        // Shows the caption options for channels 1 and 2, then opens the custom choice and the
        // Customize row. Each next dialog is found as the newest one.
        new CustomDialog().showCCDialog(activity, 150, 800, new int[] {1, 2}, null, ContentListTask.getInstance(Logger.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelCustomCc).performClick();
        ShadowDialog.getLatestDialog().findViewById(2131558604).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void customizeSavesTheStyleThatCaptionsReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog style = openCustomStyle(activity);

        style.findViewById(R.id.caption_custom_font_layout).performClick();
        Dialog sub = ShadowDialog.getLatestDialog();
        pick(sub, 2131558581, 2);
        back(sub);
        style.findViewById(R.id.caption_custom_size_layout).performClick();
        sub = ShadowDialog.getLatestDialog();
        pick(sub, 2131558580, 3);
        back(sub);
        style.findViewById(R.id.caption_custom_foreground_color_layout).performClick();
        sub = ShadowDialog.getLatestDialog();
        pick(sub, 2131558555, 3);
        back(sub);
        style.findViewById(R.id.caption_custom_background_color_layout).performClick();
        sub = ShadowDialog.getLatestDialog();
        pick(sub, 2131558555, 7);
        back(sub);
        style.findViewById(R.id.caption_custom_foreground_opacity_layout).performClick();
        sub = ShadowDialog.getLatestDialog();
        pick(sub, 2131558590, 1);
        // The last sub-dialog is closed with its Done button rather than Back, and the choices are
        // read back after that.
        sub.findViewById(R.id.caption_custom_done_button).performClick();

        ClosedCaptionOption saved = new ClosedCaptionOption(activity);
        assertEquals(2, saved.captionStyleType);
        assertEquals(Typeface.MONOSPACE, saved.getTypeface());
        assertEquals(3, saved.fontStyleIndex);
        assertEquals("#FFFF00", saved.textColor);
        assertEquals("#59", saved.backgroundAlpha);
        assertEquals("#0000FF", saved.edgeColor); // the background colour, as the player's caption helper reads it
        ClosedCaptionCustomTextView caption = new ClosedCaptionCustomTextView(activity);
        assertEquals(Typeface.MONOSPACE, caption.getTypeface());
        // A newly built caption view shows the monospace font and an opaque background in the
        // colour stored as edgeColor, which shows that it reads the saved style when it is
        // created.
        assertEquals(0xFF0000FF, ((ColorDrawable) caption.getBackground()).getColor());

        // Opened again, the dialog shows the saved choices.
        style = openCustomStyle(activity);
        assertEquals("Monospaced without Serif", ((TextView) style.findViewById(R.id.caption_custom_font_name)).getText().toString());
        assertEquals("Semi-transparent", ((TextView) style.findViewById(R.id.caption_custom_foreground_opacity_value)).getText().toString());
        assertEquals(0xFF0000FF, ((ColorDrawable) style.findViewById(R.id.caption_custom_background_color_button).getBackground()).getColor());
    }

    @Test
    public void aDoubleTapOnARowOpensOneList() {
        Dialog style = openCustomStyle(Robolectric.buildActivity(Activity.class).setup().get());
        style.findViewById(R.id.caption_custom_size_layout).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        // A second click on the same row leaves the first size dialog as the newest one, so only
        // one list is open, and that list has four sizes.
        style.findViewById(R.id.caption_custom_size_layout).performClick();
        assertEquals(sizes, ShadowDialog.getLatestDialog());
        assertEquals(4, ((ListView) sizes.findViewById(2131558580)).getCount());
    }
}
