/*
 * Builds and at once shows a titled dialog that lists every string in KeyGroups.keys, one row per
 * entry; the constructor does all the work, and no row has a click handler.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;

import data.KeyGroups;

import res.StringIds;

class InfoListDialog {
	InfoListDialog(Activity activity){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.key_groups_title));

		String[] arr = KeyGroups.keys;

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		for(String s : arr){
			arrayAdapter.add(s);
		}

		builder.setAdapter(arrayAdapter, null);
		builder.show();
	}

}
