package android.app.wallpaper;

/**
 * An Android 16 class that Robolectric's WallpaperManager shadow names in its methods; SDK 35's
 * android-all lacks it, and WallpaperManager can't load without it.
 */
public class WallpaperDescription {
}
