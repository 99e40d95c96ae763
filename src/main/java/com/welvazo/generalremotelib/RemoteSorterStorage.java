/*
 * Keeps the sorter's category list, company list and two lookup maps in one private
 * SharedPreferences file, each as a JSON string under its own key. Each save wraps the value in a
 * holder, converts it with Gson and writes it through the one shared editor. Each get reads the
 * string back and unwraps it. A get needs its matching save to have run first, because a missing
 * key yields a null string.
 */
package com.welvazo.generalremotelib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;

class RemoteSorterStorage {
    private String categoriesKey = "remoteSorterCategories";
    private String companiesKey = "remoteSorterCompanies";
    private String remotesIdsByCompanyKey = "remotesIdsByCompanyMap";
    private String companiesByCategoryKey = "companiesByCategoryMap";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Gson gson;


    RemoteSorterStorage(Activity context) {
        init(context);
    }



    private void init(Activity context) {
        // The file name comes from the application object, so the activity's application must be a
        // GeneralRemoteAppWrapper for this cast to succeed.
        prefs = context.getSharedPreferences(
                ((GeneralRemoteAppWrapper) context.getApplicationContext()).getGeneralRemoteSharedPrefs().getRemotesSorterSharedPrefsName(), Context.MODE_PRIVATE);
        // One editor serves every save; apply writes to disk in the background, while reads
        // through prefs see the new value at once.
        editor = prefs.edit();
        gson = new GsonBuilder().create();
    }



    List getCategories() {
        String str = prefs.getString(categoriesKey, null);
        // Gson fills the holder's raw list with default types, so a saved list such as ["tv","ac"]
        // comes back as strings.
        ListHolder holder = gson.fromJson(str, ListHolder.class);
        return holder.getList();
    }

    void saveCategories(List categories) {
        ListHolder holder = new ListHolder(categories);

        String str = gson.toJson(holder);

        editor.putString(categoriesKey, str);
        editor.apply();
    }


    void saveCompaniesByCategory(Map companiesByCategoryMap) {
        MapHolder h = new MapHolder(companiesByCategoryMap);

        String str = gson.toJson(h);


        editor.putString(companiesByCategoryKey, str);
        editor.apply();
    }



    List getCompanies() {
        String str = prefs.getString(companiesKey, null);
        ListHolder holder = gson.fromJson(str, ListHolder.class);
        return holder.getList();
    }


    void saveCompanies(List companies) {
        ListHolder holder = new ListHolder(companies);

        String str = gson.toJson(holder);


        editor.putString(companiesKey, str);
        editor.apply();
    }


    void saveRemotesIdsByCompany(Map remotesByCompany) {
        MapHolder holder = new MapHolder(remotesByCompany);

        String str = gson.toJson(holder);



        editor.putString(remotesIdsByCompanyKey, str);
        editor.apply();
    }





        Map getCompaniesByCategory() {
        String str = prefs.getString(companiesByCategoryKey, null);
        // The map values come back as plain lists, such as a category's company names.
        MapHolder holder = gson.fromJson(str, MapHolder.class);
        return holder.getMap();
    }


    Map getRemotesIdsByCompany() {
        String str = prefs.getString(remotesIdsByCompanyKey, null);



        // The map is reported only when it has been stored.
        if (str != null) {
            CrashReporter.reportFabric("remotes map are: " + str);
        }

        MapHolder holder = gson.fromJson(str, MapHolder.class);
        return holder.getMap();
    }



    /**
     * Gson writes the wrapped value under the field name, for example {"map":{...}}.
     */
    private class MapHolder {
        private Map map;

        MapHolder(Map map) {
            this.map = map;
        }

        Map getMap() {
            return map;
        }
    }

    private class ListHolder {
        private List list;

        ListHolder(List list) {
            this.list = list;
        }

        public List getList() {
            return list;
        }
    }
}
