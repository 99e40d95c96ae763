package com.welvazo.generalremotelib;

import android.app.Activity;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import remotestore.AssetStore;
import app.remotepackage.RemotePackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A singleton to categorize the AssetStore provider remotes by category and company
 */
public class RemoteSorter {
    /**
     * Lazily created by getInstance, which has no synchronization, so it is meant for use from one
     * thread.
     */
    private static RemoteSorter instance;


    private List remotes;
    private AssetStore remoteManager;
    private RemoteSorterStorage storage;

    private RemoteSorter() {
    }

    /**
     * @param remotePackages list of assets to be added to the controller
     */
    void setup(List remotePackages, AssetStore remoteManager) {
        this.remoteManager = remoteManager;

        // the blank remote is added separately when the remote list is requested
        try {
            // remove(Object) matches by equals, so only a string entry equal to "blank_remote" is
            // taken out; an immutable list throws, which is ignored.
            remotePackages.remove("blank_remote");
        } catch (Exception ignored) {

        }

        loadRemotes(remotePackages);
        refreshCaches();
    }


    private void loadRemotes(List remotes) {
        this.remotes = new ArrayList();

        // Every id must be a String; the remote manager result is stored as is, even if null.
        for (Object id : remotes) {
            String str = (String) id;
            this.remotes.add(this.remoteManager.getRemote(str));
        }
    }


    /**
     * Appends to the passed list and returns the same list.
     */
    private List addBlankRemote(List remotes) {
        RemotePackage blankRemote = remoteManager.getRemote("blank_remote");
        if (blankRemote != null) {
            remotes.add(blankRemote);
        }

        return remotes;
    }


    /**
     * A safe way to call the private constructor that doesn't create a new instance of the sorter if the the same instance already exist
     *
     * @return the on and only instance of this class
     */
    public static RemoteSorter getInstance() {
        if (instance == null) {
            instance = new RemoteSorter();
        }

        return instance;
    }


    /**
     * Returns the folder names of remotes whose buttons set contains the given category, without
     * duplicates.
     */
    private List findCompaniesForCategory(String category) {
        List companies = new ArrayList();
        for (RemotePackage r : (List<RemotePackage>) remotes) {
            //avoid doubles
            if (companies.contains(r.folderName)) {
                continue;
            }

            for (String remoteCategory : (Set<String>) r.buttons) {
                if (remoteCategory.equals(category)) {
                    companies.add(r.folderName);
                    break;
                }
            }
        }

        return companies;
    }


    void init(Activity activity) {
        storage = new RemoteSorterStorage(activity);
    }


    private void saveCompaniesByCategory() {
        Map map = new HashMap();


        // Reads categories back from storage, so saveCategoryList must already have run.
        for (String category : (List<String>) storage.getCategories()) {
            map.put(category, findCompaniesForCategory(category));
        }

        storage.saveCompaniesByCategory(map);
    }


    /**
     * Collects every distinct entry of each remote's buttons set, drops the empty string, and
     * saves it under the categories key, unsorted.
     */
    private void saveCategoryList() {
        List categoryList = new ArrayList();

        for (RemotePackage remote : (List<RemotePackage>) remotes) {
            for (String category : (Set<String>) remote.buttons) {
                if (!categoryList.contains(category)) {
                    categoryList.add(category);
                }
            }
        }

        try {
            categoryList.remove("");
        } catch (Exception ignored) {

        }

        storage.saveCategories(categoryList);
    }

    /**
     * Distinct folder names, sorted alphabetically, saved under the companies key.
     */
    private void saveCompanyList() {
        List companyList = new ArrayList();
        //  the folder name is the name of the car brand
        for (RemotePackage r : (List<RemotePackage>) remotes) {
            String companyName = r.folderName;
            if (!companyList.contains(companyName)) {
                companyList.add(companyName);
            }
        }

        List sortedList = sortList(companyList);


        storage.saveCompanies(sortedList);
    }


    private void saveRemotesByCompany() {
        Map map = new HashMap();

        // Reads companies back from storage, so saveCompanyList must already have run.
        for (String company : (List<String>) storage.getCompanies()) {
            List remotesInCompany = new ArrayList();
            for (RemotePackage r : (List<RemotePackage>) remotes) {
                if (r.folderName.equals(company)) {
                    remotesInCompany.add(r.remoteId);
                }
            }
            map.put(company, remotesInCompany);
        }

        storage.saveRemotesIdsByCompany(map);
    }



    /**
     * Order matters: the last two steps read what the first two just saved.
     */
    private void refreshCaches() {
        saveCategoryList();
        saveCompanyList();
        saveCompaniesByCategory();
        saveRemotesByCompany();
    }



//getters


    public List getCategories() {

        return storage.getCategories();
    }



    /**
     * Returns null for a category with no entry in the stored map.
     */
    public List getCompaniesForCategory(String category) {
        Map companiesByCategoryMap = storage.getCompaniesByCategory();
        List companies = (List) companiesByCategoryMap.get(category);

        return companies;
    }


    List getCompanies() {
        return storage.getCompanies();
    }




    /**
     * method to get the remote list of a company
     *
     * @param category usually the machine name. if null the method returns the list of all remotes in this company
     * @param company  the remote company (Denon\Samsung etc)
     * @return a list of remotes for the selected company and category
     */
    public List getRemotes(String category, String company) {
        long time = System.currentTimeMillis();

        List remotes = new ArrayList();
        Map remotesIdByCompanies = storage.getRemotesIdsByCompany();

        // A company with no stored entry gives null here, and the loop below then throws.
        List remoteIds = (List) remotesIdByCompanies.get(company);




        for (String remoteId : (List<String>) remoteIds) {
            CrashReporter.reportFabric("trying to load the remote id: " + remoteId + " from company: " +
                    company + " and category: " + category);
            RemotePackage remotePackage = remoteManager.getRemote(remoteId);

            // A remote with an empty buttons set matches every category.
            if (category == null || remotePackage.buttons.contains(category) || remotePackage.buttons.isEmpty()) {
                remotes.add(remotePackage);
            }
        }

        remotes = addBlankRemote(remotes);


        System.out.println("timer shared prefs: " + (System.currentTimeMillis() - time));
        return remotes;
    }



    /**
     * simply loops over the remote list and returns true if the passed in id exist
     * @param remoteId the manufacturer id of the remote to be queried
     * @return true if the remote is legal and supported
     */
    public boolean hasRemote(String remoteId) {
        for (RemotePackage r : (List<RemotePackage>) remotes) {
            if (r.remoteId.equals(remoteId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sorts the given list in place and returns the same list.
     */
    private static List sortList(List<String> strings) {
        Collections.sort(strings);
        return strings;
    }
}
