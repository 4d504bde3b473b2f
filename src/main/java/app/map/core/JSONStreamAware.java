package app.map.core;

import java.io.IOException;

/**
 * An object that can write its own JSON text.
 */
public interface JSONStreamAware {
    void writeJSONString(Appendable out) throws IOException;
}
