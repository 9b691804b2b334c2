/*
 * Runs a background poll of the device's current import task. execute starts a thread only when
 * started is set and no poll is in progress. The thread waits 20 seconds, asks the current device
 * for its current task, parses the XML reply and passes it to the import service's progress
 * update. The polling flag is shared between execute and the thread, and the thread clears it when
 * it ends, whatever happened.
 */
package unnamed;

import com.syvovex.qew.engine.importing.ImportPollingService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import org.xml.sax.SAXException;

public class PollingCommand extends Command {
   /**
    * Must be true before execute starts any poll.
    */
   boolean started = false;
   /**
    * Volatile because the worker thread clears it while the caller's thread reads it.
    */
   volatile boolean polling = false;

   @Override
   public boolean execute() {
      if(this.started && !this.polling) {
         this.polling = true;
         NamedThread pollThread = new NamedThread(new PollingRunnable(), "Pollthread");
         pollThread.start();
      }

      // Returns true even when no thread was started.
      return true;
   }

   final class PollingRunnable implements Runnable {
      private final int delayMillis;

      @Override
      public final void run() {
         try {
            ImportPollingService service = ImportPollingService.ImportServiceConnection.getInstance().connectedService;
            if(service != null) {
               boolean parsed = true;
               try {
                  // An interrupt only prints the stack trace; the device query still runs.
                  Thread.sleep(this.delayMillis);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
               ImportPollingService.ImportTask import1 = null;
               // The lock covers both the device query and the progress update, so they do not
               // interleave with other code that locks ImportPollingService.LOCK.
               synchronized(ImportPollingService.LOCK) {
                  try {
                     DongleResponse dongleResponse = new DongleResponse();
                     StationDevice station = service.deviceManager.currentDevice;
                     String result = DeviceCommunicationManager.getInstance().getCurrentTask(station, dongleResponse);
                     if(result != null) {
                        import1 = XmlParser.parseCurrentTask(result);
                     }
                  } catch (SAXException e) {
                     parsed = false;
                     service.logger.debug("[ImportPollingService]error parsing xml of current task response: " + e.getMessage());
                  }

                  // A parse error or a null reply skips the progress update.
                  if(parsed == true && import1 != null) {
                     service.updateProgress(import1);
                  }
               }
            }
         } finally {
            // Clearing the flag in finally lets a later execute start a new poll even if the query
            // threw.
            this.owner.polling = false;
         }

      }

      private PollingCommand owner;

      public PollingRunnable() {
         this.owner = PollingCommand.this;
         this.delayMillis = 20000;
      }
   }

}
