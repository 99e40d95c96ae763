/*
 * Places this section by order 1000 instead of ItemAdapter's 500; everything else comes from
 * ItemAdapter.
 */
package app.list.adapter;

public class TopOrderedItemAdapter extends ItemAdapter {
    @Override
    public int getOrder() {
        return 1000;
    }
}
