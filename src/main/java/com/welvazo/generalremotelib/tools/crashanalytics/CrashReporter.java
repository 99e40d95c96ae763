package com.welvazo.generalremotelib.tools.crashanalytics;

import com.welvazo.generalremotelib.MainActivityController;

public class CrashReporter {

	/**
	 * Logs message as an analytics event name, and only if the analytics instance exists. Example:
	 * "[Activity SendForm] onCreate" becomes "_Activity_SendForm__onCreate", then
	 * "Activity_SendForm__onCreate".
	 */
	public static void reportFabric(String message) {
		if(MainActivityController.getFirebaseAnalytics() != null){
			//event name may only contain alphanumeric or _ and should not start with _
			String replaced = message.replaceAll("[^a-zA-Z0-9_]","_");
			// Only one leading underscore is removed, so "[[x" still starts with "_".
			if(replaced.startsWith("_")){
				replaced = replaced.substring(1);
			}

			String eventName;
			// Names longer than 40 characters are cut to 40.
			if(replaced.length() > 40){
				eventName = replaced.substring(0, 40);
			}
			else{
				eventName = replaced;
			}
			MainActivityController.getFirebaseAnalytics().logEvent(eventName, null);
		}
	}
}
