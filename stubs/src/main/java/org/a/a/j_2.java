package org.a.a;

// Stand-in for Jackson 1's JsonParseException under the obfuscated name the app imports;
// org.a.a.f.ac throws it in place of the real one.

import java.io.IOException;

public class j_2 extends IOException {
    public j_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
