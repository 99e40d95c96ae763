/*
 * Shows the companies of the last-used category in a searchable list and turns a tap into a
 * company selection. The base class calls initContent. That sets the ready flag, an empty list and
 * a Handler, then initialize builds the recycler around that list, wires the search box, fills the
 * list sorted with the missing-company label last, and reports load completion. A tap starts a
 * chain of two delayed runnables, 220 ms each, that hide the keyboard and then select. The
 * package-private static accessors let those runnables reach this fragment's private state.
 * onDestroyView releases the views and per-view state.
 */
package companyselect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.generalremotelib.RemoteSorter;
import com.welvazo.generalremotelib.frags.FragCallback;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import app.remote.flow.BaseRemoteFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class CompanySelectFragment extends BaseRemoteFragment implements OnItemClickListener {

    /**
     * The same list object the adapter starts with as its items, so filling it here fills the
     * adapter's data.
     */
    private List companies;
    private FragCallback callback;
    private RecyclerView recyclerView;
    private CompanyAdapter adapter;
    private SearchView searchView;
    private String selectedCompany;
    private View rootView;
    /**
     * True only between initContent and onDestroyView. populateCompanies does nothing outside that
     * window.
     */
    private boolean ready;
    private Handler handler;

    // region [[ Lifecycle Methods ]]

    private void initialize() {
        // setupRecycler must come first: it creates the adapter that the search listener filters
        // and hands it the list populateCompanies then fills.
        setupRecycler();
        setupSearch();
        populateCompanies(RemoteSorter.getInstance().getCompaniesForCategory(SharedPrefs.getInstance().getLastCategory()));
        callback.fragLoadComplete("company_select_frag");
    }

    private void setupSearch() {
        searchView = rootView.findViewById(ViewIds.company_search);
        SearchViewSetup searchViewSetup = new SearchViewSetup();
        searchViewSetup.setup(this, searchView);
    }

    /**
     * Sorts the caller's list in place by natural String order and returns that same list.
     */
    private Collection sortCompanies(List companies) {
        Collections.sort(companies);
        return companies;
    }

    /**
     * Clears through the adapter's static list, which may be this fragment's companies list, then
     * tells any attached adapter to redraw empty.
     */
    private void clearAdapter() {
        if (CompanyAdapter.items != null) {
            CompanyAdapter.items.clear();
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        adapter = null;
    }

    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // endregion


    // region [[ Getters/Setters ]]

    static void hideKeyboardFor(CompanySelectFragment fragment) {
        fragment.hideKeyboard();
    }

    static FragCallback getCallback(CompanySelectFragment fragment) {
        return fragment.callback;
    }

    static String getSelectedCompany(CompanySelectFragment fragment) {
        return fragment.selectedCompany;
    }

    static void setSelectedCompany(CompanySelectFragment fragment, String selectedCompany) {
        fragment.selectedCompany = selectedCompany;
    }

    // endregion


    // region [[ Super Lifecycle ]]

    @Override
    public void onAttach(Context context) {
        // The host activity must implement FragCallback, or this cast throws ClassCastException.
        callback = (FragCallback) getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = this.getClass().getSimpleName();
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes while its views are
        // recreated, so onDestroyView must drop every view reference.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.company_select_frag, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        clearAdapter();
        rootView = null;
        searchView = null;
        recyclerView = null;
        ready = false;
        handler = null;
        selectedCompany = null;
        adapter = null;
        super.onDestroyView();
    }

    // endregion


    // region [[ Super BaseRemoteFragment ]]

    @Override
    protected void initContent() {
        ready = true;

        companies = new ArrayList();
        handler = new Handler();

        initialize();
    }

    // endregion


    // region [[ Recycler ]]

    public void setupRecycler() {
        Log.d("testZone","setup recycler view for companies");
        recyclerView = rootView.findViewById(ViewIds.company_recycler);
        // set layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // set adapter
        adapter = new CompanyAdapter(getActivity(), companies);
        recyclerView.setAdapter(adapter);
        // apply click listener
        adapter.setClickListener(this);
        // set item animator
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void populateCompanies(List companies) {
        if (!ready) {
            return;
        }

        this.companies.clear();
        this.companies.addAll(sortCompanies(companies));
        // Appended after sorting so the missing label always stays last.
        this.companies.add(getResources().getString(StringIds.missing_company));
    }

    public CompanyAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The 220 ms delay runs on this fragment's Handler. The runnable then posts the selection
        // step another 220 ms later.
        handler.postDelayed(new KeyboardHideRunnable(this, view), 220);
    }

    // endregion
}
