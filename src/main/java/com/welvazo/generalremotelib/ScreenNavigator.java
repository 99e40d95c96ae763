package com.welvazo.generalremotelib;

import android.util.Log;

import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;
import remotestore.AssetStore;

/**
 * takes care of opening the start screen
 */
class ScreenNavigator {
    private final SharedPrefs prefs;
    private boolean started;
    private final NavigationCallbacks callbacks;

    ScreenNavigator(SharedPrefs sharedPrefs, NavigationCallbacks callbacks) {
        prefs = sharedPrefs;
        this.callbacks = callbacks;
    }



    /**
     * Returns the name of the screen opened, or null for an unknown name, in which case no
     * callback is made.
     */
    private String navigateTo(String screenToOpen, RemoteObj validLastRemote) {
        String retVal = null;
        RemoteSorter sorter = RemoteSorter.getInstance();

        switch (screenToOpen) {
            case "category_select_frag":
                callbacks.requestOpenCategorySelectFrag(validLastRemote);
                retVal = "category_select_frag";
                break;

            case "company_select_frag":
                // Throws if there are no categories; the first one is used as the default.
                String targetCategory = (String) sorter.getCategories().get(0);
                callbacks.requestOpenCompanySelectFrag(targetCategory, validLastRemote);
                retVal = "company_select_frag";
                break;

            case "remote_select_frag":
                // These first entries come from the lists stored by RemoteSorter, so its setup
                // must have run before this.
                String company = (String) sorter.getCompanies().get(0);
                String category = (String) sorter.getCategories().get(0);


                prefs.setLastCategory(category);
                prefs.setLastCompany(company);

                Log.d("alex screenController", "category: " + category + " company: " + company);

                callbacks.requestOpenRemoteSelectFrag(company, category, validLastRemote);
                retVal = "remote_select_frag";
                break;
        }

        return retVal;
    }




    /**
     * Returns null unless the remote has an id that the sorter still knows.
     */
    private RemoteObj validateRemote(RemoteObj remote) {
        if (remote == null) {
            return null;
        }

        if (remote.getRemoteId() == null) {
            return null;
        }

        if (!(RemoteSorter.getInstance().hasRemote(remote.getRemoteId()))) {
            return null;
        }

        return remote;
    }


    /**
     * returns a fragment's name from the string ids in strings
     *
     * @return the name of the fragment to be started as the "initial" fragment  
     */
    String getStartFragment() {
        RemoteSorter sorter = RemoteSorter.getInstance();

        // More than one category wins over more than one company; with one or fewer of each the
        // remote list opens directly.
        int categoryCount = sorter.getCategories().size();
        int companyCount = sorter.getCompanies().size();


        if (categoryCount > 1) {
            return "category_select_frag";
        } else if (companyCount > 1) {
            return "company_select_frag";
        }

        return "remote_select_frag";
    }

    /**
     * to keep a consistent flow, all screen traffic should pass through the screen controlled.
     * it will know what screen wants to open from getStartFragment.
     * the last remote is passed on only if it is still supported
     *
     * @param fragmentToOpen the name of the screen to open
     * @return the name of the opened screen, or null if already started
     */
    String start(String fragmentToOpen) {
        // Only the first call opens a screen; later calls return null.
        if (started) {
            return null;
        }

        started = true;
        String lastTV = SharedPrefs.getInstance().getLastTV();
        System.out.println("last tv: " + lastTV);
        if (lastTV != null) {
            // Restores the previously used TV before the first screen opens.
            callbacks.getRemoteManager().restoreTv(lastTV);
        }

        RemoteObj validLastRemote = validateRemote(prefs.getLastRemote());


        return navigateTo(fragmentToOpen, validLastRemote);
    }



    interface NavigationCallbacks {
        void requestOpenCategorySelectFrag(RemoteObj lastRemote);

        void requestOpenCompanySelectFrag(String category, RemoteObj lastRemote);

        void requestOpenRemoteSelectFrag(String company, String category, RemoteObj lastRemote);

        AssetStore getRemoteManager();
    }
}
