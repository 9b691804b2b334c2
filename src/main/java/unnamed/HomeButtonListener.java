/*
 * Click listener that moves the directory browser to its default directory by building a File from
 * getDefaultDirectory() and passing it to selectDirectory. Any exception is logged under the
 * browser's tag, and the click then has no further effect.
 */
package unnamed;

import android.view.View;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

import java.io.File;

public final class HomeButtonListener
  implements View.OnClickListener
{
  private DirectoryBrowserScreen screen;

  public HomeButtonListener(DirectoryBrowserScreen paramDirectoryBrowserScreen)
  {
    this.screen = paramDirectoryBrowserScreen;
  }

  @Override
  public final void onClick(View paramView)
  {
    try
    {
      File localFile = new File(DirectoryBrowserScreen.getDefaultDirectory());
      this.screen.selectDirectory(localFile);
      return;
    }
    catch (Exception localException)
    {
      LogUtil.logException("DirectoryBrowserScreen", "Caught exception setting directory to 'Home' path", localException);
    }
  }
}
