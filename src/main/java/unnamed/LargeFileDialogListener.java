/*
 * OK action for the download-too-long limit dialog; it holds its owner and does nothing.
 */
package unnamed;

final class LargeFileDialogListener implements Action
{
    private DownloadButtonListener owner;
    
    LargeFileDialogListener(DownloadButtonListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public final void perform()
    {
    }
};
