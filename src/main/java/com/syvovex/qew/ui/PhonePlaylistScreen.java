/*
 * Lists shows grouped by title and opens a detail screen for the tapped row. refreshPlaylist
 * builds a new GroupingShowAdapter from the injected services and the DownloadedFilesManager
 * singleton, refreshes that manager, and attaches the adapter with a click listener. It runs from
 * onCreate and again from every onResume, so the list is rebuilt each time the screen comes back.
 * A tap looks the row's title up in allContentManager: one match opens MediaDetailsScreen for that
 * item, several open ShowDetailsScreen for the series, and both pass managerType 3. The offline
 * flag is carried through saved instance state.
 */
package com.syvovex.qew.ui;


import com.syvovex.qew.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.google.inject.Inject;
import com.syvovex.qew.application.QewActivity;
import com.syvovex.qew.engine.download.DownloadedFilesManager;
import com.syvovex.qew.ui.mediadetail.MediaDetailsScreen;
import com.syvovex.qew.ui.mediadetail.ShowDetailsScreen;
import com.syvovex.qew.ui.widget.CustomListView;
import com.syvovex.qew.ui.widget.EmptyListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.GroupingShowAdapter;
import unnamed.Logger;
import unnamed.MediaItemInfo3;
import unnamed.ChoiceKind;
import unnamed.MediaLibrary;
import unnamed.MediaRepository;
import unnamed.MediaStatus;
import unnamed.NetworkManager;
import unnamed.PhonePlaylistCloseClickListener;
import unnamed.PlaybackState2;
import unnamed.StorageListener;

/**
 * This is the Playlist class for the Phone.
 */
public class PhonePlaylistScreen extends QewActivity {

    @Inject
    private NetworkManager networkManager;
    @Inject
    private PlaybackState2 contingencyPlan;
    @Inject
    private Logger logger;
    @Inject
    private MediaRepository allContentManager;
    @Inject
    private MediaLibrary downloadFileManager;

    private CustomListView listView;
    private GroupingShowAdapter unusedAdapter = null;
    /**
     * Replaced by a new adapter on every refreshPlaylist call.
     */
    private GroupingShowAdapter playlistAdapter = null;
    private ArrayList seriesTitles = null;
    private Collection<String> selectedTitles = null;
    /**
     * Singleton captured at construction; the same instance is handed to each adapter and
     * refreshed before it is attached.
     */
    private DownloadedFilesManager downloadsManager = DownloadedFilesManager.getInstance();
    private boolean offlineMode = false;

    private int selectedPosition = 0;
    private boolean unusedFlag = false;

    private EmptyListItem emptyItem = null;
    private Button primaryButton = null;
    private Button secondaryButton = null;

    private List<MediaItemInfo3> mediaItems = null;
    /**
     * The private constructor binds the listener to the enclosing activity so it can reach that
     * activity's private fields.
     */
    final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
        private PhonePlaylistScreen screen;

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            screen.selectedPosition = position;

            // Rows are title strings, and that title is the lookup key for the media search.
            final String item =(String) screen.playlistAdapter.getItem(position);
            DownloadedFilesManager.getInstance();
            final List<MediaItemInfo3> media = screen.allContentManager.findTags(item);

            // Placed before the null check, so the downloaded list is looked up even when no media
            // is found.
            DownloadedFilesManager.getInstance().findTags(item);
            if (media == null) {
                return;
            }

            // A single match opens its details directly; any other non-null result is treated as a
            // series.
            if (media.size() == 1) {
                final MediaItemInfo3 viewer = media.get(0);
                Intent intent = null;

                if (viewer != null) {
                    // For downloaded items the choice kind picks the path: KIND_ONE opens details
                    // unchanged, KIND_TWO first resets the choice and then runs the KIND_THREE
                    // branch, which also moves the status to TRANSCODED.
                    if (viewer.getStatus() == MediaStatus.DOWNLOADED) {
                        switch (viewer.getChoiceKind()) {
                            case ChoiceKind.KIND_ONE:
                                intent = new Intent(parent.getContext(), MediaDetailsScreen.class);
                                break;
                            case ChoiceKind.KIND_TWO:
                                viewer.resetChoice();
                            case ChoiceKind.KIND_THREE: // fallthrough intentional!
                                intent = new Intent(parent.getContext(), MediaDetailsScreen.class);
                                if (viewer.getStatus() == MediaStatus.DOWNLOADED) {
                                    viewer.setStatus(MediaStatus.TRANSCODED);
                                }
                                break;
                            default:
                                // leave intent as null here.
                                break;
                        }
                    } else {
                        // Items in any status other than DOWNLOADED open details with no state
                        // change.
                        intent = new Intent(parent.getContext(), MediaDetailsScreen.class);
                    }

                    // Type 3 is the value MediaObjectActivity maps to allContentManager, the same
                    // source this lookup used.
                    intent.putExtra("managerType", 3);
                    intent.putExtra("mediaID", viewer.getMediaId());
                    screen.startActivity(intent);
                }
                return;
            }

            // Otherwise show the episodes of the series.
            final Intent intent = new Intent(parent.getContext(), ShowDetailsScreen.class);
            intent.putExtra("episodeTitle", item);
            // The display title comes from the adapter's screen holder, applied to the first
            // matching item.
            intent.putExtra("displayTitle", screen.playlistAdapter.getScreenHolder().getDisplayTitle(media.get(0)));
            intent.putExtra("footerType", 1);
            intent.putExtra("managerType", 3);
            screen.startActivity(intent);
        }

        private PlaylistItemClickListener() {
            screen = PhonePlaylistScreen.this;
        }
    }

    /**
     * Static accessors let listeners outside this class reach the private buttons.
     */
    public static Button getPrimaryButton(final PhonePlaylistScreen access) {
        return access.primaryButton;
    }

    public static Button getSecondaryButton(final PhonePlaylistScreen access) {
        return access.secondaryButton;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_container);

        secondaryButton = (Button) findViewById(R.id.SecondaryButton);
        getResources();
        secondaryButton.setText(String.format("%s", "Device"));
        primaryButton = (Button) findViewById(R.id.PrimaryButton);
        secondaryButton = (Button) findViewById(R.id.SecondaryButton);

        // The secondary button, labelled Device, starts pressed and the primary one unpressed.
        primaryButton.setPressed(false);
        secondaryButton.setPressed(true);

        // Only the primary button gets a click listener here.
        primaryButton.setOnClickListener(new PhonePlaylistCloseClickListener(this));
        refreshPlaylist();
    }


    private void refreshPlaylist() {
        // Building a fresh adapter on each call discards whatever state the previous adapter held.
        playlistAdapter = new GroupingShowAdapter(this,
                2130903067,
                downloadsManager,
                StorageListener.createTaskRunner(this),
                logger, networkManager, allContentManager, downloadFileManager, contingencyPlan);

        listView = (CustomListView) findViewById(R.id.listShows);
        new ArrayList<>();
        downloadsManager.refresh();
        listView.setAdapter(playlistAdapter);
        listView.setOnItemClickListener(new PlaylistItemClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.error("[PhonePlaylistScreen]--------------------------------------------onResume was called");
        // Favorites are only read and logged here; the list itself is rebuilt by refreshPlaylist
        // below.
        seriesTitles = downloadsManager.getFavorites();
        if (seriesTitles != null) {
            logger.error("[PhonePlaylistScreen]" + "-seriesTitles is not null---");
            for (final Iterator i = ((ArrayList) seriesTitles).iterator(); i.hasNext();) {
                final String s = (String) i.next();
                logger.error("[PhonePlaylistScreen]----------------+++++--------------" + s);
            }
        }
        refreshPlaylist();
    }


    @SuppressWarnings("javadoc")
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Back closes with no transition animation; every key, Back or not, returns true, so this
        // screen consumes all key presses.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        logger.error("[PhonePlaylistScreen]=====================================onSaveInstanceState was called===========");
        // Only the offline flag survives recreation; the list is rebuilt on resume anyway.
        outState.putBoolean("PhoneContent.mOfflineMode", this.offlineMode);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logger.error("[PhonePlaylistScreen]=====================================onRestoreInstanceState was called");
        this.offlineMode = savedInstanceState.getBoolean("PhoneContent.mOfflineMode");
    }
}
