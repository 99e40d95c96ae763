package com.welvazo.generalremotelib.frags;

import com.welvazo.generalremotelib.remotes.RemoteObj;

import remotestore.AssetStore;

/**
 * default interface to be implemented by the controller
 */
public interface FragCallback {
    /**
     * Callbacks the controller gives fragments for screen changes and lifecycle signals.
     */
    void openCompanySelectFrag(String category);

    void openRemoteSelectFrag(String category, String company);


    /**
     * open the actual remote after the user selected it from the list.
     *
     * @param r the selected remote
     */
    void loadActualPrireVikFromRemoteSelect(RemoteObj r);

    AssetStore getManager();

    /**
     * simply gives an indication to let the parent activity know that this fragment has completed.
     */
    void fragLoadComplete(String fragName);


    void onHamClick();

    void onRequestOpenMissingRemoteActivity();

    void restartApp();
}
