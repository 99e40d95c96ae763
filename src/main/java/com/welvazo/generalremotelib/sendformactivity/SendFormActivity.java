/*
 * Hosts the feedback form screen: it loads the layout, then hands all form logic to a controller
 * that it starts on creation and releases on destruction. Each lifecycle step is also logged as an
 * analytics event.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import res.LayoutIds;

public class SendFormActivity extends AppCompatActivity {
	private SendFormController controller;

	/**
	 * While true, back presses are swallowed. Because it is public and static, any code can set
	 * it, and it stays set across instances for the life of the process.
	 */
	public static boolean backPressBlocked;

	@Override
	public void onBackPressed() {
		CrashReporter.reportFabric("[Activity SendForm] onBackPressed");
		if(!backPressBlocked) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_sendform);
		CrashReporter.reportFabric("[Activity SendForm] onCreate");
		controller = new SendFormController(this);
		controller.start();
	}

	@Override
	protected void onDestroy() {
		CrashReporter.reportFabric("[Activity SendForm] onDestroy");
		super.onDestroy();
		// The controller exists from onCreate, so release here lets the chosen form sender free
		// its resources.
		controller.release();
	}

	@Override
	protected void onPause() {
		CrashReporter.reportFabric("[Activity SendForm] onPaused");
		super.onPause();
	}

	@Override
	protected void onResume() {
		CrashReporter.reportFabric("[Activity SendForm] onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		CrashReporter.reportFabric("[Activity SendForm] onStop");
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
