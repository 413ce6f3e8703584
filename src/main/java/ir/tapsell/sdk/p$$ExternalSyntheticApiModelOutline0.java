/*
 * Static helpers that each forward to a single Android or Java library call, either invoking one
 * method on the passed view or building and returning a new object. They hold no state and need no
 * call order. The overloads named m differ only by parameter list, so the argument types choose
 * which call runs.
 */
package ir.tapsell.sdk;

import android.media.AudioTrack;
import android.media.MediaCodecInfo;

import com.google.android.material.appbar.AppBarLayout;

import java.nio.file.FileSystemException;

public final class p$$ExternalSyntheticApiModelOutline0 {
    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static android.view.WindowInsets m(com.google.android.material.snackbar.BaseTransientBottomBar.SnackbarBaseLayout snackbarBaseLayout) {
        return snackbarBaseLayout.getRootWindowInsets();
    }

    public static android.media.metrics.PlaybackMetrics.Builder m_2() {
        return new android.media.metrics.PlaybackMetrics.Builder();
    }

    /**
     * The int goes straight to the builder constructor, and no other builder field is set.
     */
    public static android.media.metrics.TrackChangeEvent.Builder m(int i) {
        return new android.media.metrics.TrackChangeEvent.Builder(i);
    }

    public static AudioTrack.Builder m() {
        return new AudioTrack.Builder();
    }

    /**
     * Arguments pass through unchanged in width, height, frame-rate order, with no range check
     * here.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static FileSystemException m(String file) {
        return new FileSystemException(file);
    }

    public static void m_3() {
    }

    public static void m$1() {
    }

    public static void m$2() {
    }
}
