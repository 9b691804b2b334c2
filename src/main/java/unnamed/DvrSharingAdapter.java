/*
 * Adapter rows for the DVR sharing screen. Each row shows the record's subtitle or REC ID. Records
 * present in the screen's DVR map also get keep and record buttons. Their pressed and enabled
 * states come from the map's hidden flag and the stored recording preference. Button and check-box
 * clicks go to ItemKeepListener, ItemRecordListener and CheckBoxListener, which call back into the
 * screen through the adapter's screen field.
 */
package unnamed;


import com.syvovex.qew.R;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovex.qew.ui.DvrSharingScreen;

/**
 * List adapter showing the DVR records on the DVR sharing screen.
 */
public final class DvrSharingAdapter extends ArrayAdapter<ContentListEntry> {
    /**
     * The click listeners reach the sharing screen through this package-visible field.
     */
    final DvrSharingScreen screen;

    /**
     * Constructor of an object of type DvrSharingAdapter
     */
    public DvrSharingAdapter(DvrSharingScreen screen, DvrSharingScreen context) {
        super(context, R.layout.sharing_dvr_list_item, R.id.sharing_dvr_item_title);
        this.screen = screen;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row and fills the title view from the item's
        // toString(). The title text is then overwritten below.
        final View view = super.getView(position, convertView, parent);

        final TextView title = (TextView) view.findViewById(R.id.sharing_dvr_item_title);

        TextView duration = (TextView) view.findViewById(R.id.sharing_dvr_item_duration);
        CheckBox newCheckBox = (CheckBox) view.findViewById(R.id.dvr_cb);
        TextView newLabel = (TextView) view.findViewById(R.id.new_title);

        // Fetched once per row and compared without case against the record's content ID to decide
        // the check box state.
        String selectedDvrId = DvrSharingScreen.getQewEngine(screen).getSelectedDvrId();

        final ContentListEntry record = getItem(position);


        // The keep and record buttons are configured only when the record's ID is a key in the
        // screen's DVR map.
        if (DvrSharingScreen.getDvrMap(screen).containsKey(record.getContentId())) {

            final Button keepBtn = (Button) view.findViewById(R.id.keep_btn);
            final Button recordBtn = (Button) view.findViewById(R.id.record_btn);

            boolean isHidden = ((ContentListEntry) DvrSharingScreen.getDvrMap(screen).get(record.getContentId())).isHidden();

            boolean isDvrRecordingEnabled = PreferencesManager.isDvrEnabled(record.getContentId());

            // Example: a visible record with recording enabled shows keep pressed and enabled, and
            // record unpressed, disabled and labelled record_off. Keep is usable only while
            // recording is on, and record is usable only while the record is hidden.
            keepBtn.setPressed(!isHidden);
            recordBtn.setPressed(!isDvrRecordingEnabled);

            keepBtn.setEnabled(isDvrRecordingEnabled);
            recordBtn.setEnabled(isHidden);

            if (!isDvrRecordingEnabled) {
                recordBtn.setText(R.string.record_on);
            } else {
                recordBtn.setText(R.string.record_off);
            }

            // The record listener also gets the keep button and the keep listener gets the record
            // button, so each click can re-enable the other one.
            recordBtn.setOnClickListener(new ItemRecordListener(this, record, keepBtn));
            keepBtn.setOnClickListener(new ItemKeepListener(this, record, recordBtn));

        }

        newCheckBox.setClickable(true);
        if (!TextUtils.isEmpty(selectedDvrId) && record.getContentId().equalsIgnoreCase(selectedDvrId)) {
            newCheckBox.setChecked(true);
        } else {
            newCheckBox.setChecked(false);
        }

        newCheckBox.setOnClickListener(new CheckBoxListener(this, record, newCheckBox));


        DvrSharingScreen.getFeaturesConfiguration(screen);
        FeaturesConfiguration.isLegacyFallback();
        // Whatever checked state was set above, the check box and the new label end up hidden on
        // every row.
        newCheckBox.setVisibility(View.GONE);
        newLabel.setVisibility(View.GONE);

        String dvrTitle = record.subtitle;
        // A null or empty subtitle puts "REC ID: " plus the image URL in the title and hides the
        // duration view. Otherwise the subtitle is the title and the REC ID goes in the duration
        // view.
        if (dvrTitle == null || dvrTitle.equalsIgnoreCase("")) {
            String recordId = record.getImageUrl();
            title.setText("REC ID: " + recordId);
            duration.setVisibility(View.GONE);
        } else {
            title.setText(dvrTitle);
            duration.setVisibility(View.VISIBLE);
            duration.setText("REC ID: " + record.getImageUrl());
        }


        return view;
    }
}
