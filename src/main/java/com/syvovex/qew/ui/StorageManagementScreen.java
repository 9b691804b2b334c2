/*
 * Lets the user pick a download folder from a single-choice list. onCreate builds the options,
 * which are one user-specified entry followed by one automatic entry per directory from
 * storageManager, and preselects the saved download path root when it matches an entry. Tapping
 * the user entry opens DirectoryBrowserScreen, and a usable returned path replaces that entry.
 * applyStorageLocation moves both the adapter's selection and this screen's copy of it, and
 * enables OK only when the location passes its check. onResume processes every entry on a
 * background task and notifies the adapter when it is done.
 */
package com.syvovex.qew.ui;


import com.syvovex.qew.R;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.syvovex.qew.application.QewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import unnamed.PreferencesManager;
import unnamed.ContentListTask;
import unnamed.LogUtil;
import unnamed.LoggingAsyncTask;
import unnamed.MediaItemInfo2;
import unnamed.StorageItemClickListener;
import unnamed.StorageLocation;
import unnamed.MediaItemInfo2.StorageLocationType;
import unnamed.StorageLocationAdapter;
import unnamed.StorageLocationOkListener;
import unnamed.StorageManager2;
import unnamed.CancelClickListener2;

/** Performs storage location selection and management. */
@SuppressWarnings("javadoc")
public class StorageManagementScreen extends QewActivity {

    /**
     * Called with the tapped position: the user-specified entry hands off to the folder browser,
     * and any other entry is applied at once.
     */
    public static void onStorageSelected(final StorageManagementScreen screen,
                                          final AdapterView<?> parent,
                                          final int position) {

        final StorageLocationAdapter adapter = (StorageLocationAdapter) parent.getAdapter();
        final StorageLocation location = (StorageLocation) adapter.getItem(position);
        // The user-specified entry opens the folder browser; its folder comes back as request 1.
        if (location.getSource() == StorageLocationType.USER_SPECIFIED) {
            screen.startActivityForResult(new Intent(screen, com.syvovex.qew.ui.screens.DirectoryBrowserScreen.class), 1);
            return;
        }
        screen.applyStorageLocation(location);
    }

    public static ListView getListView(final StorageManagementScreen screen) {
        return screen.listView;
    }

    @Inject
    public StorageManager2 storageManager;

    private ListView listView;
    private Button confirmButton;
    private Button browseButton;
    private StorageLocationType selectedType;
    private String selectedPath;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        this.listView = ((ListView) findViewById(R.id.continent_presets));
        // Position 0 always holds the user entry; automatic entries follow in the order
        // storageManager returns them.
        final ArrayList list = buildStorageOptions();
        final StorageLocationAdapter adapter = new StorageLocationAdapter(this, list, storageManager);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new StorageItemClickListener(this));


        confirmButton = (Button) findViewById(R.id.create_user_private);
        browseButton = (Button) findViewById(R.id.create_user_no);
        storageManager.getLevel(PreferencesManager.getDownloadPathType());
        final String path = PreferencesManager.getDownloadPathRoot();
        // Preselection happens only when the saved root matches an entry's path.
        final StorageLocation locale = (StorageLocation) adapter.findByPath(path);
        if (locale != null) {
            this.applyStorageLocation((StorageLocation) adapter.findByPath(PreferencesManager.getDownloadPathRoot()));
        }

        // OK is disabled after any preselection above, so it stays off until a different location
        // is applied.
        confirmButton.setEnabled(false);
        confirmButton.setText(R.string.i_ok_main);
        confirmButton.setOnClickListener(new StorageLocationOkListener(this));

        browseButton.setEnabled(true);
        browseButton.setText(R.string.reboot_key);
        browseButton.setOnClickListener(new CancelClickListener2(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs on the currently attached adapter, while the selection is copied from
        // that adapter straight away, before the task finishes.
        new StorageRefreshTask().executeTask(new StorageLocationAdapter[]{(StorageLocationAdapter) this.listView.getAdapter()});

        this.selectedType = ((StorageLocationAdapter) this.listView.getAdapter()).selectedType;
        this.selectedPath = ((StorageLocationAdapter) this.listView.getAdapter()).selectedPath;
    }

    @SuppressWarnings("javadoc")
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the directory browser started from onStorageSelected; other codes are
        // ignored.
        if (1 == requestCode) {
            if (data != null) {
                final Bundle returnedBundle = data.getExtras();
                if (returnedBundle != null) {
                    final String selectedPath = returnedBundle.getString("SELECTED_PATH");
                    // Null or empty paths leave the list and the selection unchanged.
                    if (selectedPath != null && !"".equals(selectedPath)) {
                        final StorageLocation user =
                                this.storageManager.createTaskWithUrl(2,
                                        getString(R.string.user_specified), selectedPath, logger);
                        if (user != null) {
                            // An incomplete location only shows a toast and leaves the list
                            // unchanged. A complete one replaces the USER_SPECIFIED entry at
                            // position 0 and is then applied.
                            if (user.isComplete()) {
                                final StorageLocationAdapter adapter = (StorageLocationAdapter) this.listView.getAdapter();
                                final StorageLocation old = (StorageLocation) adapter.findByType(StorageLocationType.USER_SPECIFIED);
                                adapter.remove(old);
                                adapter.insert(user, 0);
                                this.applyStorageLocation(user);
                            } else {
                                Toast.makeText(this, "No access to directory", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
            } else {
                // A null Intent for request 1 is only logged.
                LogUtil.error("StorageManagementScreen", "onActivityResult:  got back a NULL Intent");
            }
        }
    }

    @NotNull
    private ArrayList buildStorageOptions() {
        final ArrayList locations = new ArrayList();
        final StorageLocation user = this.storageManager.createTaskForName(getString(2131100259), logger);

        // index counts the entries added so far and is passed to each new location, and a null
        // result does not use it up; for example, with three directories where the second yields
        // null, the first gets 1 and the third gets 2.
        int index = 0;
        locations.add(user);
        ++index;

        for (final Iterator i =  this.storageManager.getItems().iterator(); i.hasNext();) {
            final File dir = (File) i.next();
            final MediaItemInfo2 loc = this.storageManager.createTask(index, getString(R.string.automatic), dir);
            if (loc != null) {
                locations.add(loc);
                ++index;
            }
        }

        return locations;
    }

    private void applyStorageLocation(@NotNull final StorageLocation item) {
        final StorageLocationAdapter adapter = (StorageLocationAdapter) this.listView.getAdapter();
        final StorageLocationType type = item.getSource();
        // The title serves as the selection key and is compared case-insensitively with the
        // adapter's current path; for example, "/SDCARD" after "/sdcard" changes nothing, and the
        // button state and fields stay as they were.
        final String path = item.getTitle();

        if (!adapter.selectedPath.equalsIgnoreCase(path)) {
            adapter.selectType(type);
            adapter.selectPath(path);

            // The location's isLiveStream result decides whether OK is enabled.
            final boolean canContinue = item.isLiveStream();
            this.confirmButton.setEnabled(canContinue);

            if (canContinue) {
                logger.error("[StorageManagementScreen] User selected new storage location type:  '" + item.getFilePath() + "' [" + type + "]");
            } else {
                logger.debug("[StorageManagementScreen] User selected new storage location type; failed validation:  '" + item.getFilePath() + "' [" + type + "]");
            }

            this.selectedType = type;
            this.selectedPath = path;
        }
    }

    @SuppressWarnings("javadoc")
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        // Only the first Back event finishes the screen, not the repeats from a held key; Back
        // then still reaches super.onKeyDown below.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.drop_out, R.anim.right_fly_out);
        }

        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Conversely, if the user has explicitly requested the Menu, return true so the system
            // will not handle the event, and thus won't open the menu.
            return true;
        }

        // Handle all other key events the normal way.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog from construction, clears
     * storageManager in the background, then closes the dialog and finishes the screen.
     */
    public final class StorageTransferTask extends LoggingAsyncTask {

        private StorageManagementScreen screen;
        private ProgressDialog progressDialog;

        public StorageTransferTask(final StorageManagementScreen s) {
            screen = s;
            progressDialog = ProgressDialog.show(s, "", s.getString(R.string.updating_downloaded_items_message), true, false);
        }

        @Override
        protected Object doInBackgroundLocal(final Object[] dir) {
            storageManager.clear();
            return null;
        }

        @Override
        protected void onPostExecute(final Object result) {
            progressDialog.cancel();
            screen.finish();
            // This is an inner class, so the call applies to the enclosing activity.
            overridePendingTransition(R.anim.show, R.anim.right_fly);
        }

    } // end of StorageTransferTask

    final class StorageRefreshTask extends LoggingAsyncTask {

        private StorageRefreshTask() {
        }

        @Override
        protected Object doInBackgroundLocal(final Object[] dir) {
            // Expects exactly one adapter in the argument array and returns it so that
            // onPostExecute can notify it.
            final StorageLocationAdapter adapter = ((StorageLocationAdapter[]) dir)[0];
            final Iterator iterator = adapter.items.iterator();

            while (iterator.hasNext()) {
                final StorageLocation item = (StorageLocation) iterator.next();
                item.delete();
            }

            ContentListTask.injectInto(this);
            return adapter;
        }

        @Override
        protected void onPostExecute(final Object result) {
            ((StorageLocationAdapter) result).notifyDataSetChanged();
        }

    } // end of StorageRefreshTask

} // end of StorageManagementScreen
