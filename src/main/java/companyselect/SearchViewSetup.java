/*
 * Prepares the company search box. It applies the varela.ttf asset font to the SearchView's inner
 * text field, found by its platform id name. It clears the query and installs a listener that
 * refilters the fragment's adapter on every text change, while a submit is consumed and does
 * nothing.
 */
package companyselect;

import android.graphics.Typeface;
import android.widget.SearchView;
import android.widget.TextView;

class SearchViewSetup {

    private SearchView.OnQueryTextListener createQueryListener(final CompanySelectFragment fragment) {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter must already exist. initialize runs setupRecycler before setupSearch
                // for this reason.
                fragment.getAdapter().filter(newText);
                return true;
            }
        };
    }

    void setup(CompanySelectFragment fragment, SearchView searchView) {
        TextView text = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        text.setTypeface(Typeface.createFromAsset(fragment.getActivity().getAssets(), "varela.ttf"));
        // Runs before the listener is attached, so clearing the query triggers no filter. Passing
        // false means nothing is submitted.
        searchView.setQuery("", false);
        searchView.setOnQueryTextListener(createQueryListener(fragment));
    }
}
