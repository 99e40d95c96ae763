/*
 * Lists the device categories from RemoteSorter in a RecyclerView and, on a tap, stores the
 * category as the last one used and asks the host activity to open the company list. onAttach
 * takes the activity as the FragCallback, onCreateView sets up the list, and initContent fills it
 * and reports the load as complete. initContent needs the view from onCreateView, since it sets
 * the adapter on recyclerView.
 */
package categoryselect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbenia.philips_remote.R;
import com.welvazo.generalremotelib.RemoteSorter;
import com.welvazo.generalremotelib.frags.FragCallback;
import com.welvazo.generalremotelib.tools.sharedprefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

import app.remote.flow.BaseRemoteFragment;

/**
 * The device categories; a pick stores it and opens the company list.
 */
public class CategorySelectFragment extends BaseRemoteFragment {

    private final List<String> categories = new ArrayList<>();
    private FragCallback callback;
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        // The hosting activity must implement FragCallback, or this cast throws
        // ClassCastException.
        callback = (FragCallback) getActivity();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag is the simple class name, here "CategorySelectFragment".
        tag = this.getClass().getSimpleName();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.category_select_frag, container, false);
        recyclerView = root.findViewById(R.id.category_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return root;
    }

    @Override
    protected void initContent() {
        // Cleared first so that a second initContent call does not list every category twice.
        categories.clear();
        // Each category is cast to String, so a non-String element would throw ClassCastException
        // here.
        for (Object category : RemoteSorter.getInstance().getCategories()) categories.add((String) category);
        recyclerView.setAdapter(new CategoryAdapter());
        // Reported only after the adapter is set, naming the layout this fragment inflates.
        callback.fragLoadComplete("category_select_frag");
    }

    @Override
    public void onDestroyView() {
        // Drops the reference to the destroyed view; initContent needs a new onCreateView before
        // it can run again.
        recyclerView = null;
        super.onDestroyView();
    }

    void onCategoryClicked(String category) {
        SharedPrefs.getInstance().setLastCategory(category);
        callback.openCompanySelectFrag(category);
    }

    /**
     * "tv_box" is shown as "Tv box".
     */
    static String displayName(String category) {
        // For example "tv_box" becomes "tv box" and then "Tv box"; only the first character is
        // upper-cased and an empty string is returned as is, so charAt(0) never sees it.
        String name = category.replace('_', ' ');
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String category = categories.get(position);
            ((TextView) holder.itemView).setText(displayName(category));
            holder.itemView.setTag(category);
            // The listener keeps the category itself, not the position, so a later change to the
            // list does not alter what this row opens.
            holder.itemView.setOnClickListener(v -> onCategoryClicked(category));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
