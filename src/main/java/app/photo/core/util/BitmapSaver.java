/*
 * Writes bitmaps as PNG files into the app's cache folder.
 */
package app.photo.core.util;

import android.graphics.Bitmap;

import app.photo.core.manager.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

    // Returns the file's path, or null when writing fails.
    public static String save(String name, Bitmap bitmap) {
        File file = new File(AppContext.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
