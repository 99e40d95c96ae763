package app.prirevik;

import app.R;

/**
 * Layout holder of AC remotes: the standard vertical remote in the AC layout.
 */
public class RemoteScreenView extends StandardLayoutHolder {

    @Override
    public int getStyle() {
        // Only the layout differs from StandardLayoutHolder; all view handling is inherited.
        return R.layout.activity_ac_remote8;
    }
}
