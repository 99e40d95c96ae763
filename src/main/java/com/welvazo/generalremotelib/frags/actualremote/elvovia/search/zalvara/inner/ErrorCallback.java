/*
 * Single-method callback handed a Throwable; ZalvaRaListener extends it with scan events.
 */
package com.welvazo.generalremotelib.frags.actualremote.elvovia.search.zalvara.inner;

interface ErrorCallback {
    void onError(Throwable t);
}
