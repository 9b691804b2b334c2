/*
 * Opens the streaming playback screen for a channel on click, passing the channel's thumbnail
 * value as the channel id extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.syvovex.qew.ui.streaming.LanlaZaPlaybackScreen;

final class ChannelClickListener implements View.OnClickListener {

	private ContentViewHolder holder;
	private MediaItemInfo channel;

	ChannelClickListener(ContentViewHolder holder, MediaItemInfo channel) {
		this.holder = holder;
		this.channel = channel;
	}

	@Override
	public final void onClick(View view) {
		String id = channel.getThumbnail();
		// A null value starts nothing, so the click is ignored.
		if (id != null) {
			Intent intent = new Intent(QewEngineManager.getInstance().getContext(), LanlaZaPlaybackScreen.class);
	        intent.putExtra("StreamingPlaybackScreen.EXTRA_CHANNEL_ID", id);
	        // Started from the engine's application context, so in a task of its own.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // The intent is built and started from the engine manager's context, not from the
	        // clicked view's context.
	        QewEngineManager.getInstance().getContext().startActivity(intent);
		}
	}
}
