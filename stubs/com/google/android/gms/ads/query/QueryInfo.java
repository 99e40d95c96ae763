// Stand-in for Google Mobile Ads' QueryInfo (SCAR signals): generation fails, there is no ad server here.
package com.google.android.gms.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, final QueryInfoGenerationCallback callback) {
        Ads.post(new Runnable() {
            @Override
            public void run() {
                // Always fails; the SDK can succeed.
                callback.onFailure("Query info not available");
            }
        });
    }

    public String getQuery() {
        return query;
    }
}
