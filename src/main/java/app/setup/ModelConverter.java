/*
 * Converts raw device model records and their entries into setup Model and Entry objects, and
 * converts SignalInfo into raw SignalData. Each method copies fields one to one and returns null
 * for null input. convertModel relies on convertList for a model's nested entries.
 */
package app.setup;

import java.util.ArrayList;
import java.util.List;

abstract class ModelConverter {

    /**
     * An empty array gives null rather than an empty array. A null element gives a null slot, and
     * order is kept.
     */
    public static Model[] convertAll(app.rawdata.RawModel[] devices){
        if (devices != null && devices.length > 0){
            Model[] converted = new Model[devices.length];
            for (int i = 0; i < devices.length; i++){
                converted[i] = convertModel(devices[i]);
            }
            return converted;
        }
        return null;
    }

    public static Model convertModel(app.rawdata.RawModel entry){
        if (entry != null){
            List entries = convertList(entry.entries);
            return new Model(entry.id, entry.name, entry.type, entry.value, entry.unit, entry.min, entry.max, entries);
        }
        return null;
    }

    public static app.rawdata.SignalData convertSignal(SignalInfo entry){
        if (entry != null){
            return new app.rawdata.SignalData(entry.key, entry.value, entry.source);
        }
        return null;
    }

    public static Entry convertEntry(app.rawdata.RawEntry entry){
        if (entry != null){
            return new Entry(entry.key, entry.value, entry.label, entry.flag);
        }
        return null;
    }

    /**
     * As with convertAll, an empty list becomes null. Each element is converted in order, and a
     * null element becomes a null entry in the result.
     */
    public static List convertList(List<app.rawdata.RawEntry> entries){
        if (entries != null && entries.size() > 0){
            List converted = new ArrayList(entries.size());

            for(app.rawdata.RawEntry entry : entries){
                converted.add(ModelConverter.convertEntry(entry));
            }

            return converted;
        }
        return null;
    }
}
