package com.gn.anilist;

import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import catalogue.CatalogueServer;
import util.BackupStorage;

/**
 * Shared by the tests: the catalogue API stand-in on loopback, the connectivity flag, and waiting
 * for background jobs that post back to the main looper.
 */
public final class TestSupport {
    private static CatalogueServer server;

    private TestSupport() {
    }

    /**
     * Starts the stand-in once per class loader, points the app at it and marks the app online.
     */
    public static CatalogueServer api() {
        if (server == null) {
            try {
                server = CatalogueServer.start(0);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        network.CatalogueApi.API = server.baseUrl();
        BackupStorage.online = true;
        return server;
    }

    /**
     * Waits until the enlarged cover's picture fits the display: one side as large, neither larger.
     */
    public static void waitForScreenSize(ImageView view) {
        DisplayMetrics m = view.getResources().getDisplayMetrics();
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && Math.max(
                ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() / (float) m.widthPixels,
                ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() / (float) m.heightPixels) == 1);
    }

    /**
     * Runs the main looper until done holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
