/*
 * Click listener for the directory browser. It resolves the tapped entry name against the screen's
 * current directory and passes the resulting File to selectDirectory.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.syvovex.qew.ui.screens.DirectoryBrowserScreen;

import java.io.File;

public final class DirectoryItemClickListener implements AdapterView.OnItemClickListener
{
  private DirectoryBrowserScreen screen;

  public DirectoryItemClickListener(DirectoryBrowserScreen paramDirectoryBrowserScreen)
  {
    this.screen = paramDirectoryBrowserScreen;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    try
    {
      // The adapter must hold String names. Any other item type throws a ClassCastException, which
      // the catch below absorbs.
      String str = (String)DirectoryBrowserScreen.getDirectoryList(this.screen).getAdapter().getItem(paramInt);
      File localFile = new File(DirectoryBrowserScreen.getCurrentDir(this.screen), str);
      this.screen.selectDirectory(localFile);
      return;
    }
    catch (Exception localException)
    {
      // Any failure, from the cast, the File or selectDirectory, is logged, and the click has no
      // other effect.
      LogUtil.logException("DirectoryBrowserScreen", "Caught exception setting directory to selected entry:  '", localException);
    }
  }
}
