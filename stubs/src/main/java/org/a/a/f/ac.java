package org.a.a.f;

// Stand-in for Jackson 1's ObjectMapper under the obfuscated name the app imports
// (a = readValue(String, Class), b = writeValueAsString(Object)). Hands on to the real
// org.codehaus.jackson ObjectMapper with its default settings, and maps its exceptions to the
// app's names for them (j_2, s, f_2).

import org.a.a.f_2;
import org.a.a.j_2;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

public class ac {
    private final ObjectMapper mapper = new ObjectMapper();

    public <T> T a(String content, Class<T> valueType) throws IOException {
        try {
            return mapper.readValue(content, valueType);
        } catch (JsonParseException e) {
            throw new j_2(e);
        } catch (JsonMappingException e) {
            throw new s(e);
        }
    }

    public String b(Object value) throws IOException {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonGenerationException e) {
            throw new f_2(e);
        } catch (JsonMappingException e) {
            throw new s(e);
        }
    }
}
