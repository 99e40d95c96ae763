/*
 * ImageView that shows a remote's bitmap, hit-tests touches against rectangular buttons in bitmap
 * coordinates and reports press and release to a ButtonListener. onLayout records where the
 * drawable lands on screen. Touches are mapped back into image space for hit testing, and button
 * rectangles are mapped forward into view space for outlines and getACDisplayRect. ButtonTracker
 * holds the one pressed button, so sliding between buttons yields a release followed by a press.
 */
package com.valderen.remotemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

import remote.ui.RectElement;
import remote.ui.RemoteElement;

public class RemoteInteractiveView extends ImageView
{

	private List<RemoteButton> buttons = new LinkedList<>();
	private ButtonListener listener;
	private ButtonTracker tracker = new ButtonTracker();
	private boolean showButtons = false;
	private Paint paint = new Paint();
	private RectF viewBounds = new RectF(); // visible
	private RectF imageBounds = new RectF(); // bitmap
	private String acDisplayName="ac_display";

	/**
	 * Holds the single pressed button; notifications skip null buttons and a missing listener.
	 */
	class ButtonTracker
	{
		private RemoteButton current;

		void notifyPressed(final RemoteButton button) {
			if (button != null && listener != null) {
				listener.onButtonPressed(RemoteInteractiveView.this, button);
			}
		}

		void notifyReleased(final RemoteButton button) {
			if (button != null && listener != null) {
				listener.onButtonReleased(RemoteInteractiveView.this, button);
			}
		}

		boolean press(final RemoteButton button) {
			// Moving onto another button, or off all buttons (null), releases the old button
			// before pressing the new one; the return value tells whether a button is now held.
			if (current != button) {
				notifyReleased(current);
				current = button;
				notifyPressed(current);
			}
			return current != null;
		}

		boolean release(final RemoteButton button) {
			if (current != null) {
				// A release over a different button leaves the current press in place, while a
				// release over no button still ends it.
				if (current == button || button == null) {
					notifyReleased(current);
					current = null;
					return true;
				}
			}
			return false;
		}
	}

	public interface ButtonListener
	{

		void onButtonPressed(RemoteInteractiveView view, RemoteButton button);

		void onButtonReleased(RemoteInteractiveView view, RemoteButton button);

	}

	public interface RemoteButton
	{
		public boolean contains(int x, int y);

		public String getName();
	}

	/**
	 * Returns the first button in list order that contains the image-space point; the lock guards
	 * against concurrent setButtons and clearButtons.
	 */
	synchronized private RemoteButton findButtonAt(final int x, final int y) {
		for (RemoteButton button : buttons) {
			if (button.contains(x, y)) {
				return button;
			}
		}
		return null;
	}

	public static class RemoteButtonFactory
	{

		private final String name;

		public RemoteButtonFactory(String name) {
			this.name = name;
		}

		public RemoteButton create(final int x, final int y, final int w, final int h) {
			return new RectElement(name, x, y, w, h);
		}
	}

	public RemoteInteractiveView(final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Maps an image-space rect into view space: with a 100-wide image drawn 200 wide at left 10, a
	 * left of 10 becomes 30 and a width of 20 becomes 40.
	 */
	private Rect scaleRect(final Rect source) {
		final Rect rect = new Rect(source);
		
		final double xScale = viewBounds.width() / imageBounds.width();
		final double yScale = viewBounds.height() / imageBounds.height();
		final double w = rect.width() * xScale;
		final double h = rect.height() * yScale;
		rect.left = (int) (rect.left * xScale + viewBounds.left);
		rect.top = (int) (rect.top * yScale + viewBounds.top);
		rect.right = (int) (rect.left + w);
		rect.bottom = (int) (rect.top + h);
		return rect;
	}
	
	public Rect getACDisplayRect()
	{
		for (RemoteButton button : buttons)
		{
			// Every button must be a RemoteElement, or this cast throws.
			Rect r = scaleRect(((RemoteElement) button).getBounds());
			if (button.getName().equals(acDisplayName))
			{
				return r;
			}
		}
		return null;
	}

	private float scaleX(final float x) {
		// Reverses scaleRect's mapping: with view left 10 and width 200 over an image spanning 0
		// to 100, x 110 maps to 50.
		final float normalized = (x - viewBounds.left) / viewBounds.width();
		return imageBounds.left + normalized * imageBounds.width();
	}

	private float scaleY(final float y) {
		final float normalizedY = (y - viewBounds.top) / viewBounds.height();
		return imageBounds.top + normalizedY * imageBounds.height();
	}

	private void updateBounds() {
		if (getDrawable() != null) {
			// The image matrix maps the drawable bounds to the on-screen rectangle; without a
			// drawable, both rects are empty.
			imageBounds = new RectF(getDrawable().getBounds());
			viewBounds = new RectF(imageBounds);
			getImageMatrix().mapRect(viewBounds);
		}
		else {
			imageBounds = new RectF();
			viewBounds = new RectF();
		}
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (showButtons) {
			paint.setColor(Color.RED);
			paint.setStrokeWidth(2);
			paint.setStyle(Paint.Style.STROKE);
			for (RemoteButton button : buttons) {
				final Rect bounds = scaleRect(((RemoteElement) button).getBounds());
				canvas.drawRect(bounds, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		try {
			final int x = (int) scaleX(event.getX());
			final int y = (int) scaleY(event.getY());
			// A DOWN that hits no button returns false, so Android stops sending the rest of that
			// gesture to this view; any exception is dropped and the event goes to the ImageView
			// default.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				return tracker.press(findButtonAt(x, y));
			}
			else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				return tracker.release(findButtonAt(x, y));
			}
		}
		catch (Exception exception) {
		}
		return super.onTouchEvent(event);
	}

	synchronized public void setButtons(final List<RemoteButton> buttons) {
		this.buttons.clear();
		this.buttons.addAll(buttons);
	}

	synchronized public void clearButtons() {
		buttons.clear();
	}

	public void setButtonsListener(ButtonListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		updateBounds();
	}

	public void setShowButtons(boolean showButtons) {
		this.showButtons = showButtons;
		invalidate();
	}
}
