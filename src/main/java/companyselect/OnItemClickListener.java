/*
 * The callback CompanyAdapter's row holders call with the tapped view and its position.
 */
package companyselect;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
