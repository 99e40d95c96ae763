// Stand-in for Google Mobile Ads' InitializationStatus.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();

    /**
     * EMPTY exists only in this stub; the SDK defines no such constant.
     */
    InitializationStatus EMPTY = new InitializationStatus() {
        @Override
        public Map<String, Object> getAdapterStatusMap() {
            return Collections.emptyMap();
        }
    };
}
