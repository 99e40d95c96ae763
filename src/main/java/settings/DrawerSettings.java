/*
 * Builds three drawer rows in init, inserts them into the host's drawer list in attach, and keeps
 * their labels and checked states in step with stored preferences. Switch changes go straight to
 * the host's handlers, while each setter re-renders the drawer model. init must come first, since
 * every other method uses the rows it creates.
 */
package settings;

import android.app.Activity;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import app.list.RemoteListAdapter;
import drawer.PrimaryDrawerItem;
import drawer.RemoteHost;
import drawer.SwitchItem;

/**
 * The drawer's settings rows: TV selector, vibrate switch and external-IR switch.
 */
public class DrawerSettings {
    private final Activity activity;
    private final RemoteHost host;
    private PrimaryDrawerItem tvSelectorItem;
    private SwitchItem vibrateItem;
    private SwitchItem externalIrItem;

    public DrawerSettings(Activity activity, RemoteHost host) {
        this.activity = activity;
        this.host = host;
    }

    public void init() {
        tvSelectorItem = new PrimaryDrawerItem().withNameRes(R.string.drawer_select_tv).withTag("Tv selector default");
        vibrateItem = new SwitchItem().withName(R.string.drawer_vibrate).withTag("Vibrate default")
                .withOnCheckedChangeListener((item, button, isChecked) -> host.onVibrateClicked(isChecked));
        externalIrItem = new SwitchItem().withName(R.string.drawer_external_ir).withTag("External ir default")
                .withOnCheckedChangeListener((item, button, isChecked) -> host.externalIrToggled(isChecked));
    }

    /**
     * Puts the rows in front of the "missing TV" row.
     */
    public void attach() {
        RemoteListAdapter model = host.getDrawerModel();
        int position = model.getPosition(model.findItem("Missing tv default"));
        // A negative position appends the rows instead: with 5 items they land at 5, 6 and 7.
        if (position < 0) position = model.getItems().size();
        // Consecutive positions keep the selector, vibrate and external-IR rows in that order,
        // right before the anchor row.
        model.addItem(tvSelectorItem, position);
        model.addItem(vibrateItem, position + 1);
        model.addItem(externalIrItem, position + 2);
    }

    public void restoreState() {
        // Only vibrate is restored from preferences; the external-IR switch keeps whatever
        // setExternalIr last gave it.
        vibrateItem.withChecked(SharedPrefs.getInstance().getVibrateMode());
        refresh();
    }

    /**
     * Shows the last chosen TV in the selector row.
     */
    public void refresh() {
        String tv = SharedPrefs.getInstance().getLastTV();
        // A null or empty last TV clears the name. Otherwise the label is the select-TV string,
        // then a colon and space, then the TV name.
        tvSelectorItem.withName(tv == null || tv.isEmpty() ? null : activity.getString(R.string.drawer_select_tv) + ": " + tv);
        host.getDrawerModel().render();
    }

    public void setVibrate(boolean isChecked) {
        vibrateItem.withChecked(isChecked);
        host.getDrawerModel().render();
    }

    public void setExternalIr(boolean isChecked) {
        externalIrItem.withChecked(isChecked);
        host.getDrawerModel().render();
    }

    public boolean isVibrateChecked() {
        return vibrateItem.isChecked();
    }

    public boolean isExternalIrChecked() {
        return externalIrItem.isChecked();
    }
}
