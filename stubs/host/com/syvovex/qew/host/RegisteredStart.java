package com.syvovex.qew.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solvolia.vgdrm.impl.base.VGDrmBaseService;
import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.stub.StandInDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContentItem;
import unnamed.ContentListTask;
import unnamed.DeviceManager;
import unnamed.DrmManager;
import unnamed.FeaturesConfiguration;
import unnamed.PlaybackControl;
import unnamed.PreferencesManager;
import unnamed.QewActivityAction;
import unnamed.Session;
import unnamed.XmlParser;

/**
 * For the host: a registered phone's start (-Dhost.registered=true). Before the first screen the
 * steps before the hidden check run through the app's own code, as a first run leaves them: the
 * account signs in at the account servers, the device is found, the DRM core is initialized and
 * the activation task activates the phone, and the phone registers with the device; then the
 * engine start's steps that follow the hidden check. The run begins behind the check: it starts
 * the screen that the start-up routing opens (-Dhost.activity), since MainScreen's own engine start
 * still stops at the check.
 */
public final class RegisteredStart {

    static void prepareIfAsked() throws Exception {
        if (!Boolean.getBoolean("host.registered")) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        StandInDevice data = StandInDevice.get();
        boolean signedIn = DirectvService.getInstance().VerifyUserCredentials("", data.get("account.user"),
                data.get("account.password"), false, new DongleResponse());
        // The first run found the device on the home wifi, where the device answers (a phone on mobile data reaches
        // it only at its outside address, not yet known).
        StreamLaunch.onHomeWifi();
        DeviceManager devices = ContentListTask.getInstance(DeviceManager.class);
        Object found = devices.checkStatus(data.get("device.serial"));
        PreferencesManager.setActivated(false);
        PreferencesManager.setUpgradeDrmVersion74(true);
        DrmManager drm = (DrmManager) QewActivityAction.getInstance().injector.getInstance(Session.class);
        drm.login(PreferencesManager.getFriendlyName(), null);
        for (int i = 0; i < 600 && !PreferencesManager.isActivated(); i++) {
            for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
                if (VGDrmBaseService.class.getName().equals(s.getComponent().getClassName())) {
                    Robolectric.buildService(VGDrmBaseService.class, s).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Object registered = devices.getStatusFor(devices.getCurrentConfig());
        System.out.println("== registered start: signed in " + signedIn + ", device " + found + ", activated "
                + PreferencesManager.isActivated() + ", registration " + registered + " ("
                + ContentListTask.getInstance(PlaybackControl.class).getRegistrationState() + ")");
        // The engine start's steps that follow the hidden check; the run goes on from the screen it names.
        PlaybackControl engine = ContentListTask.getInstance(PlaybackControl.class);
        engine.reset();
        engine.resume();
        engine.start3();
        FeaturesConfiguration.forceMode();
        XmlParser.loadConfigure();
        if (Boolean.getBoolean("host.discoveryStatus")) {
            // The raw config's setting that has content screens follow the device's discovery status
            // (ContentItem.isCached) has a hidden name: the run begins behind it, with it on.
            java.lang.reflect.Field setting = ContentItem.class.getDeclaredField("cached");
            setting.setAccessible(true);
            setting.set(ContentListTask.getInstance(ContentItem.class), true);
        }
    }

    private RegisteredStart() {
    }
}
