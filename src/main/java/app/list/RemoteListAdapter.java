/*
 * Keeps the drawer's rows in an in-memory list and mirrors that list into the slider ViewGroup.
 * Each change that alters the list calls render, which throws away the slider's views and creates
 * one view per row. Rows are found by tag, by BaseRemoteItem identifier or by reference. A click
 * goes first to the row's own listener and otherwise to the adapter-wide one. Opening and closing
 * act on the DrawerLayout's start-side drawer.
 */
package app.list;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

import app.drawer.items.RemoteItem;

/**
 * The drawer: its DrawerLayout and the rows shown in its slider, redrawn on every change.
 */
public class RemoteListAdapter {

    public interface OnItemClickListener {
        boolean onItemClick(View view, int position, RemoteItem item);
    }

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final ViewGroup slider;
    private final List<RemoteItem> items = new ArrayList<>();
    private OnItemClickListener clickListener;
    /**
     * Only stored and returned, since render and the click path never read it; -1 means nothing
     * has been set.
     */
    private int selection = -1;

    public RemoteListAdapter(Activity activity, DrawerLayout drawerLayout, ViewGroup slider) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.slider = slider;
    }

    public List<RemoteItem> getItems() {
        return items;
    }

    public RemoteItem findItem(String tag) {
        for (RemoteItem item : items) {
            // The comparison starts from the given tag, so rows whose tag is null never match; the
            // first match in list order wins.
            if (tag.equals(item.getTag())) return item;
        }
        return null;
    }

    public RemoteItem getItem(String tag) {
        return findItem(tag);
    }

    public int getPosition(RemoteItem item) {
        return items.indexOf(item);
    }

    public int indexOf(long identifier) {
        for (int i = 0; i < items.size(); i++) {
            RemoteItem item = items.get(i);
            // Rows that are not BaseRemoteItem have no identifier and are skipped.
            if (item instanceof BaseRemoteItem && ((BaseRemoteItem) item).getIdentifier() == identifier) return i;
        }
        return -1;
    }

    public void removeItem(long identifier) {
        int index = indexOf(identifier);
        if (index != -1) {
            items.remove(index);
            render();
        }
    }

    public void remove(long identifier) {
        removeItem(identifier);
    }

    public void removeItem(RemoteItem item) {
        // Redraws only when the row was in the list, matched by equals.
        if (items.remove(item)) render();
    }

    /**
     * Positions past the end add the row last.
     */
    public void addItem(RemoteItem item, int position) {
        // Clamps the index into 0..size: with 3 rows, position 10 becomes 3 (appended) and -2
        // becomes 0 (first).
        items.add(Math.max(0, Math.min(position, items.size())), item);
        render();
    }

    public void addItem(RemoteItem item) {
        addItem(item, items.size());
    }

    public void insert(RemoteItem item, int position) {
        // Unlike addItem, a negative position here means append rather than first.
        addItem(item, position < 0 ? items.size() : position);
    }

    /**
     * Adds the row, or redraws it when it is already in the list.
     */
    public void add(RemoteItem item) {
        // contains uses equals, so a row equal to one already listed is not added a second time.
        if (!items.contains(item)) items.add(item);
        render();
    }

    public void setSelection(int position) {
        selection = position;
    }

    public int getSelection() {
        return selection;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return clickListener;
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void open() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void close() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * A row with its own click listener gets it; every other row goes to the drawer's listener.
     */
    public void onRowClicked(View view, RemoteItem item) {
        // The position is looked up at click time, so it reflects removals since the last render
        // and is -1 if the row has left the list.
        int position = items.indexOf(item);
        if (item instanceof DrawerRow && ((DrawerRow) item).getClickListener() != null) {
            ((DrawerRow) item).getClickListener().onItemClick(view, position, item);
        } else if (clickListener != null) {
            clickListener.onItemClick(view, position, item);
        }
    }

    /**
     * Rebuilds the slider's views; runs on the main thread.
     */
    public void render() {
        // Off the main thread the call is reposted to the UI thread and returns at once, so only
        // the main thread touches the slider and the redraw happens later.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            activity.runOnUiThread(this::render);
            return;
        }
        slider.removeAllViews();
        // Iterates over a copy so that a row which changes the list while building its view does
        // not disturb this loop.
        for (final RemoteItem item : new ArrayList<>(items)) {
            View row = item.createView(activity, slider);
            // Header and disabled rows get no click listener, so they never reach onRowClicked.
            if (item.isEnabled() && !item.isHeader()) {
                row.setOnClickListener(v -> onRowClicked(v, item));
            }
            slider.addView(row);
        }
    }

    /**
     * A row that may carry its own click listener.
     */
    public interface DrawerRow {
        OnItemClickListener getClickListener();
    }
}
