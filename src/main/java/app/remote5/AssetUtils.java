/*
 * Reads bundled assets. It opens a remote's PNG thumbnail from the "remotes" asset folder and
 * lists an asset folder's file names without their extensions. Both methods catch IOException,
 * print the stack trace and return null, so callers must check for null.
 */
package app.remote5;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class AssetUtils {


    /**
     * Resolves assetName to "remotes/<assetName>.png". A missing file, or a stream reporting zero
     * available bytes, yields null. The caller owns any stream returned and must close it.
     */
    public static InputStream openThumbnail (Activity activity, String assetName) {
        AssetManager manager = activity.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = manager.open("remotes/" +  assetName + ".png");
            int size = inputStream.available();
            if (size > 0) {
                return inputStream;
            } else {
                return null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Removes the extension, e.g. "example.png" => "example".
    private static String stripExtension(String fileName) {
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex < 0) {
            return fileName;
        }
        String outputName = fileName.substring(0, lastDotIndex);
        return outputName;
    }

    /**
     * Example: folder entries "tv1.png" and "tv2.png" come back as ["tv1", "tv2"], and a name with
     * no dot is kept whole.
     */
    public static ArrayList listAssets (Context context, String assetName) {
        AssetManager manager = context.getAssets();
        String[] files = null;
        ArrayList<String> fileList = null;
        try {
            files = manager.list(assetName);
            for (int i = 0; i < files.length; i++) {
                files[i] = stripExtension(files[i]);
            }
            fileList = new ArrayList<String>(Arrays.asList(files));
            return fileList;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
