// Stand-in for Firebase Remote Config (FirebaseRemoteConfig): returns the app's defaults, overridden by the
// values of the properties file named by the system property "remoteconfig.file" once fetchAndActivate runs.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    /** System property naming a properties file whose values fetchAndActivate() activates. */
    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> activated = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Settings are kept but never read, so fetch intervals and timeouts have no effect here.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            Object v = e.getValue();
            values.put(e.getKey(), v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v));
        }
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /** Reads a defaults XML resource: {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...}. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            String tag = null;
            String key = null;
            String value = null;
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (ev == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            values.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (ev == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
            }
            parser.close();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /**
     * Activates the values of the file named by {@link #FILE_PROPERTY}; true when a file was read.
     * With no file named, nothing changes and the result is false; an unreadable file fails the task.
     */
    public Task<Boolean> fetchAndActivate() {
        // Reads a local properties file instead of fetching from the Firebase server; the returned
        // task is already complete.
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null || file.isEmpty()) {
            return Tasks.forResult(false);
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        // The file's values replace all earlier activated ones, so a key left out of the file
        // falls back to its default.
        activated.clear();
        for (String name : props.stringPropertyNames()) {
            activated.put(name, props.getProperty(name));
        }
        // True whenever a file is read, even with unchanged values, where Firebase gives false if
        // nothing new was activated.
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String v = activated.get(key);
        if (v == null) {
            v = defaults.get(key);
        }
        return v == null ? "" : v;
    }

    public long getLong(String key) {
        Long v = asLong(activated.get(key));
        if (v == null) {
            v = asLong(defaults.get(key));
        }
        return v == null ? 0L : v;
    }

    public double getDouble(String key) {
        Double v = asDouble(activated.get(key));
        if (v == null) {
            v = asDouble(defaults.get(key));
        }
        return v == null ? 0D : v;
    }

    public boolean getBoolean(String key) {
        Boolean v = asBoolean(activated.get(key));
        if (v == null) {
            v = asBoolean(defaults.get(key));
        }
        return v != null && v;
    }

    private static Long asLong(String s) {
        if (s == null) return null;
        try {
            return Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double asDouble(String s) {
        if (s == null) return null;
        try {
            return Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Boolean asBoolean(String s) {
        if (s == null) return null;
        if (TRUE.matcher(s.trim()).matches()) return true;
        if (FALSE.matcher(s.trim()).matches()) return false;
        return null;
    }
}
