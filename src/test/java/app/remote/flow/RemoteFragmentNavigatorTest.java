/*
 * Runs RemoteFragmentNavigator on a FlowHostActivity with a seeded catalogue, showing the
 * category, company and remote screens in turn and then going back. After each show or goBack the
 * main looper is idled, so the fragment transaction has committed before getVisibleFragmentTag is
 * read. The host's calls list then confirms that each screen reported fragLoadComplete, in display
 * order.
 */
package app.remote.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvazo.generalremotelib.SorterSeed;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import com.obbenia.philips_remote.FreshStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteFragmentNavigatorTest {

    @Test
    public void swapsTheScreensAndBackGoesBack() {
        FreshStart.app();
        FlowHostActivity activity = Robolectric.buildActivity(FlowHostActivity.class).setup().get();
        // A raw Map of companies per category; only tv is filled, with Philips and LG.
        Map companies = new HashMap();
        companies.put("tv", Arrays.asList("Philips", "LG"));
        SorterSeed.seed(activity, Arrays.asList("tv", "dvr"), Arrays.asList("LG", "Philips"), companies,
                Collections.singletonMap("Philips", Collections.emptyList()));
        // The last category is set to tv before the navigator is built.
        SharedPrefs.getInstance().setLastCategory("tv");

        RemoteFragmentNavigator navigator = new RemoteFragmentNavigator(activity, SharedPrefs.getInstance(), remote -> { });
        navigator.findOrCreateFragments();
        navigator.setPendingTag("category_select_frag");

        navigator.showCategorySelect(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("category_select_frag", navigator.getVisibleFragmentTag());

        navigator.showCompanySelect("tv", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("company_select_frag", navigator.getVisibleFragmentTag());

        navigator.showRemoteSelect("tv", "Philips", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("remote_select_frag", navigator.getVisibleFragmentTag());
        // Three shows give exactly three loaded entries, in the order the screens appeared.
        assertEquals(Arrays.asList("loaded:category_select_frag", "loaded:company_select_frag", "loaded:remote_select_frag"), activity.calls);

        // One goBack leaves remote select and shows company select.
        navigator.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("company_select_frag", navigator.getVisibleFragmentTag());
        // the screen just left can be asked for again
        navigator.showRemoteSelect("tv", "Philips", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("remote_select_frag", navigator.getVisibleFragmentTag());
        navigator.goBack();
        // Two goBack calls before a single idle take the stack from remote select through company
        // select to category select, so both steps are applied when the looper runs.
        navigator.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("category_select_frag", navigator.getVisibleFragmentTag());
    }
}
