/*
 * List adapter for a show's episodes. It takes the parent's row view and binds the media found for
 * each position into a holder cached in the view's tag. It then adjusts paddings by readiness and
 * download status. Rows are shown without thumbnails and with grey info text. Any exception while
 * binding is logged, and the row is still returned as far as it was built.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovex.qew.R;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;
import com.syvovex.qew.ui.widget.CustomProgressBar;

import java.util.ArrayList;

/**
 * SeriesAdapter manages episode lists.
 */
public final class SeriesAdapter extends MediaListAdapter
{
    public SeriesAdapter(ShowDetailsScreen screen,
                         DownloadRepository mediaObjectManager,
                         MediaDisplayHelper screenHolder,
                         Logger logger,
                         NetworkManager customerInfo,
                         MediaRepository allContentManagerHelper,
                         MediaLibrary downloadQueue,
                         PlaybackState2 player2)
    {
        super(screen, mediaObjectManager, screenHolder, logger, customerInfo, allContentManagerHelper, downloadQueue,
              player2);
    }

    @Override
    public final View getView(int position, View rowView, ViewGroup parent)
    {
        // The parent creates or recycles the base row before any binding happens here.
        View view = super.getBaseView(position, rowView, parent);

        try {
            String mediaID = getItem(position);

            MediaObjectViewHolder holder = (MediaObjectViewHolder) view.getTag();
            // Recycled rows already carry a holder in their tag. Only new rows get one, through
            // createViewHolder.
            if (null == holder) {/// No view in the tags; create the holder pattern
                holder = createViewHolder(view);
            }

            // Media is looked up by the id string held at this position. A null result leads to an
            // exception no later than media.isReady, and the catch below logs it.
            MediaItemInfo3 media = logger3.findMedia(mediaID);
            TextView title = (TextView) view.findViewById(R.id.content_title);
            LinearLayout texts = (LinearLayout) view.findViewById(R.id.item_text_container);
            TextView infoView = (TextView) view.findViewById(R.id.content_info_div);
            CustomProgressBar progressBar = (CustomProgressBar) view.findViewById(R.id.download_progress);
            TextView sizeView = (TextView) view.findViewById(R.id.content_size);
            TextView lastPlayedView = (TextView) view.findViewById(R.id.last_played);

            holder.bindItem(media, hasMore, enabled, loading, new ArrayList(), true);

            holder.rootView.postInvalidate();

            holder.thumbnail.setVisibility(View.GONE);

            title.setPadding(27, 0, 0, 0);

            // Rows that are not ready get the same spacing as in-progress rows, except infoView's
            // top padding: 9 here instead of 6.
            if (!media.isReady()) {
                texts.setPadding(0, 6, 0, 0);
                infoView.setPadding(27, 9, 0, 0);
                progressBar.setPadding(27, 6, 0, 0);
                lastPlayedView.setPadding(27, 6, 0, 0);
                sizeView.setPadding(27, 6, 0, 12);

            } else {
                // The four in-progress statuses set paddings on the progress, last-played and size
                // views. Every other status only moves the text block down by 28 and pads infoView
                // by 9 on top and 18 at the bottom. A recycled row therefore keeps the other three
                // views' paddings from its earlier binding.
                switch (media.getStatus()) {
                case STREAMING:
                case TRANSCODING:
                case WAITDOWNLOAD:
                case DOWNLOADING:
                    texts.setPadding(0, 6, 0, 0);
                    infoView.setPadding(27, 6, 0, 0);
                    progressBar.setPadding(27, 6, 0, 0);
                    lastPlayedView.setPadding(27, 6, 0, 0);
                    sizeView.setPadding(27, 6, 0, 12);
                    break;

                default:
                    texts.setPadding(0, 28, 0, 0);
                    infoView.setPadding(27, 9, 0, 18);
                    break;
                }
            }
            view.getResources();

            // Info text is set to the same opaque grey whatever the status.
            int color = 0xFF868686;
            infoView.setTextColor(color);
            view.postInvalidate();

        } catch (Exception e) {
            // Any binding failure is caught, so one bad row does not stop the list; that row is
            // returned partly bound.
            LogUtil.logException("SeriesAdapter", "getView:  caught exception", e);
        }

        return view;
    }
}
