package org.a.a.f;

// Stand-in for Jackson 1's JsonMappingException under the obfuscated name the app imports;
// org.a.a.f.ac throws it in place of the real one.

import java.io.IOException;

public class s extends IOException {
    public s(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
