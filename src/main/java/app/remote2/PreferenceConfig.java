/*
 * Bundles settings derived from one package name: an XML file name, a preference key for a
 * version, the default shared preferences, file storage rooted at the app's files directory, and a
 * caller-supplied list.
 */
package app.remote2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import storage.AssetOpener;
import app.storage.FileAssetOpener;

public class PreferenceConfig {

    public final String versionKey;
    public final AssetOpener storage;
    public final String xmlFileName;
    public final SharedPreferences preferences;
    public final List listeners;

    public PreferenceConfig(Context context, String packageName, List list) {
        this.xmlFileName = toXmlFileName(packageName);
        this.versionKey = toVersionKey(packageName);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.storage = new FileAssetOpener(context.getFilesDir());
        this.listeners = list;
    }

    private static String toXmlFileName(String filename) {
        return filename.concat(".xml");
    }

    /**
     * Example: "a.b.c" becomes "a_b_c_version", and toXmlFileName turns it into "a.b.c.xml".
     */
    private static String toVersionKey(String key) {
        return key.replace('.', '_') + "_version";
    }
}
