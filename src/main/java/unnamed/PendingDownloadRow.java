/*
 * Model for one row of the pending-downloads list, holding a media hardware id and a selected
 * flag. createView inflates the row, looks up the media by that id in the repository, and fills in
 * the title, extra info and checkbox. The checkbox listener writes selected back to this row and
 * reports to owner, which createView sets before it attaches the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.application.QewActivity;

public final class PendingDownloadRow {
	public String hardwareId = "";
	public boolean selected = false;
	/**
	 * Read by PendingRowCheckListener. While it is null, checkbox changes only update selected.
	 */
	PendingDownloadsSelectionHandler owner = null;
	private MediaRepository source;

	public final View createView(ViewGroup parent, QewActivity context,
			PendingDownloadsSelectionHandler onChkListener,
			MediaDisplayHelper mediaDisplayHelper, MediaRepository repository) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.edit_des_item, parent, false);

		this.owner = onChkListener;
		this.source = repository;

		// If no media matches the id, the inflated layout is returned unfilled and its checkbox
		// has no listener.
		MediaItemInfo3 mope = this.source.findMedia(this.hardwareId);
		if (mope == null) {
			return convertView;
		}

		TextView titleView = (TextView) convertView.findViewById(R.id.episodetitle);
		// With a subtitle, the title reads "title : subtitle", for example "Show : Part 2";
		// without one, only the subtitle is shown.
		if (mope.hasSubtitle()) {
			String collectionName = mediaDisplayHelper.getTitle(mope);
			String mediaName = mediaDisplayHelper.getSubtitle(mope);
			titleView.setText(collectionName + " : " + mediaName);
		} else {
			titleView.setText(mediaDisplayHelper.getSubtitle(mope));
		}

		TextView extraInfo = (TextView) convertView.findViewById(R.id.extrainfo);
		// Appends to the text already in the layout, separated by a space.
		String availability = extraInfo.getText() + " " + mope.getExtraInfo();
		extraInfo.setText(availability);

		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.expire_checkbox);
		// The stored state is applied before the listener is attached, so restoring it does not
		// trigger a selection update.
		checkBox.setChecked(this.selected);
		checkBox.setOnCheckedChangeListener(new PendingRowCheckListener(this));

		return convertView;
	}
}
