package com.obbenia.philips_remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program with Robolectric as its host: Android creates App, the system's sticky
 * connectivity broadcast says the network is up, and the launcher MainActivity starts. The run
 * answers the privacy-policy dialog "no", then "yes", lets the main looper run until the first
 * screen shows, prints the texts on screen and writes screenshots to target/. Then it starts
 * MainActivity a second time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        // The catalogue's S3 buckets: the stand-in serves the sample catalogue on loopback.
        s3standin.S3StandIn s3 = new s3standin.S3StandIn(new File("src/test/resources/s3sample"), 0);
        s3.start();
        System.setProperty(app.download.S3FileDownloader.ENDPOINT_PROPERTY, s3.endpoint());
        // A new install in a new process, also when other tests ran before in this JVM.
        FreshStart.app();
        // Because the broadcast is sticky, a receiver registered later still gets the current
        // network state when it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        idle(0);
        show("new install", activity);
        shot(activity, "start-privacy.png");

        click(ShadowDialog.getLatestDialog(), android.R.id.button2);
        idle(0);
        show("after \"no\"", activity);

        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        idle(0);
        show("after \"yes\"", activity);
        shot(activity, "start-loading.png");
        // The system reports the network to the receiver the controller registered.
        deliverConnectivityBroadcast();
        idle(1500);

        // Let the catalogue sync (loopback S3 stand-in, worker threads) finish and the first screen open.
        long end = System.currentTimeMillis() + 60_000;
        // Polls for up to 60 seconds and does not fail on timeout. The screen is printed and shot
        // as it stands.
        while (System.currentTimeMillis() < end && !firstScreenShown(activity)) {
            Thread.sleep(100);
            idle(0);
        }
        idle(0);
        show("first screen", activity);
        shot(activity, "start-first-screen.png");

        // The first activity goes through all its end states before the restart.
        first.pause().stop().destroy();
        // The user starts the app again later: a new process, same prefs and files.
        FreshStart.process();
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        show("second start", second.get());
        deliverConnectivityBroadcast();
        end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end && !firstScreenShown(second.get())) {
            Thread.sleep(100);
            idle(0);
        }
        show("second start, first screen", second.get());
        shot(second.get(), "start-second.png");
    }

    /** What the system does on a connectivity change: CONNECTIVITY_ACTION to each registered receiver. */
    public static void deliverConnectivityBroadcast() {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Calls each matching receiver directly, on the test thread, one after another.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.matchAction(intent.getAction())) {
                w.broadcastReceiver.onReceive(w.context, intent);
            }
        }
    }

    private static boolean firstScreenShown(MainActivity activity) {
        // The screen counts as shown once the container holds a fragment and no dialog is showing.
        // No dialog at all also counts.
        return activity.getSupportFragmentManager().findFragmentById(res.ViewIds.fragmentContainer) != null
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void idle(long millis) {
        // idleFor moves the clock forward so delayed posts run. idle then runs whatever is due
        // now.
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int buttonId) {
        Button button = dialog.findViewById(buttonId);
        System.out.println("  [host] tap \"" + button.getText() + "\"");
        button.performClick();
    }

    private static void show(String step, MainActivity activity) {
        System.out.println("== " + step + " ==");
        System.out.println("screen:");
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ":");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
    }

    private static void printTexts(View view, String indent) {
        // A hidden view is skipped together with its whole subtree, whether it is GONE or
        // INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** Draws the activity and, on top, a showing dialog into one PNG under target/. */
    private static void shot(MainActivity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A view that was not laid out has size 0, and createBitmap rejects a zero size, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // The system dims the screen behind a dialog window that asks for it.
            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // dimAmount runs from 0 to 1 and becomes an alpha of 0 to 255, so 0.6 gives 153.
                canvas.drawColor(android.graphics.Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            canvas.save();
            // Centres the dialog over the activity. A 1080-wide screen and a 900-wide dialog give
            // x = 90.
            canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File out = new File("target", name);
        // Creates target/ if it is missing. The path is relative to the working directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getPath());
    }
}
