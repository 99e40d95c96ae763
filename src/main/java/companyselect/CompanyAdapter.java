/*
 * Backs the company RecyclerView with a list of name strings and binds each row's background,
 * name, tag and icon. Real companies get an icon picked by position, and the missing-company label
 * gets its own icon and black text. filter narrows the list by search text. On its first call it
 * snapshots the full list, and every later search runs against that snapshot. Row taps are
 * forwarded to the listener set with setClickListener.
 */
package companyselect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welvazo.generalremotelib.tools.views.VarelaTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

class CompanyAdapter extends RecyclerView.Adapter {

    /**
     * The full list, filled on this adapter's first filter() call; each category gets a new
     * adapter, so the search always covers the current category.
     */
    private List allCompanies;
    /**
     * Static, so each constructor call replaces it for all adapters.
     * CompanySelectFragment.clearAdapter clears whatever list it currently refers to.
     */
    static List items;
    private final Context context;
    private String missingLabel;
    private int[] iconResIds;

    private OnItemClickListener clickListener = null;

    CompanyAdapter(Context context, List items) {
        // The list is kept by reference, not copied, so it is the fragment's companies list until
        // filter assigns a new one.
        this.items = items;
        this.context = context;
        missingLabel = context.getResources().getString(StringIds.missing_company);
        initIconResIds();
    }

    /**
     * Positions 0 to 21 get a fixed icon each. For position 25, for example, nextInt(21) returns
     * an index from 0 to 20, so the icon is random from the first 21 and may change on each
     * rebind.
     */
    private int pickIcon(int pos) {
        if (pos >= iconResIds.length) {
            Random random = new Random();
            return iconResIds[random.nextInt(iconResIds.length - 1)];
        } else {
            return iconResIds[pos];
        }
    }

    class CompanyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iconView;
        VarelaTextView nameView;
        RelativeLayout itemLayout;

        CompanyHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(ViewIds.company_item_layout);
            iconView = itemView.findViewById(ViewIds.company_icon);
            nameView = itemView.findViewById(ViewIds.company_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position in the current items list, so it follows any
            // filtering done since the row was bound.
            if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: with full list [Apple, Grape, Sony, missing] and text "AP", the lowercased "ap"
     * matches Apple and Grape, giving [Apple, Grape, missing]. A search with no matches still
     * shows the missing label alone.
     */
    void filter(String text) {
        // reset allCompanies if null
        if (cacheMissing()) {
            // The snapshot is taken from items as they are at the first call, so it must already
            // hold the full category list then.
            cacheAllCompanies();
        }
        // clear items
        items.clear();

        // if "" then just add from list again
        if (text.isEmpty()) {
            // A new list is built from the snapshot, so from here on items is no longer the list
            // passed to the constructor.
            items = new ArrayList(allCompanies);
        } else {
            text = text.toLowerCase();
            // iterate over allCompanies and filter it
            for (Object companyObj : allCompanies) {
                String company = (String) companyObj;
                // add matching names, skipping the missing label
                if (company.toLowerCase().contains(text) && !company.equals(missingLabel)) {
                    items.add(company);
                }
            }
            // add missing back at end
            items.add(missingLabel);
        }
        // finally bind data after change
        notifyDataSetChanged();
    }

    private boolean cacheMissing() {
        return allCompanies == null;
    }

    /**
     * Copies items element by element into a new list, so later clear() calls on items leave the
     * snapshot intact.
     */
    private void cacheAllCompanies() {
        allCompanies = new ArrayList();
        for (Object companyObj : items) {
            allCompanies.add((String) companyObj);
        }
    }

    void setClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CompanyHolder) holder, position);
    }

    /**
     * Holders are recycled, so background, tag, text and icon are all set again on every bind.
     */
    public void bindItem(CompanyHolder holder, int position) {
        // give the background of the item
        holder.itemLayout.setBackground(ContextCompat.getDrawable(context, DrawableIds.company_item_background));
        // set its tag for the click selector
        holder.itemView.setTag(items.get(position));
        // then populate it with data
        String name = (String) items.get(position);
        holder.nameView.setText(name);
        // if it's the missing item, set it to the representative image
        if (name.equals(missingLabel)) {
            bindMissingItem(holder);
        } else {
            // otherwise we use one of the company icons
            int iconRes = pickIcon(position);
            System.out.println("got the res: " + iconRes);
            holder.iconView.setImageResource(iconRes);
        }
    }

    private void bindMissingItem(CompanyHolder holder) {
        holder.iconView.setImageResource(DrawableIds.missing_company_icon);
        // The text is then set from the missing_company resource, the same string filter and
        // bindItem compare against.
        holder.nameView.setTextColor(Color.BLACK);
        String name;
        name = context.getResources().getString(StringIds.missing_company);
        holder.nameView.setText(name);
    }

    @Override
    public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.company_item, parent, false);
        return new CompanyHolder(view);
    }

    /**
     * Holds 22 icons, in the order pickIcon maps to positions 0 to 21.
     */
    private void initIconResIds() {
        iconResIds = new int[]{
                DrawableIds.company_icon_1,
                DrawableIds.company_icon_2,
                DrawableIds.company_icon_3,
                DrawableIds.company_icon_4,
                DrawableIds.company_icon_5,
                DrawableIds.company_icon_6,
                DrawableIds.company_icon_7,
                DrawableIds.company_icon_8,
                DrawableIds.company_icon_9,
                DrawableIds.company_icon_10,
                DrawableIds.company_icon_11,
                DrawableIds.company_icon_12,
                DrawableIds.company_icon_13,
                DrawableIds.company_icon_14,
                DrawableIds.company_icon_15,
                DrawableIds.company_icon_16,
                DrawableIds.company_icon_17,
                DrawableIds.company_icon_18,
                DrawableIds.company_icon_19,
                DrawableIds.company_icon_20,
                DrawableIds.company_icon_21,
                DrawableIds.company_icon_22
        };
    }
}
