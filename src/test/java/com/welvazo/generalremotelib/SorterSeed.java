/*
 * Writes a chosen catalogue straight into RemoteSorterStorage, so screens that read RemoteSorter
 * see it without any sync.
 */
package com.welvazo.generalremotelib;

import android.app.Activity;

import java.util.List;
import java.util.Map;

/**
 * Test data for RemoteSorter: what refreshCaches stores after a catalogue sync.
 */
public final class SorterSeed {
    private SorterSeed() {
    }

    public static void seed(Activity activity, List categories, List companies, Map companiesByCategory, Map remotesByCompany) {
        // The sorter is initialised on this activity first; the raw lists and maps then go to
        // storage unchanged.
        RemoteSorter.getInstance().init(activity);
        RemoteSorterStorage storage = new RemoteSorterStorage(activity);
        storage.saveCategories(categories);
        storage.saveCompanies(companies);
        storage.saveCompaniesByCategory(companiesByCategory);
        storage.saveRemotesIdsByCompany(remotesByCompany);
    }
}
