/*
 * Locks the activity to portrait or reverse portrait by following the device's physical rotation.
 * An OrientationEventListener reports angles, and applyOrientation maps angles near 0° to portrait
 * and angles near 180° to reverse portrait. setRequestedOrientation is called only when that state
 * changes. onResume and onPause turn the sensor listener on and off, so they must follow the
 * activity lifecycle.
 */
package app.remote5;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

public class OrientationHelper {
    private final Activity activity;
    private Orientation currentOrientation;
    private OrientationEventListener listener;
    boolean autoRotateEnabled = true;

    public void onPause() {
        listener.disable();
    }

    private enum Orientation {
        PORTRAIT, REVERSE_PORTRAIT;
    }

    public OrientationHelper(Activity activity) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                OrientationHelper.this.applyOrientation(orientation);
            }
        };
    }

    /**
     * Example: 350° or 30° selects portrait. 180° selects reverse portrait only while auto-rotate
     * is on. 90°, 270° and unknown angles leave the current setting.
     */
    private void applyOrientation(int orientation) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        if (orientation >= 315 || orientation <= 45) {
            if (currentOrientation != Orientation.PORTRAIT) {
                currentOrientation = Orientation.PORTRAIT;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation >= 135 && orientation <= 225) {
            if (!autoRotateEnabled) {
                return;
            }
            if (currentOrientation != Orientation.REVERSE_PORTRAIT) {
                currentOrientation = Orientation.REVERSE_PORTRAIT;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        }
    }

    /**
     * Turning auto-rotate off passes angle 0, which forces portrait at once.
     */
    public void setAutoRotate(boolean enabled) {
        autoRotateEnabled = enabled;
        if (!autoRotateEnabled) {
            applyOrientation(0);
        }
    }

    public void onResume() {
        listener.enable();
    }
}
