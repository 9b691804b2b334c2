package unnamed;

import com.syvovex.qew.ui.DvrSharingScreen;

/**
 * Task to update the status of a DVR.
 *
 **/
public final class DvrStatusUpdateTask extends LoggingAsyncTask {

    /** Sharing screen parent for callback */
    private DvrSharingScreen screen;
    
    /**
     * DVR for status update.
     */
    private ContentListEntry dvr;

    /** Whether the DVR itself may be shared */
    private boolean enabled;
    
    /**
     * @param settingsScreen the Settings Screen for callback
     * @param dvrRecording the DVR to update
     * @param status the status flag to set
     */
    public DvrStatusUpdateTask(final DvrSharingScreen settingsScreen,
            final ContentListEntry dvrRecording, final boolean status) {
        super();
        this.screen = settingsScreen;
        this.dvr = dvrRecording;
        this.enabled = status;
    }
    
    /**
     * Background work.
     */
    protected final Object doInBackgroundLocal(final Object[] aParam) {
        // onPostExecute ignores this value and refreshes the screen either way.
        return updateDvrStatus();
    }

    /**
     * When complete, update UI with the latest data.
     */
    protected final void onPostExecute(final Object aNothing) {
        DvrSharingScreen.notifyDataChanged(this.screen);
    }

    /**
     * @return always false
     */
    private Boolean updateDvrStatus() {
        try {
            // The map changes only when addMediaItem returns true, and only for an ID it already
            // holds; unknown IDs are logged and never added.
            if (DvrSharingScreen.getAllContentManager(this.screen).addMediaItem(this.dvr, this.enabled)) {
                    if(!DvrSharingScreen.getDvrMap(this.screen).containsKey(this.dvr.getContentId())) {
                        DvrSharingScreen.getLogger(this.screen).warn("[DvrSharingScreen] updateDvrStatus:  no such DVR ID: " + this.dvr.getContentId());
                    } else { 
                        this.dvr.isHidden = this.enabled;
                        DvrSharingScreen.getDvrMap(this.screen).put(this.dvr.getContentId(), this.dvr);
                    }
            }
        } catch (final Exception e) {
            // Only the message is logged; the exception is swallowed and the method still returns
            // false.
            DvrSharingScreen.getLoggerInstance(this.screen).warn("[DvrSharingScreen] showHideButton.onClick:  caught exception:" + e.getMessage());
        }
        // This is false even on success, so the return value cannot tell outcomes apart.
        return false;
    }}
