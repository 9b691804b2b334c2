/*
 * OK action for the download-too-long dialog; it keeps its owner and does nothing.
 */
package unnamed;

final class OkDialogListener implements Action
{
    private DownloadButtonListener owner;
    
    OkDialogListener(DownloadButtonListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void perform()
    {
    }
};
