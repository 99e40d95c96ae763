/*
 * Places this section by order 100 instead of ItemAdapter's 500; everything else comes from
 * ItemAdapter.
 */
package app.list.adapter;

public class LowOrderedItemAdapter extends ItemAdapter {
    @Override
    public int getOrder() {
        return 100;
    }
}
