package com.welvazo.generalremotelib.tools.sharedprefs.savedremotes;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.remotes.types.MiscRemoteObj;

/**
 * Writes a RemoteObj as JSON and reads it back as the class its "type" names (the simple name of
 * a class in remotes.types).
 */
public class GSonHelper {
    private static final String TYPES_PACKAGE = "com.welvazo.generalremotelib.remotes.types.";
    private final Gson gson = new Gson();

    public String remoteToJson(RemoteObj remote) {
        return gson.toJson(remote);
    }

    /**
     * A type that names no known class (e.g. an old package name) is read as a MiscRemoteObj that
     * keeps the stored type, so the caller can see and drop it.
     */
    public RemoteObj jsonToRemote(String json) {
        // The input must be a JSON object; any other JSON throws IllegalStateException.
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        JsonElement type = object.get("type");
        // A record with no type field also falls back to MiscRemoteObj.
        Class<?> cls = MiscRemoteObj.class;
        if (type != null) {
            try {
                // Only classes in remotes.types are looked up; one found there that isn't a
                // RemoteObj fails the cast below.
                cls = Class.forName(TYPES_PACKAGE + type.getAsString());
            } catch (ClassNotFoundException ignored) {
            }
        }
        return (RemoteObj) gson.fromJson(object, cls);
    }
}
