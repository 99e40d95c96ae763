package app.list.base;

import java.util.List;

/**
 * An item adapter attached to its host list, which it notifies of changes and registers items with.
 */
public abstract class BaseItemAdapter {
    private AdapterHost host;

    public BaseItemAdapter withHost(AdapterHost host) {
        this.host = host;
        return this;
    }

    public AdapterHost getExternalNotifier() {
        return host;
    }

    public void registerItems(List items) {
        for (Object item : items) {
            // Every element is cast to Item; any other type throws ClassCastException.
            registerItem((Item) item);
        }
    }

    public void registerItem(Item item) {
        // host is null until withHost is called, and this then throws NullPointerException.
        host.registerItem(item);
    }
}
