/*
 * Builds download list rows from media keys. getView takes the base row from MediaListAdapter,
 * looks the key up in mediaLibrary and binds it through a view holder kept in the row tag. It then
 * hides the thumbnail, duration and spinner. A checkbox appears only when showCheckboxes is set
 * and the item is not DOWNLOADED. Its checked state comes from the static
 * DownloadListScreen.downloadItems or preparingItems maps, keyed by media key. isEnabled applies
 * the same rule, so only rows showing a checkbox can be selected.
 */
package unnamed;


import com.syvovex.qew.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.ui.DownloadListScreen;

import java.util.ArrayList;

public final class DownloadListAdapter extends MediaListAdapter {
	
	/**
	 * Set once by the constructor; it drives both checkbox visibility in getView and row enabling
	 * in isEnabled.
	 */
	private boolean showCheckboxes = false;
	/**
	 * Row flags handed to the view holder: rows show the status and progress of their item, and
	 * neither the prepared-list nor the downloaded-list mark.
	 */
	private final boolean showStatus = true;
	private final boolean showProgress = false;
	private final boolean showActions = false;

	public DownloadListAdapter(DownloadListScreen screen,
			MediaObjectManager mediaObjectManager,
			MediaDisplayHelper mediaDisplayHelper, boolean showCheckboxes, Logger l, NetworkManager n, MediaRepository medRepo, MediaLibrary medLib, PlaybackState2 ps) {
		super(screen, mediaObjectManager, mediaDisplayHelper, l,n,medRepo,medLib,ps);
		
		this.showCheckboxes = showCheckboxes;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = getBaseView(position,convertView,parent); // call base method
		
		String itemKey = this.getItem(position);
		MediaItemInfo3 item = mediaLibrary.findMedia(itemKey);
		// A null base view or an unknown key skips binding; a null base view is replaced by an
		// empty view.
		if(view!=null && item!=null) {
			
			MediaObjectViewHolder vh; 
			
			ImageView thumbnail = null;
			ImageView progressSpinner = null;
			TextView duration = null;
			CheckBox remove = null;
			ImageView ordering = null;
			RelativeLayout stackItemElements = null;
			TextView title = null;
			
			title = (TextView) view.findViewById(R.id.item_title);
			title.setMaxLines(2);
			title.setTextSize(14);
			
			/*
			 * Reuse the view holder stored in the tag, creating one if needed.
			 */
			vh = (MediaObjectViewHolder) view.getTag();
			if (vh == null)
			{
				vh = createViewHolder(view);
			}
			// Binds with an empty list and the fixed row flags. The visibility changes below run
			// afterwards, so they take precedence over anything bindItem may set on those views.
			vh.bindItem(item,this.showStatus,this.showProgress,this.showActions,new ArrayList(),true);
			vh.rootView.postInvalidate();
			
			thumbnail = (ImageView) view.findViewById(R.id.item_thumbnail);
			duration = (TextView) view.findViewById(R.id.item_duration);
			remove = (CheckBox) view.findViewById(R.id.item_remove_check);
			ordering = (ImageView) view.findViewById(R.id.item_ordering);
			stackItemElements = (RelativeLayout) view.findViewById(R.id.stack_item_elements_wrapper);
			progressSpinner = (ImageView) view.findViewById(R.id.spinner_layout);
			progressSpinner.setVisibility(View.GONE);
			thumbnail.setVisibility(View.GONE);
			duration.setVisibility(View.GONE);
			
			// Disable onClick for checkbox and the ordering image
			remove.setClickable(false);
			remove.setFocusable(false);
			
			ordering.setClickable(false);
			ordering.setFocusable(false);
			
			// Checkboxes are only shown for items that are not downloaded yet
			if (!showCheckboxes || item.getStatus() == MediaStatus.DOWNLOADED)
			{
				// The wrapper and the checkbox are always shown or hidden together.
				stackItemElements.setVisibility(View.GONE);
				remove.setVisibility(View.GONE);
			}
			else
			{
				stackItemElements.setVisibility(View.VISIBLE);
				remove.setVisibility(View.VISIBLE);
			}
			
			// Stays true when no stored state applies, e.g. an active WAITDOWNLOAD item with
			// checkboxes off, or an inactive item missing from downloadItems.
			boolean dlChecked = true; // default checked value
			
			// Active items choose their state and top padding by status. Download states read
			// downloadItems, transcoding states read preparingItems, and DOWNLOADED or any other
			// status ends unchecked. Example: an active TRANSCODING item whose preparingItems
			// entry has selected false shows unchecked, with top padding 6.
			if (StringHelper.toBoolean(item.getActive()))
			{
				switch (item.getStatus()) {
				case DOWNLOADING:
				case DOWNLOADERROR:
				case WAITDOWNLOAD: {
					if (this.showCheckboxes)
					{
						DownloadItemState playlistDlState = DownloadListScreen.downloadItems.get(itemKey);
						if (playlistDlState != null)
							dlChecked = playlistDlState.selected;
					}
					// Adjust padding
					final int H_PAD = 6;
			        // Only the top padding changes; left, right and bottom are read back so they
			        // keep their current values.
			        int paddingLeft, paddingRight;
			        paddingLeft = title.getPaddingLeft();
			        paddingRight = title.getPaddingRight();
			        title.setPadding(paddingLeft, H_PAD, paddingRight, title.getPaddingBottom());
			        break;
				}
				case TRANSCODING:
				case TRANSCODEERROR: {
					DownloadItemState prepareState = DownloadListScreen.preparingItems.get(itemKey);
					if (this.showCheckboxes && prepareState != null)
						dlChecked = prepareState.selected;
					// Adjust padding
					final int H_PAD = 6;
			        int paddingLeft, paddingRight;
			        paddingLeft = title.getPaddingLeft();
			        paddingRight = title.getPaddingRight();
			        title.setPadding(paddingLeft, H_PAD, paddingRight, title.getPaddingBottom());
			        break;
				}
				case DOWNLOADED: {
					// Adjust padding
					final int H_PAD = 8;
			        int paddingLeft, paddingRight;
			        paddingLeft = title.getPaddingLeft();
			        paddingRight = title.getPaddingRight();
			        title.setPadding(paddingLeft, H_PAD, paddingRight, title.getPaddingBottom());
			        dlChecked = false;
			        break;
				}
				default:
		            dlChecked = false;
		            break;
				}
			}
			else
			{
				// Inactive items read downloadItems whatever their status and whether or not
				// checkboxes are shown.
				DownloadItemState dlState = DownloadListScreen.downloadItems.get(itemKey);
				if (dlState != null)
					dlChecked = dlState.selected;
			}
			
			MediaStatus status = item.getStatus();
			// Status labels are refreshed for these three download states whether or not the item
			// is active.
			if (status == MediaStatus.DOWNLOADERROR || status == MediaStatus.WAITDOWNLOAD || status == MediaStatus.DOWNLOADING) {
				vh.updateStatusLabels(item,true);
			}

			remove.setChecked(dlChecked);
			
			view.postInvalidate(); // notify that it's ready for updates
		}
		else if (view == null)
		{
			// A null base row is replaced by a plain empty View, so the list never receives null.
			view = new View(parent.getContext());
		}
		
		return view;
		
	}

	@Override
	public final boolean areAllItemsEnabled() {
		// False because enabling varies per row; this tells the list to ask isEnabled for each
		// position.
		return false;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Example: with checkboxes on, a WAITDOWNLOAD item is enabled, while a DOWNLOADED item or
		// an unknown key is not.
		if (!showCheckboxes) {
			return false;
		}

		String mediaId = getItem(position);
		MediaItemInfo3 item = mediaLibrary.findMedia(mediaId);
		return ((item != null) && (item.getStatus() != MediaStatus.DOWNLOADED));
	}
	
}
