/*
 * Adapts the ads SDK's query-info result to a SignalCallback. On success it passes the stored
 * placement, the query string and the QueryInfo object itself. On failure it passes only the error
 * text, without the placement.
 */
package app.ads.signal;

import app.ads.signals.SignalCallback;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

/**
 * Hands a generated QueryInfo to the callback under its placement.
 */
public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private final String placement;
    private final SignalCallback callback;

    public QueryInfoCallback(String placement, SignalCallback callback) {
        this.placement = placement;
        this.callback = callback;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onSuccess(placement, queryInfo.getQuery(), queryInfo);
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }
}
