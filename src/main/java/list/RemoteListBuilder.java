/*
 * Wraps whatever the activity currently shows in an inflated DrawerLayout and returns a
 * RemoteListAdapter filled with the drawer's fixed rows. Both setters are meant to run before
 * build: withActivity is needed because build reads the content frame from that activity, while
 * withHeader is optional. SectionItem is the greyed, disabled row used as the saved-remotes title.
 */
package list;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.obbenia.philips_remote.R;

import app.list.RemoteListAdapter;
import drawer.PrimaryDrawerItem;

/**
 * Puts the activity's content inside a DrawerLayout and fills the drawer with its default rows.
 */
public class RemoteListBuilder {
    private Activity activity;
    private DrawerHeaderItem header;

    public RemoteListBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RemoteListBuilder withHeader(DrawerHeaderItem header) {
        this.header = header;
        return this;
    }

    public RemoteListAdapter build() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the content frame's first child is moved; if no content view has been set yet, this
        // is null and the drawer's content area starts empty.
        View root = content.getChildAt(0);
        // The content frame is passed as parent only for layout params, and the view is not
        // attached yet (false), so it can be added after the old root has moved.
        DrawerLayout drawerLayout = (DrawerLayout) LayoutInflater.from(activity).inflate(R.layout.remote_drawer, content, false);
        if (root != null) {
            // The old root has to leave its current parent before it can be added to the drawer's
            // content container, since a view with a parent cannot be added again.
            content.removeView(root);
            ((ViewGroup) drawerLayout.findViewById(R.id.drawer_content)).addView(root);
        }
        content.addView(drawerLayout);

        RemoteListAdapter adapter = new RemoteListAdapter(activity, drawerLayout, drawerLayout.findViewById(R.id.drawer_items));
        // Rows appear in the order of addItem calls, so the header, when given, comes first.
        if (header != null) adapter.addItem(header);
        adapter.addItem(new PrimaryDrawerItem().withNameRes(R.string.drawer_main_menu).withTag("Main menu default"));
        adapter.addItem(new SectionItem(R.string.drawer_saved_remotes, "Saved remotes open default"));
        adapter.addItem(new PrimaryDrawerItem().withNameRes(R.string.drawer_save_remote).withTag("Save remote default"));
        adapter.addItem(new PrimaryDrawerItem().withNameRes(R.string.drawer_missing_tv).withTag("Missing tv default"));
        adapter.addItem(new PrimaryDrawerItem().withNameRes(R.string.drawer_about).withTag("About default"));
        adapter.addItem(new PrimaryDrawerItem().withNameRes(R.string.drawer_not_working).withTag("Not working default"));
        return adapter;
    }

    /**
     * A section title; it takes no clicks.
     */
    public static class SectionItem extends PrimaryDrawerItem {
        public SectionItem(int nameRes, String tag) {
            withNameRes(nameRes);
            withTag(tag);
        }

        @Override
        public boolean isEnabled() {
            // Returning false keeps the section title from taking clicks.
            return false;
        }

        @Override
        public View createView(android.content.Context activity, ViewGroup root) {
            // This cast relies on the parent's createView returning a TextView.
            android.widget.TextView row = (android.widget.TextView) super.createView(activity, root);
            row.setTextColor(0xFF757575);
            row.setTextSize(13);
            return row;
        }
    }
}
