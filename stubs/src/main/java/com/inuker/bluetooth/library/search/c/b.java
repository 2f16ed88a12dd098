// Stand-in for BluetoothKit's SearchResponse (obfuscated com.inuker.bluetooth.library.search.c.b).
package com.inuker.bluetooth.library.search.c;

import com.inuker.bluetooth.library.search.SearchResult;

public interface b {
    /** The search started. */
    void a();

    /** A device was found. */
    void a(SearchResult result);

    /** The search ran its time and stopped. */
    void b();

    /** The search was stopped early. */
    void c();
}
