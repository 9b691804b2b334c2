/*
 * Processes a connectivity broadcast handed over in the "param" extra and decides whether the
 * engine should re-check its device or report being offline. Dependencies are injected at the
 * start of each call, and the shared QewSettings checking-device flag is raised first. It is
 * cleared on every exit except the path that starts CheckDeviceTask. Gating depends on activation
 * and client config, activation state, import polling and the player's stream format. If the gate
 * passes, a still-available network posts SearchNotifier when a current device exists and
 * OfflineNotifier otherwise; a lost network always posts OfflineNotifier. Every path past the
 * missing-extras checks records the current network name.
 */
package com.syvovex.qew.engine.network;

import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.common.base.Optional;
import com.syvovex.qew.engine.importing.ImportPollingService;

import javax.inject.Inject;

import unnamed.ConstantValues;
import unnamed.ContentItem;
import unnamed.DeviceManager;
import unnamed.DrmManager;
import unnamed.Logger;
import unnamed.CheckDeviceTask;
import unnamed.NetworkManager2;
import unnamed.OfflineNotifier;
import unnamed.PlayerControls;
import unnamed.StreamingController;
import unnamed.QewActivityAction;
import unnamed.QewEngineManager;
import unnamed.QewSettings;
import unnamed.SearchNotifier;
import unnamed.PreferencesManager;

public class IntentProcessorService extends IntentService {

    @Inject private NetworkManager2 networkManager;

    @Inject private DeviceManager   deviceManager;

    @Inject private ContentItem     activation;

    @Inject private DrmManager      client;

    @Inject private Logger          logger;

    public IntentProcessorService() {

        super("IntentProcessorService");

    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Members are injected on each intent rather than in a constructor, so this must run
        // before any field, including logger, is touched.
        QewActivityAction.getInstance().injector.injectMembers(this);

        Bundle extras = workIntent.getExtras();

        // Raised before any check so the flag is set while the intent is processed; each early
        // return below lowers it again.
        QewSettings.setCheckingDevice(true);

        logger.error("[IntentProcessorService] onHandleIntent");

        if (extras == null) {

            logger.warn("Service was triggered without reason");

            QewSettings.setCheckingDevice(false);

            return;

        }

        // The receiver wraps the original broadcast under "param"; an absent or null parcelable is
        // treated the same as having no extras.
        Optional<Intent> intent = Optional.fromNullable(extras.getParcelable("param"));

        if (!intent.isPresent()) {

            logger.warn("Service was triggered without reason");

            QewSettings.setCheckingDevice(false);

            return;

        }

        if (intent.get().getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            Intent networkIntent = intent.get();

            logger.error("[IntentProcessorService] Network Action: " + networkIntent.getAction());

            QewEngineManager emanager = QewEngineManager.getInstance();

            StreamingController playerControl = (StreamingController) QewActivityAction.getInstance().injector
                    .getInstance(PlayerControls.class);

            // Both branches end in the same polling and stream-format test. This one can also stop
            // early when client config is visible but the app is not activated. For example,
            // visible, visible and not activated returns here without checking polling.
            if (activation.config.visible) {

                boolean networkChecking = true;

                if (client.config.config.visible && !PreferencesManager.isActivated()) {

                    networkChecking = false;

                }

                if (!networkChecking) {

                    QewSettings.setCheckingDevice(false);

                    networkManager.lastNetworkName = networkManager.getNetworkName();

                    return;

                }

                else {

                    // Processing continues only if import polling is enabled or the stream format
                    // is VALUE_THREE or VALUE_FOUR. With polling off and any other format, the
                    // change is ignored apart from recording the network name.
                    if (!ImportPollingService.isPollingEnabled()) {

                        if (playerControl.getStreamFormat() != ConstantValues.VALUE_THREE && playerControl.getStreamFormat() != ConstantValues.VALUE_FOUR) {

                            QewSettings.setCheckingDevice(false);

                            networkManager.lastNetworkName = networkManager.getNetworkName();

                            return;

                        }

                    }

                }

            }

            else {

                if (!ImportPollingService.isPollingEnabled()) {

                    if (playerControl.getStreamFormat() != ConstantValues.VALUE_THREE && playerControl.getStreamFormat() != ConstantValues.VALUE_FOUR) {

                        QewSettings.setCheckingDevice(false);

                        networkManager.lastNetworkName = networkManager.getNetworkName();

                        return;

                    }

                }

            }

            // This local, fetched from the injector, shadows the field within the branch. The
            // final network-name assignment after the branch still uses the injected field.
            final NetworkManager2 networkManager = QewActivityAction.getInstance().injector.getInstance(NetworkManager2.class);

            if (networkManager.isAvailable()) {

                logger.error("[IntentProcessorService] Network is still available");

                boolean dongleInDevice = false;

                // if the network is still available, if there is a Dongle available, send SearchNotifier; if not, send
                // offline.

                if (deviceManager.currentDevice != null) {

                    dongleInDevice = true;

                }

                if (dongleInDevice) {

                    // needsDongleCheck is set on all three notification paths.
                    networkManager.needsDongleCheck = true;

                    emanager.handler.post(new SearchNotifier(networkManager));

                    // The checking flag is left raised on this path, unlike the others; the true
                    // argument is passed to the task as shown.
                    new CheckDeviceTask(logger, activation, deviceManager, client, networkManager, true).start();

                }

                else {

                    QewSettings.setCheckingDevice(false);

                    networkManager.needsDongleCheck = true;

                    emanager.handler.post(new OfflineNotifier(networkManager));

                }

            }

            else {

                logger.error("[IntentProcessorService] Network gets unavailable");

                logger.info("[IntentProcessorService] notify device is offline");

                QewSettings.setCheckingDevice(false);

                networkManager.needsDongleCheck = true;

                emanager.handler.post(new OfflineNotifier(networkManager));

            }

        }

        else {

            // Non-connectivity intents only lower the flag, then fall through to record the
            // network name.
            QewSettings.setCheckingDevice(false);

        }

        networkManager.lastNetworkName = networkManager.getNetworkName();

    }

}
