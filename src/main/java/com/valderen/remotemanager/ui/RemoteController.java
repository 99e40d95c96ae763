/*
 * Connects a remote layout package to a RemoteInteractiveView and reports its button presses to a
 * RemoteKeyListener. loadArchive parses config.xml from the package and attachView binds a view,
 * and the two can be called in either order. Once both are present, refresh pushes the background
 * bitmap and button list into the view and registers this controller for touch callbacks. Each
 * press or release is forwarded with the button name and a label from translate.
 */
package com.valderen.remotemanager.ui;

import android.graphics.Bitmap;

import app.image.BitmapDecoder;
import app.keys.KeyResolver;
import app.remote.catalog.RemoteLayout;
import app.remotepackage.PackageSource;

import java.io.ByteArrayInputStream;

public class RemoteController implements RemoteInteractiveView.ButtonListener {

	private RemoteLayout config;
	private PackageSource archive;
	private RemoteKeyListener listener;
	private KeyResolver strings = KeyResolver.EmptyKeyResolver.INSTANCE;
	private RemoteInteractiveView view;

	/**
	 * Runs only when both an archive and a view are set; a non-null archive means loadArchive has
	 * already parsed config.
	 */
	private void refresh() {
		if (archive != null && view != null) {
			view.setImageBitmap(renderBitmap());
			view.setButtons(config.getActions());
			view.setButtonsListener(this);
		}
	}

	private ButtonPress toPress(final RemoteInteractiveView.RemoteButton button) {
		final String name = button.getName();
		return new ButtonPress(name, translate(name));
	}

	@Override
	public void onButtonPressed(RemoteInteractiveView view, RemoteInteractiveView.RemoteButton button) {
		if (listener != null) {
			listener.remoteButton(true, toPress(button));
		}
	}

	@Override
	public void onButtonReleased(RemoteInteractiveView view, RemoteInteractiveView.RemoteButton button) {
		if (listener != null) {
			listener.remoteButton(false, toPress(button));
		}
	}

	public interface RemoteKeyListener {

		void remoteButton(boolean pressed, ButtonPress keyPress);
	}

	public static class ButtonPress {
		public final String name;
		public final String label;

		public ButtonPress(String name, String label) {
			this.name = name;
			this.label = label;
		}
	}

	public Bitmap renderBitmap() {
		return BitmapDecoder.decode(archive.readBytes(getBackgroundImageName())).toBitmap();
	}

	/**
	 * The layout's key mapping wins; the KeyResolver is consulted only when that mapping returns
	 * null, and the result may still be null.
	 */
	public String translate(final String name) {
		String translated = config != null ? config.mapKey(name) : null;
		if (translated == null && strings != null) {
			translated = strings.get(name);
		}
		return translated;
	}

	public String getBackgroundImageName() {
		return config != null ? config.getBackgroundImage() : null;
	}

	public void detachView() {
		if (view != null) {
			view.clearButtons();
			view.setButtonsListener(null);
			view = null;
		}
	}

	public void setListener(final RemoteKeyListener listener) {
		this.listener = listener;
	}

	public void setStrings(final KeyResolver strings) {
		this.strings = strings != null ? strings : KeyResolver.EmptyKeyResolver.INSTANCE;
	}

	public void attachView(final RemoteInteractiveView view) {
		// Detaching first clears the previous view's buttons and listener, so that view stops
		// calling this controller.
		detachView();
		this.view = view;
		if (this.view != null) {
			this.view.setShowButtons(true);
		}
		refresh();
	}

	public void loadArchive(final PackageSource archive) {
		if (archive != null) {
			this.archive = archive;
			config = new RemoteLayout(new ByteArrayInputStream(archive.readBytes("config.xml")));
			refresh();
		}
	}

}
