/*
 * OK action for the storage-full dialog; it turns offline mode back off after
 * DownloadButtonListener turned it on before showing the dialog.
 */
package unnamed;

final class StorageFullCallback implements Action
{
    private DownloadButtonListener owner;
    
    StorageFullCallback(DownloadButtonListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void perform()
    {
        QewSettings.setOfflineMode(false);
    }
};
