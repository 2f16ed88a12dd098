// Stand-in for BluetoothKit's SearchResponse.
package com.inuker.bluetooth.library.search.response;

import com.inuker.bluetooth.library.search.SearchResult;

public interface SearchResponse {
    /** The search started. */
    void onSearchStarted();

    /** A device was found. */
    void onDeviceFounded(SearchResult device);

    /** The search ran its time and stopped. */
    void onSearchStopped();

    /** The search was stopped early. */
    void onSearchCanceled();
}
