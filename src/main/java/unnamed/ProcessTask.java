/*
 * Runnable that hands a device list and a callback to StationScanner.scan, so the scan runs on
 * whichever thread executes it.
 */
package unnamed;

import java.util.ArrayList;

public final class ProcessTask implements Runnable {
  private StationScanner listener;
  private ArrayList list;
  private DownloadCallback2 callback;

  public ProcessTask(StationScanner threadHandle,
      ArrayList devices, DownloadCallback2 listener) {
    this.listener = threadHandle;
    this.list = devices;
    this.callback = listener;
  }

  @Override
  public final void run() {
    this.listener.scan(this.list, this.callback);
  }
}
