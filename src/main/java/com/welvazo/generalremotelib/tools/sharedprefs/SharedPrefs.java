/*
 * Keeps app settings and state in one Android SharedPreferences file, reached through a single
 * lazily created instance. initSharedPrefs must run first: it takes the file name and several key
 * names from the Application, opens the file, creates the one editor that all setters share, and
 * raises the startup counter. Getters read straight from the static SharedPreferences with a
 * default for each key. Setters put into the shared editor and then either commit synchronously or
 * apply asynchronously. Remotes and other objects are stored as JSON strings through GSonHelper or
 * Gson, and the downloaded and reward-video lists are stored as string sets.
 */
package com.welvazo.generalremotelib.tools.sharedprefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvazo.generalremotelib.GeneralRemoteAppWrapper;
import com.welvazo.generalremotelib.remotes.RemoteObj;
import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;
import com.welvazo.generalremotelib.tools.sharedprefs.savedremotes.GSonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.remote5.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import config.StringIds;

public class SharedPrefs {

    private final static String  VIBRATE_KEY               = "vibrate";
    private static final String  RESTART_COUNT_KEY         = "restartedCount";
    private static final String  IR_WORKS_KEY              = "irWorks";
    private static final String  VOL_SET_ONCE              = "volSetOnce";
    private static final String  LAST_REMOTE_KEY           = "lastRemote";
    private static final String LAST_CATEGORY_KEY           = "lastCategory";
    private static final String LAST_COMPANY_KEY            = "lastCompany";
    private static final String CURRENT_TV_KEY             = "currentTV";
    private static final String EXTERNAL_IR_TOGGLED_KEY    = "setExternalIRChecked";
    private static final String KEY_PRIVACY_POLICY_CONSENT = "isPrivacyPolicyConsent";
    private static final String KEY_HIDE_SEARCH_DIALOG_ON_STARTUP = "HideSearchDialogStartup";
    private static final String SMART_REMOTE_SENT          = "elvoViaSent";
    private static final String REVIVE_MANAGER             = "reviveManager";
    private static final String IS_FETCH_REMOTE_CONFIG           = "fetchRemoteConfig";
    private static final String IS_FETCH_REMOTE_CONFIG_FIRST_TIME           = "fetchRemoteConfigFirstTime";
    private static final String DEVELOPER_LETTER_1_SHOWN                 = "developerLetter1Shown";
    private static final String DEVELOPER_LETTER_1_TRIED_SHOW                 = "developerLetter1TriedShow";
    private static final String NEVER_SHOW_LETTERS                 = "neverShowLetters";
    private static final String KEY_HAVE_SMART_DEVICE = "hasSmartDevice";
    private static final String KEY_SMART_REMOTE_VIZIO_CHALLENGE_TYPE  = "vizioNewChallengeType";
    private static final String KEY_SMART_REMOTE_VIZIO_PAIRING_TOKEN   = "vizioNewPairingToken";
    private static final String KEY_SMART_REMOTE_VIZIO_PORT            = "vizioPort";
    private static final String KEY_SESSION_RESTARTS                   = "restartsInSession";
    private static final String KEY_SMART_REMOTE_SAMSUNG_TOKEN         = "samsungNewToken";
    private static final String KEY_SMART_REMOTE_VIZIO_TOKEN           = "vizioNewToken";
    private static final String KEY_LAST_OPENED_SMART_DEVICE   = "getLastConnectedSmartDevice";
    private static final String KEY_CALNEVAN_LAST_IP          = "calnevanLastSavedIp";
    private static final String KEY_SMART_REMOTE_SKY_PORT      = "skyLastUsedPort";
    private static final String KEY_SMART_REMOTE_SKY_IP        = "skyLastRemoteIp";
    private static final String KEY_SMART_REMOTE_SKY_NAME      = "skyLastRemoteName";
    private static final String KEY_SEEN_CHAT                     = "seenChat";
    /**
     * Returned by getSkyLastUsedPort when no port was stored; it is public so callers can compare
     * against it.
     */
    public static final  int    SKY_DEFAULT_PORT_ERROR_RES   = -1;
    /**
     * Returned by the Sky IP and name getters when nothing was stored, so those getters never
     * return null for a missing key.
     */
    public static final  String SKY_DEFAULT_STRING_EMPTY_RES = "";
    /**
     * Returned by the Vizio pairing-token and challenge-type getters when no value was stored.
     */
    public static final  int    VIZIO_DEFAULT_ERROR_RES      = -10;

    private static final String SHOWN_AD_FIRST_STARTUP           = "shownAdFirstStartup";
    private static final String ON_INTERNAL_VOL            = "isOnInternalVol";
    private static final String DOWNLOADED_REMOTES_LIST = "downloadedRemotesList";
    private static final String REWARD_VIDEO_WATCHED_REMOTES_LIST = "rewardVideoWatchedRemotesList";
    private static final String CRASH_REPORT_KEY           = "crashReportKey";
    private static final String FIRST_OPEN_TIMESTAMP           = "firstOpenTimestamp";
    private static final String TIME_IN_MILLIS_TO_ALLOW_ADS           = "rewardTimeToAllowAds";
    private static final String DOWNLOAD_REMOTES_ONCE_COMPLETED = "downloadRemotesOnceComp";
    /**
     * Length limit for the accumulated crash report string that addCrashReport builds.
     */
    private static final int MAX_CRASH_REPORTER_THRESHOLD_CHARS= 10000;

    /**
     * Preference key under which addFilePath stores its path and getFilePath reads it.
     */
    public static String FILE_PATH                       = "filePath";
    /**
     * The single instance created by getInstance and returned by initSharedPrefs.
     */
    private static SharedPrefs      sharedPrefs    = null;
    /**
     * Static, so every getter reads the file opened in setInstances; it stays null until
     * initSharedPrefs has run.
     */
    private static SharedPreferences sp;
    /**
     * One editor shared by all setters, so a commit or apply from any setter writes every put
     * still pending on it.
     */
    private        SharedPreferences.Editor editor;
    private        GSonHelper               gSonHelper;
    /**
     * Guards initSharedPrefs so the file is opened and the startup count raised only once for this
     * instance.
     */
    private        boolean                  spInitiated;

    private int appShortName;
    private String   spNameKey,isUserPremiumKey,emitterDefinedKey,appStartUpKey,activityNameKey;
    private boolean elvoViaSent;
    private Object volumeSetOnce;

    /**
     * Host-supplied source of key names; setLastClosedActivity is also forwarded to it.
     */
    private GeneralRemoteSharedPrefsWrapper appSharedPrefs;

    /**
     * Private so instances come only from getInstance.
     */
    private SharedPrefs(){}

    /**
     * Opens the file named by spNameKey, so it must run after setValuesFromAppSP has set that
     * name; MODE_PRIVATE limits the file to this app.
     */
    private void setInstances(Context context)
    {
       sp= context.getSharedPreferences(spNameKey, Context.MODE_PRIVATE);
       editor = sp.edit();
       gSonHelper = new GSonHelper();
    }

    /**
     * Creates the instance on the first call without opening the file. Callers still need
     * initSharedPrefs before any getter or setter, because sp and editor stay null until then.
     */
    public static SharedPrefs getInstance(){
        if(sharedPrefs==null) {
            sharedPrefs= new SharedPrefs();
        }
        return sharedPrefs;
    }

    /**
     * The cast throws ClassCastException unless the Application implements
     * GeneralRemoteAppWrapper. It copies the file name and the premium, emitter and startup key
     * names from the host wrapper.
     */
    private void setValuesFromAppSP(Application context){
        appSharedPrefs = ((GeneralRemoteAppWrapper) context).getGeneralRemoteSharedPrefs();
        spNameKey = appSharedPrefs.getSharedPrefsName();
        isUserPremiumKey = appSharedPrefs.isUserPremiumKey();
        emitterDefinedKey = appSharedPrefs.isInternalEmitterDefinedKey();
        appStartUpKey = appSharedPrefs.getAppStartupCountKey();
    }

    /**
     * When applied, editor.clear() removes every key in the file, including the startup count and
     * the download sets; the event is reported through CrashReporter before the clear.
     */
    public void clearSharedPrefs(){
        CrashReporter.reportFabric("shared prefs cleared");
        editor.clear();
        editor.apply();
    }

    public void setExternalIRChecked(boolean val){
        editor.putBoolean(EXTERNAL_IR_TOGGLED_KEY,val);
        // commit writes synchronously, so the flag is on disk when the method returns, unlike the
        // apply used by most setters here.
        editor.commit();
    }
    public boolean getExternalIRChecked(){
        return sp.getBoolean(EXTERNAL_IR_TOGGLED_KEY,false);
    }
    public void setIRWorks(){
        editor.putBoolean(IR_WORKS_KEY,true);
        editor.commit();
    }
    public boolean getIRWorks(){
        return sp.getBoolean(IR_WORKS_KEY,false);
    }
    public boolean getVibrateMode(){
        // Vibration defaults to on when it was never set.
        return sp.getBoolean(VIBRATE_KEY,true);
    }
    public void setVibrateMode(boolean on){
        editor.putBoolean(VIBRATE_KEY,on);
        editor.commit();
    }
    /**
     * The key name comes from the host app, so the count is kept under whatever key appSharedPrefs
     * supplied.
     */
    public int getAppStartupCount(){
        return sp.getInt(appStartUpKey, 0);
    }

    /**
     * Read, increment and write of the startup count. initSharedPrefs calls it once per instance,
     * so the stored value is 1 after the first launch and 2 after the second.
     */
    private void addToStartupCount(){
        int count = getAppStartupCount();
        count++;
        editor.putInt(appStartUpKey,count);
        editor.commit();
    }

    /**
     * Same read-increment-write as the startup count but under a fixed key; for example, a stored
     * 3 becomes 4.
     */
    public void addToRestartedCount(){
        int count = getAppRestartCount();
        count++;
        editor.putInt(RESTART_COUNT_KEY,count);
        editor.commit();
    }

    public boolean isInternalEmitterDefined(){
        return sp.getBoolean(emitterDefinedKey,false);
    }

    public void setEmitterDefined(boolean val){
        editor.putBoolean(emitterDefinedKey,val);
        editor.apply();
    }

    /**
     * Order matters: the key names are read before the file is opened, and the file is opened
     * before addToStartupCount uses sp and editor. Later calls return the existing instance
     * without reading the Application again.
     */
    public SharedPrefs initSharedPrefs(Application c){
        if(spInitiated){
            return sharedPrefs;
        }

        setValuesFromAppSP(c);
        setInstances(c);
        addToStartupCount();

        spInitiated = true;

        return sharedPrefs;
    }

    /**
     * setShownAdFirstStartup can only store true, so once set this stays true unless the file is
     * cleared.
     */
    public boolean getShownAdFirstStartup(){
        return sp.getBoolean(SHOWN_AD_FIRST_STARTUP,false);
    }


    /**
     * Serialises the remote through GSonHelper and stores the JSON string, replacing any earlier
     * one.
     */
    public void setLastRemote(RemoteObj r){

        String remote = gSonHelper.remoteToJson(r);
        editor.putString(LAST_REMOTE_KEY,remote);
        LogUtils.logDebug("last remote set");
        editor.apply();
    }

    public void setShownAdFirstStartup() {
        editor.putBoolean(SHOWN_AD_FIRST_STARTUP,true).apply();
    }

    /**
     * Returns null when nothing is stored. Otherwise the JSON is parsed back, and if the parsed
     * type string contains "com.", the stored entry is cleared and null is returned, so callers
     * treat it as having no last remote.
     */
    public RemoteObj getLastRemote(){
        String remote = sp.getString(LAST_REMOTE_KEY,null);

        if(remote==null){
            return null;
        }

        CrashReporter.reportFabric("last remote is not null");
        CrashReporter.reportFabric("remote from shared prefs: "+remote);

        RemoteObj result = gSonHelper.jsonToRemote(remote);
        String type = result.getType();
        if(type.contains("com.")){
            CrashReporter.reportFabric("seems like remote object contains old package name (com.something). Removing it!");
            // On Android, putting null for a key removes it, so the next call returns null at the
            // first check.
            editor.putString(LAST_REMOTE_KEY,null).apply();
            return null;
        }

        return result;
    }

    public void setVolumeSetOnce(boolean val){
        editor.putBoolean(VOL_SET_ONCE,val);
        editor.commit();
    }

    public boolean getVolumeSetOnce() {
        return sp.getBoolean(VOL_SET_ONCE, false);
    }

    public void setLastCategory(String lastCategory){
        editor.putString(LAST_CATEGORY_KEY,lastCategory);
        editor.apply();
    }
    public void setLastCompany(String lastCompany){
        editor.putString(LAST_COMPANY_KEY,lastCompany);
        editor.apply();
    }
    /**
     * Both the category and company getters return null when nothing was saved.
     */
    public String getLastCategory(){
        return sp.getString(LAST_CATEGORY_KEY,null);
    }
    public String getLastCompany(){
        return sp.getString(LAST_COMPANY_KEY,null);
    }

    public int getAppRestartCount(){
        return sp.getInt(RESTART_COUNT_KEY,0);
    }

    /**
     * Stored with commit, so the value is on disk before the method returns.
     */
    public void setLastTV(String tv){
        editor.putString(CURRENT_TV_KEY,tv);
        editor.commit();
    }

    public String getLastTV(){
        return sp.getString(CURRENT_TV_KEY,null);
    }

    public void setPrivacyPolicyConsented(boolean consented){
        editor.putBoolean(KEY_PRIVACY_POLICY_CONSENT,consented).apply();
    }

    public boolean isConsentToPrivacyPolicy(){
        return sp.getBoolean(KEY_PRIVACY_POLICY_CONSENT,false);
    }

    /**
     * Raw access under a key the caller chooses; getString returns null when the key is absent.
     */
    public void setString(String key, String value){
        editor.putString(key,value).apply();
    }

    public String getString(String key){
        return sp.getString(key,null);
    }


    public void setAlreadyHideSearchDialogOnStartup(boolean already){
        editor.putBoolean(KEY_HIDE_SEARCH_DIALOG_ON_STARTUP,already).apply();
    }

    public boolean getAlreadyHideSearchDialogOnStartup(){
        return sp.getBoolean(KEY_HIDE_SEARCH_DIALOG_ON_STARTUP,false);
    }


    /**
     * Nothing is stored in this file: the name is handed to the host wrapper, which decides where
     * it is kept.
     */
    public void setLastClosedActivity(String activityName){
        appSharedPrefs.setLastClosedActivity(activityName);
    }


    public void setSessionRestarts(int sessions) {
        editor.putInt(KEY_SESSION_RESTARTS,sessions);editor.apply();
    }

    public int getSessionRestarts() {
        return sp.getInt(KEY_SESSION_RESTARTS,0);
    }

    public void setIsHaveSmartDevice(boolean haveSmart) {
        editor.putBoolean(KEY_HAVE_SMART_DEVICE,haveSmart).apply();
    }

    /**
     * Defaults to true when never set, and the value is returned boxed as a Boolean.
     */
    public Boolean getIsHaveSmartDevice() {
        return sp.getBoolean(KEY_HAVE_SMART_DEVICE,true);
    }

    public void setIsDeveloperLetter1Shown(boolean val){
        editor.putBoolean(DEVELOPER_LETTER_1_SHOWN,val).apply();
    }

    public boolean getIsDeveloperLetter1Shown(){
        return sp.getBoolean(DEVELOPER_LETTER_1_SHOWN,false);
    }

    public void setIsDeveloperLetter1TriedShow(boolean val){
        editor.putBoolean(DEVELOPER_LETTER_1_TRIED_SHOW,val).apply();
    }

    public boolean getIsDeveloperLetter1TriedShow(){
        return sp.getBoolean(DEVELOPER_LETTER_1_TRIED_SHOW,false);
    }

    public void setIsNeverShowLetters(boolean val){
        editor.putBoolean(NEVER_SHOW_LETTERS,val).apply();
    }

    public boolean getIsNeverShowLetters(){
        return sp.getBoolean(NEVER_SHOW_LETTERS,false);
    }

    /**
     * Returns null when the key is absent. The anonymous TypeToken subclass keeps the generic
     * ArrayList<Byte> type that erasure would otherwise lose, so Gson builds Byte elements from
     * the JSON array.
     */
    public ArrayList<Byte> getByteArray(String key) {

        String result = sp.getString(key,null);
        if(result==null){
            return null;
        }

        Gson g = new Gson();
        Type t = new TypeToken<ArrayList<Byte>>(){}.getType();
        ArrayList<Byte> value = g.fromJson(result,t);
        return value;
    }

    /**
     * Returns null if the key is absent. Otherwise the stored JSON is parsed by Gson as type t.
     */
    public <T> T getObj(String key, Type t){

        String res = sp.getString(key,null);

        if(res==null){
            return null;
        }

        Gson g = new Gson();
        T value = g.fromJson(res,t);
        return value;
    }

    /**
     * Stores val as Gson JSON; read it back with getObj and the matching Type.
     */
    public void setObj(String key, Object val){
        Gson g= new Gson();
        String json = g.toJson(val);
        editor.putString(key,json).apply();
    }

    /**
     * val is unboxed into putLong, so a null Long throws NullPointerException.
     */
    public void setLong(String key, Long val){
        editor.putLong(key,val).apply();
    }

    /**
     * defaultVal is also unboxed, so it must not be null.
     */
    public long getLong(String key, Long defaultVal){
        return sp.getLong(key, defaultVal);
    }

    //Vizio methods
    public void setVizioToken(String tokenString){
        editor.putString(KEY_SMART_REMOTE_VIZIO_TOKEN,tokenString).apply();
    }
    public String getVizioToken(){
        return sp.getString(KEY_SMART_REMOTE_VIZIO_TOKEN,null);
    }

    public void setVizioLastPairingToken(int token){
        editor.putInt(KEY_SMART_REMOTE_VIZIO_PAIRING_TOKEN,token).apply();
    }
    /**
     * Returns VIZIO_DEFAULT_ERROR_RES (-10) when no pairing token was saved.
     */
    public int getVizioLastPairingToken(){
        return sp.getInt(KEY_SMART_REMOTE_VIZIO_PAIRING_TOKEN, VIZIO_DEFAULT_ERROR_RES);
    }

    public void setVizioLastChallengeType(int challengeType){
        editor.putInt(KEY_SMART_REMOTE_VIZIO_CHALLENGE_TYPE,challengeType).apply();
    }
    public int getVizioLastChallengeType(){
        return sp.getInt(KEY_SMART_REMOTE_VIZIO_CHALLENGE_TYPE, VIZIO_DEFAULT_ERROR_RES);
    }

    public void setVizioLastUsedPort(int vizioLastUsedPort) {
        editor.putInt(KEY_SMART_REMOTE_VIZIO_PORT,vizioLastUsedPort).apply();
    }

    public int getVizioLastUsedPort() {
        // Unlike the pairing token and the challenge type, a missing port yields 0 rather than the
        // error constant.
        return sp.getInt(KEY_SMART_REMOTE_VIZIO_PORT,0);
    }

    //Samsung methods
    public void setSamsungToken(String tokenString){
        editor.putString(KEY_SMART_REMOTE_SAMSUNG_TOKEN,tokenString).apply();
    }
    public String getSamsungToken(){
        return sp.getString(KEY_SMART_REMOTE_SAMSUNG_TOKEN,null);
    }

    public void setElvoViaSent(boolean sent) {
        editor.putBoolean(SMART_REMOTE_SENT,sent).apply();
    }

    public boolean isElvoViaSent() {
        return sp.getBoolean(SMART_REMOTE_SENT,false);
    }

    public void setSeenChatAnnouncement(boolean seen) {
        editor.putBoolean(KEY_SEEN_CHAT,seen).apply();
    }

    public boolean isSeenChatAnnouncement() {
        return sp.getBoolean(KEY_SEEN_CHAT,false);
    }

        public void setLastConnectedSmartDeviceId(String deviceID) {
        editor.putString(KEY_LAST_OPENED_SMART_DEVICE,deviceID).apply();
    }

    public String getLastConnectedSmartDeviceId() {
        return sp.getString(KEY_LAST_OPENED_SMART_DEVICE,null);
    }

    public void setLastCalnevanIp(String ip) {
        editor.putString(KEY_CALNEVAN_LAST_IP,ip).apply();
    }

    public String getLastCalnevanIp(){
        return sp.getString(KEY_CALNEVAN_LAST_IP,null);
    }

    public void setSkyLastUsedPort(int port){editor.putInt(KEY_SMART_REMOTE_SKY_PORT,port).apply();}

    /**
     * Returns -1 when no port was stored.
     */
    public int getSkyLastUsedPort() {return sp.getInt(KEY_SMART_REMOTE_SKY_PORT,SKY_DEFAULT_PORT_ERROR_RES);}

    public void setSkyLastUsedDeviceIp(String IP){editor.putString(KEY_SMART_REMOTE_SKY_IP,IP).apply();}

    public String getSkyLastUsedDeviceIp() {return sp.getString(KEY_SMART_REMOTE_SKY_IP,SKY_DEFAULT_STRING_EMPTY_RES);}


    public void setSkyLastUsedDeviceName(String deviceName){editor.putString(KEY_SMART_REMOTE_SKY_NAME,deviceName).apply();}

    public String getSkyLastUsedDeviceName() {return sp.getString(KEY_SMART_REMOTE_SKY_NAME,SKY_DEFAULT_STRING_EMPTY_RES);}

    /**
     * Adds remoteId to the downloaded set once. Duplicates are ignored and cause no write.
     */
    public void setRemoteDownloaded(String remoteId){
        Set<String> downloaded = sp.getStringSet(DOWNLOADED_REMOTES_LIST,null);
        // copy, since the set returned by SharedPreferences must not be modified
        if(downloaded==null){
            downloaded=new HashSet<>();
        }
        else{
            downloaded=new HashSet<>(downloaded);
        }
        if(!downloaded.contains(remoteId)){

            downloaded.add(remoteId);
            editor.putStringSet(DOWNLOADED_REMOTES_LIST,downloaded).apply();
        }
    }

    /**
     * Same copy-and-add pattern as setRemoteDownloaded, applied to the reward-video set; an id
     * already present causes no write.
     */
    public void setRemoteDownloadVideoRewarded(String temp){
        Set<String> downloaded = sp.getStringSet(REWARD_VIDEO_WATCHED_REMOTES_LIST,null);
        if(downloaded==null){
            downloaded=new HashSet<>();
        }
        else{
            downloaded=new HashSet<>(downloaded);
        }
        if(!downloaded.contains(temp)){

            downloaded.add(temp);
            editor.putStringSet(REWARD_VIDEO_WATCHED_REMOTES_LIST,downloaded).apply();
        }
    }

    /**
     * Returns false when the set was never written; otherwise it checks whether the id is in the
     * downloaded set.
     */
    public boolean isRemoteDownloaded(String remoteId){
        Set<String> downloaded = sp.getStringSet(DOWNLOADED_REMOTES_LIST,null);

        if(downloaded==null){
            return false;
        }

        if(downloaded.contains(remoteId)){
            return true;
        }

        return false;
    }

    /**
     * Same lookup as isRemoteDownloaded, applied to the reward-video set.
     */
    public boolean isRemoteDownloadVideoRewarded(String temp){
        Set<String> downloaded = sp.getStringSet(REWARD_VIDEO_WATCHED_REMOTES_LIST,null);

        if(downloaded==null){
            return false;
        }

        if(downloaded.contains(temp)){
            return true;
        }

        return false;
    }

    /**
     * Does nothing if the set is absent or does not hold the id. Otherwise the set is copied
     * before removal, as in setRemoteDownloaded, and the copy is written back.
     */
    public void setRemoteNotDownloaded(String remoteId)
    {
        Set<String> downloaded = sp.getStringSet(DOWNLOADED_REMOTES_LIST,null);
        if(downloaded==null){
            return;
        }
        if(downloaded.contains(remoteId)){

            downloaded=new HashSet<>(downloaded);
            downloaded.remove(remoteId);
            editor.putStringSet(DOWNLOADED_REMOTES_LIST,downloaded).apply();
        }
    }

    /**
     * Returns 0 when the set was never written; otherwise its size, with each id counted once
     * because it is a set.
     */
    public int getRemoteDownloadedCount(){
        Set<String> downloaded = sp.getStringSet(DOWNLOADED_REMOTES_LIST,null);
        if(downloaded==null){
            return 0;
        }
        else{
            return downloaded.size();
        }
    }

    public int getRemoteDownloadVideoWatchedCount(){
        Set<String> downloaded = sp.getStringSet(REWARD_VIDEO_WATCHED_REMOTES_LIST,null);
        if(downloaded==null){
            return 0;
        }
        else{
            return downloaded.size();
        }
    }

    public void setReFetchFBRemoteConfig(boolean reFetch){
        editor.putBoolean(IS_FETCH_REMOTE_CONFIG,reFetch);
        editor.apply();
    }

    /**
     * Defaults to false; the value read is also logged under the tag restartLogger.
     */
    public boolean isReFetchFBRemoteConfig(){
        boolean fetch = sp.getBoolean(IS_FETCH_REMOTE_CONFIG,false);
        Log.d("restartLogger","fetch now: "+fetch);
        return fetch;
    }

    /**
     * Appends s after a '#' separator. If the result exceeds MAX_CRASH_REPORTER_THRESHOLD_CHARS,
     * text is cut from the front by the length of the new entry, so the oldest characters go
     * first. For example, a 9995-char log plus a 20-char entry gives 10016 chars, and the first 20
     * are removed.
     */
    public void addCrashReport(String s){
        String o = getCrashReportString();
        o=o+("#"+s);
        if(o.length() > MAX_CRASH_REPORTER_THRESHOLD_CHARS){
            o=o.substring(s.length(),o.length()-1);
        }
        editor.putString(CRASH_REPORT_KEY,o).apply();
    }

    public String getCrashReportString(){
        // The empty-string default lets addCrashReport append without a null check.
        String s = sp.getString(CRASH_REPORT_KEY,"");
        return s;
    }

    /**
     * 0 marks the unset state: for example, a first call with 1000 stores it, and a later call
     * with 2000 leaves 1000 in place.
     */
    public void setFirstOpenTimestamp(long ts){
        // only store the first timestamp
        if(getFirstOpenTimestamp()==0){
            editor.putLong(FIRST_OPEN_TIMESTAMP,ts).apply();
        }
    }

    public long getFirstOpenTimestamp(){
        return sp.getLong(FIRST_OPEN_TIMESTAMP,0);
    }

    public void addFilePath(String path){
        editor.putString(FILE_PATH,path);
        editor.apply();
    }

    /**
     * Returns an empty string when no path was stored.
     */
    public String getFilePath(){
        return sp.getString(FILE_PATH,"");
    }

    public void setRemoteConfigFetchedFirstTime(boolean val){
        editor.putBoolean(IS_FETCH_REMOTE_CONFIG_FIRST_TIME,val).apply();
    }

    /**
     * Defaults to false and logs the value under restartLogger with the same message text as
     * isReFetchFBRemoteConfig.
     */
    public boolean getRemoteConfigFetchedFirstTime(){
        boolean firstTime = sp.getBoolean(IS_FETCH_REMOTE_CONFIG_FIRST_TIME,false);
        Log.d("restartLogger","fetch now: "+firstTime);
        return firstTime;
    }

    /**
     * Stored under the key StringIds.APP_SHORT_NAME; getAppShortName returns an empty string until
     * this has been called.
     */
    public void setAppShortName(String appShortName){
        editor.putString(StringIds.APP_SHORT_NAME,appShortName);
        editor.apply();
    }

    public String getAppShortName(){
        return sp.getString(StringIds.APP_SHORT_NAME,"");
    }

    /**
     * Only true is ever written here; no method in this class sets it back to false, though
     * clearSharedPrefs removes it.
     */
    public void setDownloadRemotesOnceCompleted(){
        editor.putBoolean(DOWNLOAD_REMOTES_ONCE_COMPLETED,true);
        editor.apply();
    }

    public boolean getDownloadRemotesOnceCompleted(){
        return sp.getBoolean(DOWNLOAD_REMOTES_ONCE_COMPLETED,false);
    }

}
