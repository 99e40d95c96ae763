package com.welvazo.generalremotelib.remotes;

import com.welvazo.generalremotelib.remotes.typesinterfaces.RemoteObjectCallback;

/**
 * An IR remote chosen by the user: its package id, its type (the simple class name of a
 * remotes.types class, which GSonHelper uses to read it back) and its category.
 */
public abstract class RemoteObj {
    private String remoteId;
    /**
     * Must stay the simple class name, since GSonHelper loads the class by it when reading back.
     */
    private String type;
    private String category;
    /**
     * Serialized with the other fields, so the favourite mark survives save and load.
     */
    private boolean fav;

    public RemoteObj(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public abstract void getRemoteType(RemoteObjectCallback remoteObjCallback);
}
