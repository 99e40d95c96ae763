/*
 * Robolectric test for CompanySelectFragment's sorting, search and clicks inside FlowHostActivity.
 * The sorter is seeded with two categories and their companies. A RemoteFragmentNavigator with a
 * no-op remote callback shows the category screen, then the company screen for each category. The
 * adapter's static items list is read as the rows on screen. Clicks are checked through
 * SharedPrefs and the calls list that FlowHostActivity records.
 */
package companyselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.SorterSeed;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.remote.flow.FlowHostActivity;
import app.remote.flow.RemoteFragmentNavigator;

@RunWith(RobolectricTestRunner.class)
public class CompanySelectFragmentTest {

    private FlowHostActivity activity;
    private RemoteFragmentNavigator navigator;

    private CompanySelectFragment showCompanies(String category) {
        // The last category is stored before navigating; after the transaction runs, the fragment
        // is looked up by its tag.
        SharedPrefs.getInstance().setLastCategory(category);
        navigator.showCompanySelect(category, null);
        shadowOf(Looper.getMainLooper()).idle();
        return (CompanySelectFragment) activity.getSupportFragmentManager().findFragmentByTag("company_select_frag");
    }

    private List<String> search(CompanySelectFragment fragment, String query) {
        ((SearchView) fragment.getView().findViewById(R.id.company_search)).setQuery(query, false);
        return new ArrayList<>(CompanyAdapter.items);
    }

    private void click(CompanySelectFragment fragment, int position) {
        RecyclerView list = fragment.getView().findViewById(R.id.company_recycler);
        // The list is measured and laid out at 480×800 so rows get bound; otherwise there may be
        // no view holder at the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void sortedCompaniesSearchAndPick() {
        FreshStart.app();
        activity = Robolectric.buildActivity(FlowHostActivity.class).setup().get();
        Map companies = new HashMap();
        companies.put("tv", new ArrayList<>(Arrays.asList("Sony", "Philips", "LG")));
        companies.put("dvr", new ArrayList<>(Arrays.asList("Denon", "Philco")));
        SorterSeed.seed(activity, Arrays.asList("tv", "dvr"), Arrays.asList("Denon", "LG", "Philco", "Philips", "Sony"), companies, new HashMap());
        navigator = new RemoteFragmentNavigator(activity, SharedPrefs.getInstance(), remote -> { });
        navigator.findOrCreateFragments();
        navigator.setPendingTag("category_select_frag");
        // The category screen is shown first, so each company screen is entered from it.
        navigator.showCategorySelect(null);
        String missing = activity.getString(R.string.missing_company);

        CompanySelectFragment fragment = showCompanies("tv");
        // The tv companies were seeded out of order and come back sorted, with the missing-company
        // row last: three names plus one row.
        assertEquals(Arrays.asList("LG", "Philips", "Sony", missing), new ArrayList<>(CompanyAdapter.items));
        assertEquals(Arrays.asList("Philips", missing), search(fragment, "phi"));

        // another category: the search covers its companies only
        navigator.showCategorySelect(null);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = showCompanies("dvr");
        assertEquals(Arrays.asList("Philco", missing), search(fragment, "phi"));

        // Position 0 after the "phi" search is the one matching company; it becomes the last
        // company and opens the dvr/Philco remote list.
        click(fragment, 0);
        assertEquals("Philco", SharedPrefs.getInstance().getLastCompany());
        assertTrue(activity.calls.contains("remotes:dvr/Philco"));

        // An empty query restores every dvr row: two companies, then the missing entry, so
        // position 2 is the missing-company row.
        search(fragment, "");
        click(fragment, 2);
        assertTrue(activity.calls.contains("missing"));
    }
}
