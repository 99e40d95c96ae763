/*
 * Drives the feedback form: it picks one of four form senders from an integer intent extra, wires
 * the info, version, privacy and send views, then lets the sender set itself up. A send tap checks
 * the form and asks the sender to send. The sender reports back through onUploadResult, which
 * either finishes the activity or re-enables the button for another try.
 */
package com.welvazo.generalremotelib.sendformactivity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import feedback.FeedbackSender;
import feedback.UploadResultListener;

import com.welvazo.generalremotelib.tools.crashanalytics.CrashReporter;

import app.remote5.AnalyticsEvents;
import helpers.Messages;

import forms.AboutFormSender;
import forms.RemoteMissingFormSender;
import forms.TvMissingFormSender;
import forms.SmartTvFormSender;

import java.text.SimpleDateFormat;
import java.util.Date;

import res.ViewIds;
import res.StringIds;

class SendFormController implements UploadResultListener {
	private final Resources resources;
	private final Activity activity;
	private LinearLayout formLayout;
	private TextView sendButton;
	/**
	 * Set only after a successful upload; once true, further send taps are ignored.
	 */
	private boolean uploaded;
	private FeedbackSender sender;

	SendFormController(Activity activity) {
		this.activity = activity;
		resources = activity.getResources();
	}

	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			trySend();
		}
	};



	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the form layout's window token, so initViews must have run before the keyboard can
		// be hidden.
		imm.hideSoftInputFromWindow(formLayout.getWindowToken(), 0);
	}

	private View.OnClickListener createInfoClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new InfoListDialog(activity);
			}
		};
	}

	private void initViews() {
		formLayout = activity.findViewById(ViewIds.sendLayout);
		final TextView info = activity.findViewById(ViewIds.keysInfo);
		info.setOnClickListener(createInfoClickListener());
		showVersion();

		// The current year from the device clock is passed as a format argument into the privacy
		// policy text.
		String year = new SimpleDateFormat("yyyy").format(new Date());
		TextView privacyPolicyText = activity.findViewById(ViewIds.privacy_policy_view);
		sendButton = activity.findViewById(ViewIds.send_button);
		sendButton.setOnClickListener(sendClickListener);
		privacyPolicyText.setText(resources.getString(StringIds.privacyPolicyTextNew, year));
	}

	private void showVersion(){
		TextView version = activity.findViewById(ViewIds.version_textview);
		version.requestFocus();
		PackageInfo pInfo = null;
		try {
			pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			String v = "Version: " + pInfo.versionName;
			version.setText(v);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version view keeps whatever text the layout gave
			// it.
			e.printStackTrace();
		}
	}

	private void selectFormForIntent(){
		// Reads the form kind from the extra named no_tv, defaulting to 0, and values 1 to 4 each
		// pick a sender. For example, 2 logs the missing-TV analytics event and creates a
		// TvMissingFormSender. Any other value leaves sender null, so the screen must be launched
		// with 1 to 4.
		int formType = activity.getIntent().getIntExtra("no_tv", 0);
		switch(formType){
			case 1: {//clicked about state
				CrashReporter.reportFabric("user clickedIrOrSmart on about state");
				sender = new AboutFormSender(activity, this);
				break;
			}

			case 2: {
				CrashReporter.reportFabric("user clickedIrOrSmart on tv is missing state");
				AnalyticsEvents.logEvent(activity, "missing_tv_clicked", AnalyticsEvents.createBaseBundle());
				sender = new TvMissingFormSender(activity, this);
				break;
			}

			case 3: {
				CrashReporter.reportFabric("user clickedIrOrSmart on remote missing state");
				sender = new RemoteMissingFormSender(activity, this);
				break;
			}

			case 4: {
				CrashReporter.reportFabric("user requested to open the smart tv user page to send us his email");
				AnalyticsEvents.logEvent(activity, "smart_tv_user_clicked_yes_opens_feedback_activity", AnalyticsEvents.createBaseBundle());
				sender = new SmartTvFormSender(activity, this);
				break;
			}
		}
	}

	private void trySend() {
		if(uploaded){
			return;
		}

		// An unfilled form never reaches send and only shows the empty-field message.
		boolean isFormFilled = sender.isFilled();
		if(isFormFilled){
			boolean successfulSend = sender.send();
			if(successfulSend){
				// Disabling the button blocks repeat sends while the upload is in flight;
				// onUploadResult re-enables it on failure.
				sendButton.setEnabled(false);
			}
			else{
				Messages.show(activity, resources.getString(StringIds.failed_to_send));
			}
		}
		else{
			Messages.show(activity, resources.getString(StringIds.not_send_empty_textfield));
		}
	}

	void start() {
		selectFormForIntent();
		initViews();
		// The sender is set up only after the form has been chosen and the views are wired.
		sender.setUp();
	}

	public void release() {
		sender.release();
	}

	@Override
	public void onUploadResult(boolean success) {
		if(success){
			CrashReporter.reportFabric("user upload success");
			uploaded = true;
			hideKeyboard();
			Messages.show(activity, resources.getString(StringIds.successfully_sent));
			// The keyboard is hidden and the message is shown before finish closes the screen.
			activity.finish();
		}
		else{
			CrashReporter.reportFabric("user upload failed");
			Messages.show(activity, resources.getString(StringIds.failed_to_send));
			sendButton.setEnabled(true);
		}
	}
}
