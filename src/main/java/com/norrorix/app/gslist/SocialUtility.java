/*
 * Captures the activity's whole window as a bitmap, saves it as a JPEG in the app's private files
 * directory and offers it to other apps through a share chooser, using a FileProvider content URI.
 * sharePage drives the chain in order: makeScreenshotFile, then createScreenshot, getlocalFilePath
 * and saveBitmapToFile, then shareImage; the other helpers check, delete or open paths and links.
 */
package com.norrorix.app.gslist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.format.DateFormat;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class SocialUtility {
    /**
     * Authority passed to FileProvider.getUriForFile; it has to match a FileProvider declared for
     * the app whose paths cover the files directory, or getUriForFile throws
     * IllegalArgumentException.
     */
    public final static String FILE_PROVIDER = "com.norrorix.app.gslist.earth.FileProvider";

    public static void sharePage(Activity act) {
        File filePath = makeScreenshotFile(act);
        // Sharing is skipped when no file reference came back or nothing reached the disk.
        if (filePath != null && filePath.exists())
            shareImage(act, filePath, act.getResources().getString(R.string.share));
    }

    public static File makeScreenshotFile(Activity act) {
        View v1 = act.getWindow().getDecorView().getRootView();
        v1.invalidate();
        Bitmap bitmap = createScreenshot(v1);

        String fileName = act.getString(R.string.share_img_file);
        String local = getlocalFilePath(act.getApplicationContext(), fileName);

        // The name comes from a string resource, so every share reuses one path and the previous
        // image is removed before writing.
        removeFileIfExists(local);

        return saveBitmapToFile(act.getApplicationContext(), bitmap, local);
    }

    public static Bitmap createScreenshot(View v) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);

        return bitmap;
    }

    public static String getlocalFilePath(Context context, String fileName) {
        // Without a name the file is IMG_ plus year-month-day_hourminutesecond plus .jpg, so two
        // calls within one second get the same path.
        if (fileName == null) {
            CharSequence timestamp = DateFormat.format("yyyy-MM-dd_HHmmss", new Date());
            return context.getFilesDir() + "/IMG_" + timestamp + ".jpg";
        } else {
            return context.getFilesDir() + "/" + fileName;
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static void removeFileIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static void removeLocalTempFiles(Context activity) {
        File path = activity.getFilesDir();
        if (path.exists()) {
            // Removes only plain files directly inside the files directory, the shared screenshot
            // included; subdirectories stay.
            for (File file : path.listFiles()) {
                if (file.isFile() && file.exists())
                    file.delete();
            }
        }
    }

    public static File saveBitmapToFile(Context context, Bitmap bitmap, String local) {
        FileOutputStream stream = null;
        File file = null;
        try {
            file = new File(local);
            file.setReadable(true);
            stream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
        } catch (Exception e) {
            // a failed write still returns the file reference
        } finally {

            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception error) {
                }
            }
        }

        return file;
    }

    public static void shareImage(Context context, File file, String msg) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        // The read grant lets the app picked in the chooser open the content URI without access of
        // its own to private storage.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/jpeg");
        context.startActivity(Intent.createChooser(share, msg));
    }

    public static void openWeb(Context ct, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        ct.startActivity(i);
    }
}
