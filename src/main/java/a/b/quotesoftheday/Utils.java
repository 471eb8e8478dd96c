/*
 * Runs the app's network work on new background threads and hands the results back through a
 * main-looper Handler. fetchData parses a JSON array into ResponseModel items for a
 * CallbackInterface. shareItem, whatsappItem and setWallpaper go through withImage, which
 * downloads an image into a folder under the app's files directory and then runs an ImageTask with
 * the saved file on the main thread. Both paths read whole responses into memory with read.
 * details starts DetailActivity with a copy of the list and the tapped position.
 */
package a.b.quotesoftheday;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Network work of the app: it runs off the main thread and reports back on the main thread.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Every posted result runs on the main thread, so callbacks and tasks can touch views and
     * start activities.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Called on the main thread with the saved image file. */
    private interface ImageTask {
        /**
         * withImage's posted runnable catches and logs an IOException thrown here, so a failed
         * task, such as a wallpaper stream error, ends in a log line.
         */
        void run(File image) throws IOException;
    }

    /**
     * Fetches the JSON array at url, [{"imagePath": …}, …], and hands its items to onResponse, or
     * null when the fetch fails.
     */
    public static void fetchData(Context context, final String url, final CallbackInterface callbackInterface) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ResponseModel> list = null;
                try {
                    JSONArray items = new JSONArray(new String(read(url), "UTF-8"));
                    // An empty array "[]" gives an empty list, not null.
                    list = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        ResponseModel item = new ResponseModel();
                        item.imagePath = items.getJSONObject(i).getString("imagePath");
                        list.add(item);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "fetchData " + url, e);
                    // Any failure, even midway, discards the partial list: an item without
                    // "imagePath" makes getString throw, and the callback then gets null instead
                    // of the items before it.
                    list = null;
                }
                // The anonymous Runnable can only capture an effectively final local, and list is
                // reassigned above.
                final List<ResponseModel> result = list;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackInterface.onResponse(result);
                    }
                });
            }
        }).start();
    }

    public static void shareItem(String imagePath, final Context context) {
        withImage(imagePath, context, new ImageTask() {
            @Override
            public void run(File image) {
                // The chooser has a null title and lets the user pick the receiving app.
                context.startActivity(Intent.createChooser(sendIntent(image, context), null));
            }
        });
    }

    public static void whatsappItem(String imagePath, final Context context) {
        withImage(imagePath, context, new ImageTask() {
            @Override
            public void run(File image) {
                // setPackage limits the send to that single app package, so no chooser appears.
                context.startActivity(sendIntent(image, context).setPackage("com.whatsapp"));
            }
        });
    }

    public static void setWallpaper(String imagePath, final Context context) {
        withImage(imagePath, context, new ImageTask() {
            @Override
            public void run(File image) throws IOException {
                // try-with-resources closes the file after setStream has read it.
                try (InputStream in = new FileInputStream(image)) {
                    WallpaperManager.getInstance(context).setStream(in);
                }
            }
        });
    }

    public static void details(String imagePath, int position, Context context, List<ResponseModel> list) {
        Intent intent = new Intent(context, DetailActivity.class);
        // The ArrayList copy is Serializable, so putExtra takes the Serializable overload that
        // DetailActivity reads back with getSerializableExtra.
        intent.putExtra(DetailActivity.EXTRA_LIST, new ArrayList<>(list));
        intent.putExtra(DetailActivity.EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    private static Intent sendIntent(File image, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", image));
        // The read grant lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Fetches the image at imagePath off the main thread, saves it in the app's
     * DOWNLOAD_FOLDER_PATH_FUN_WALLPAPER folder and runs task with the file on the main thread.
     */
    private static void withImage(final String imagePath, final Context context, final ImageTask task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File folder = new File(context.getFilesDir(), ListingAdapterdetail.DOWNLOAD_FOLDER_PATH_FUN_WALLPAPER);
                    // The result is ignored; if the folder can't be made, FileOutputStream throws
                    // IOException below, and that is only logged.
                    folder.mkdirs();
                    final File image = new File(folder, Uri.parse(imagePath).getLastPathSegment());
                    // The file is fully written and closed before the post, so the task always
                    // sees the whole image.
                    try (FileOutputStream out = new FileOutputStream(image)) {
                        out.write(read(imagePath));
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                task.run(image);
                            } catch (IOException e) {
                                Log.e(TAG, imagePath, e);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failed download or write is only logged; the task never runs, and the tap
                    // has no visible effect.
                    Log.e(TAG, imagePath, e);
                }
            }
        }).start();
    }

    /**
     * Reads to the end of the stream in 8 KiB chunks, entirely into memory: a 20000-byte body
     * arrives as 8192, 8192 and 3616 bytes.
     */
    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }
}
