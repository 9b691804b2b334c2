/*
 * run drives each search: it marks the task as running and calls findNomad. When the search
 * succeeds under local Wi-Fi, remote Wi-Fi or remote UMTS access, it announces content loading and
 * waits for the engine's import polling to go idle, and postResult then posts the outcome.
 * findNomad shares the found field with the scan listener, which is built with a reference to this
 * task. It can also switch the connection's access mode, which run and postResult read afterwards.
 * The constructor registers the optional callback with the DeviceManager singleton before any run.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DeviceCommunicationManager;
import com.syvovex.qew.engine.jnilayer.DongleResponse;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Background task that looks for the nomad device, either on the local network or
 * remotely, and posts the outcome to the engine handler.
 */
public final class NomadFindTask implements Runnable {
  /**
   * Result of the latest findNomad, cleared at its start; package-visible so the scan listener
   * built on this task can reach it.
   */
  boolean found = false;
  private boolean stopped = false;
  /**
   * Shared by all instances and volatile so other threads see it; run sets it and postResult
   * clears it, so isRunning reflects whichever of those ran last.
   */
  private static volatile boolean running = false;

  /**
   * Moves to RUNNING on start and to PENDING while waiting for import polling. In this class it
   * returns to FINISHED only when postResult catches an exception.
   */
  AsyncTask.Status status = AsyncTask.Status.FINISHED;
  NomadCheckCallback callback;
  final Logger logger;
  private final NomadDeviceListener findListener = new NomadDeviceListener(this);
  private final NetworkManager2 connection;
  final DeviceManager nomadManager;
  final StationDevice device;

  /**
   * Class-wide lock, so findNomad calls from different instances never overlap.
   */
  private static final Object LOCK = new Object();

  public NomadFindTask(
    @Nullable NomadCheckCallback callback,
    @NotNull Logger logger,
    DeviceManager manager,
    NetworkManager2 connection) {

    this.logger = logger;
    this.connection = connection;

    this.nomadManager = manager;
    // device is the manager's config at construction time; findNomad reads
    // nomadManager.currentDevice afresh instead.
    this.device = nomadManager.getCurrentConfig();
    this.callback = callback;

    // A null callback is accepted and not registered; in this class a registered one is removed
    // only in postResult's exception path.
    if (callback != null) {

      // Registration goes to the DeviceManager singleton, which need not be the manager passed in.
      DeviceManager manager2 = DeviceManager.getInstance();
      manager2.log.info(DeviceManager.TAG + " add a listener to mNomadFindTaskListener.size() = " + manager2.findTaskListeners.size());
      ((ListenerRegistry) manager2.findTaskListeners).add(callback);
      manager2.log.info(DeviceManager.TAG + " after added listener to mNomadFindTaskListener.size() = " + manager2.findTaskListeners.size());

    }

  }

  @Override
  public final void run() {

    // status and running are set before the search, so isRunning is already true while findNomad
    // waits on the lock.
    status = AsyncTask.Status.RUNNING;
    running = true;

    Thread.currentThread().setName("NomadFindTask");
    // Priority 1 is Thread.MIN_PRIORITY, the lowest.
    Thread.currentThread().setPriority(1);

    // Blocks on the class-wide lock until any other instance's search ends.
    Boolean nomadFindTask = findNomad();

    try {

      logger.error("NomadFindTask [nomadFindTask] syncFindNomad returned " + nomadFindTask);

      if (nomadFindTask) {

        // Read after findNomad, which may have switched the access mode to LOCAL_WIFI_ACCESS.
        NetworkAccessMode access = connection.networkAccess;

        switch (access) {
          case LOCAL_WIFI_ACCESS:
          case REMOTE_UMTS_ACCESS:
          case REMOTE_WIFI_ACCESS:
            // Wait until the engine's import polling is idle, retrying a limited number of times
            int retries = 3;

            // The load-content broadcast and enabling AllContentManager happen once per run,
            // before any waiting.
            Intent intent = new Intent();
            intent.putExtra("com.syvovex.qew.engine.intent.NotifyLoadContent", "Loading GenieGO Content");

            BroadcastSender.getInstance().broadcast(intent, "com.syvovex.qew.engine.intent.NotifyLoadContent");

            AllContentManager.getInstance().setEnabled(true);

            while (!QewEngineManager.getInstance().isImportPollingIdle()) {
              logger.error("NomadFindTask [nomadFindTask]On network status " + access + ":  QewEngineManager.rescheduleServiceFirstTime(1000) returned false");

              // Post-decrement allows three sleeps: busy checks one to three take retries from 3
              // down to 0. The fourth busy check sees 0 and posts true, about 15 seconds after the
              // first.
              if (retries-- <= 0) {
                postResult(true);
                return;
              }

              try {
                // status stays PENDING from the first wait on and is not set back to RUNNING.
                status = AsyncTask.Status.PENDING;
                Thread.sleep(5000);
              } catch (InterruptedException e) {
                // An interrupted sleep is logged and the wait loop goes on, still counting toward
                // the retries.
                logger.error(" doInBackgroundLocal(): Exception", e);
              }
            }

            break;
          default:
            break;
        }
      }
    } catch (Exception e) {
      // An exception during the wait still falls through to postResult with the search result.
      logger.error(" doInBackgroundLocal(): Exception", e);
    }

    // Apart from the early return above, this is the only place run reports.
    postResult(nomadFindTask);

  }

  /**
   * Posts the outcome of the search to the engine handler.
   * 
   * @param result whether the nomad was found
   */
  private void postResult(Boolean result) {
    try {

      if (result) {

        NetworkAccessMode access = connection.networkAccess;

        // A found result is still reported as offline under NO_NOMAD_OFFLINE or
        // NO_INTERNET_OFFLINE; any other mode posts nothing.
        switch (access) {

          case LOCAL_WIFI_ACCESS:

            logger.error("[nomadFindTask]Callback to onLanNomadFound()");

            QewEngineManager.getInstance().handler.post(new NomadFindNotifier(this));
            // The pending dongle check is cleared after posting, for both local and remote finds.
            connection.clearDongleCheckPending();

            break;

          case REMOTE_UMTS_ACCESS:
          case REMOTE_WIFI_ACCESS:
            logger.error("[nomadFindTask]Callback to onRemoteNomadFound()");

            QewEngineManager.getInstance().handler.post(new RemoteNomadFoundRunnable(this));

            connection.clearDongleCheckPending();

            break;
          case NO_NOMAD_OFFLINE:
          case NO_INTERNET_OFFLINE:
            logger.error("[nomadFindTask]Callback to onOffline()");

            QewEngineManager.getInstance().handler.post(new NomadFindOfflineTask(this));
            // Both offline paths set needsDongleCheck between their two posts.
            connection.needsDongleCheck = true;
            QewEngineManager.getInstance().handler.post(new OfflineNotifier(connection));

            break;
          default:
            break;
        }

      } else {

        // When nothing is found, the same offline posts are made whatever the access mode.
        QewEngineManager.getInstance().handler.post(new NomadFindOfflineTask(this));
        connection.needsDongleCheck = true;

        QewEngineManager.getInstance().handler.post(new OfflineNotifier(connection));

      }

    } catch (Exception e) {
      // On failure the callback is unregistered and status set to FINISHED; the success path
      // leaves both as they are.
      logger.debug("NomadFindTask onPostExecute(): Exception " + e.getMessage());
      DeviceManager.getInstance().removeFindTaskListener(callback);
      status = AsyncTask.Status.FINISHED;
    }

    // Reached after success and after a caught exception alike, so running is cleared and
    // wifi-only is reset either way.
    running = false;
    QewSettings.setWifiOnly(false);
    return;
  }

  public static boolean isRunning() {
    return running;
  }

  /**
   * Returns this task's found field; the whole search, including the server update, runs under the
   * class-wide lock.
   */
  public final boolean findNomad() { 

    boolean remote;
    final boolean foundDongle;

    logger.error("[nomadFindTask]Entered syncFindNoamd");

    synchronized (LOCK) {
      found = false;
      // Records whether legacy mode is on with remote access before the search can change the
      // access mode; the same test is repeated afterwards.
      remote = FeaturesConfiguration.isLegacyEnabled() && (connection.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS || connection.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS);

      try {
        // With no network available the search is skipped, but the server-update check and
        // discovery-mode update below still run.
        if (connection.isAvailable()) {

          switch (connection.networkType) {

            // Only a network type equal to IntEnumConstants.FIRST gets the local scan and ping;
            // other types go straight to the legacy check.
            case IntEnumConstants.FIRST:

              ArrayAdapter<StationDevice> ipAddrAdapter2 = new ArrayAdapter<>(QewEngineManager.getInstance().context, 0, 0);

              StationScanner scanner = new StationScanner(logger, FeaturesConfiguration.getInstance());
              ArrayList<StationDevice> ipAddrList2 = new ArrayList<>();

              for (int i = 0; i < ipAddrAdapter2.getCount(); ++i)
                ipAddrList2.add(ipAddrAdapter2.getItem(i));

              scanner.scan(ipAddrList2, findListener);

              boolean ping = false;
              StationDevice current = nomadManager.currentDevice;

              if (current != null && current.location != null && !current.location.getHost().equalsIgnoreCase("")) {
                ping = DeviceCommunicationManager.getInstance().Ping(current, false, new DongleResponse());
              }

              // either the scan found the device or the last known device answered the ping
              if (found || ping) {
                // In legacy mode the dongle check below confirms it, as before.
                if (!FeaturesConfiguration.isLegacyEnabled()) {
                  // Outside legacy mode a ping success alone marks the device found. In legacy
                  // mode found keeps the scan's value, so a ping alone leads to the dongle check
                  // below.
                  found = true;
                }
                // Either answer switches the access mode to local Wi-Fi, which run and postResult
                // read later.
                connection.setNetworkAccess(NetworkAccessMode.LOCAL_WIFI_ACCESS);
                // The local answer marks the current router as home: pingDongle stores its BSSID.
                connection.pingDongle(nomadManager.currentDevice);
              }

              break;
            default:
              break;
          }

          // Legacy fallback for any network type when nothing is found yet; its dongle ping
          // decides the result.
          if (!found && FeaturesConfiguration.isLegacyEnabled()) {
            nomadManager.checkConnection();
            foundDongle = connection.pingDongle(nomadManager.currentDevice);
            found = foundDongle;
          }

          // The read uses the injector's DirectvService, while the server update below uses
          // DirectvService.getInstance().
          if (found) {

            // Get the device information
            DeviceCommunicationManager communicationManager = DeviceCommunicationManager.getInstance();
            DirectvService directvService = QewActivityAction.getInstance().injector
                .getInstance(DirectvService.class);
            directvService.readNetworkData(nomadManager, communicationManager);
          }

        } else {
          logger.error("[nomadFindTask]syncFindNomad:  network not available");
        }

      } catch (Exception e) {
        // Search exceptions are logged at debug level only, and found keeps whatever value it had
        // reached.
        logger.debug("NomadFindTask Exception " + e.getMessage());
      }

      // update the server when the access mode changed or the device was flagged as changed
      StationDevice newDevice = nomadManager.currentDevice;
      // Example: with legacy on, REMOTE_WIFI_ACCESS before the search and LOCAL_WIFI_ACCESS after
      // it, remote is true and newremote false, so the server is updated.
      boolean newremote = FeaturesConfiguration.isLegacyEnabled() && (connection.networkAccess == NetworkAccessMode.REMOTE_WIFI_ACCESS || connection.networkAccess == NetworkAccessMode.REMOTE_UMTS_ACCESS);

      if (remote != newremote || (newDevice != null && newDevice.changed))

      {
        DirectvService.getInstance().updateDirectvServer(newremote);

        if (newDevice != null) {
          // The changed flag is cleared after the update, so the next search does not resend the
          // update unless the flag is set again.
          newDevice.changed = false;
        }
      }
      // Runs after every search, found or not, while still holding the lock.
      nomadManager.updateDiscoveryMode();
    }

    return found;

  }

}
