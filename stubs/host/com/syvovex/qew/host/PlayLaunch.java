package com.syvovex.qew.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syvovex.qew.engine.media.Media;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaption;
import com.syvovex.qew.engine.playback.httpserver.ClosedCaptionManager;
import com.syvovex.qew.ui.playback.PlaybackScreen;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;

import unnamed.AllContentManager;

/**
 * For the host: what the offline player does behind the hidden check. -Dhost.play=ID (after
 * -Dhost.download=ID) opens PlaybackScreen on that download and runs its resume's playback
 * (PlaybackScreen.restartPlayback), then fetches the player's address from the app's local server
 * as the media player would, prints how many bytes came and whether they are the file's, and the
 * first captions the app's caption manager hands the screen from the start.
 */
final class PlayLaunch {

    static void ifAsked() throws Exception {
        String id = System.getProperty("host.play", "");
        if (id.isEmpty()) {
            return;
        }
        Media media = AllContentManager.getInstance().findMediaById(id);
        PlaybackScreen screen = Robolectric.buildActivity(PlaybackScreen.class,
                new Intent().putExtra("mediaID", id).putExtra("managerType", 2)).create().get();
        PlaybackScreen.restartPlayback(screen);
        String address = shadowOf(screen.videoView).getVideoURIString();
        System.out.println("== play " + id + " (" + media.getTitle() + "): player address " + address);
        byte[] file = Files.readAllBytes(media.getContent().getFile().toPath());
        try (InputStream in = new URL(address).openStream()) {
            // (The player reads to the media's end: the server then resends its last piece while the connection stays open.)
            byte[] fetched = in.readNBytes(file.length);
            System.out.println("[player] " + fetched.length + " bytes fetched; the file " + media.getContent().getFile().getName()
                    + " has " + file.length + ": " + (Arrays.equals(fetched, file) ? "the same bytes" : "other bytes"));
        }
        ClosedCaptionManager captions = ClosedCaptionManager.getInstance();
        captions.startCc(0, media, false, screen.videoView, 1024.0 * media.getSizeKb());
        for (int i = 0; i < 3; i++) {
            ClosedCaption caption = (ClosedCaption) captions.captionQueue.poll(20, TimeUnit.SECONDS);
            System.out.println("[captions] " + (caption == null ? "none" : caption.getClosedCaption()));
        }
    }

    private PlayLaunch() {
    }
}
