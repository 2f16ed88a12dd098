package org.a.a;

// Stand-in for Jackson 1's JsonGenerationException under the obfuscated name the app imports;
// org.a.a.f.ac throws it in place of the real one.

import java.io.IOException;

public class f_2 extends IOException {
    public f_2(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
