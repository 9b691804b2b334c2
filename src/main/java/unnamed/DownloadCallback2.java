/*
 * Callback contract that receives a status string with an int, and an updated list.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface DownloadCallback2
{
  public abstract void onStatus(String paramString, int paramInt);
  
  public abstract void onListUpdated(ArrayList list);
}
