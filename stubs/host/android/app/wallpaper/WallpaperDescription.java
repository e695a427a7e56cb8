/*
 * Stand-in for the host: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, so on Android 15 (android-all 35) WallpaperManager cannot load without it. Only the
 * member that the shadow calls; nothing in the app uses it.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    private final SparseArray<Rect> cropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return cropHints;
    }
}
