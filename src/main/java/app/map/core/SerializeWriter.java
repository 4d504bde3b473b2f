/*
 * Accumulates JSON text in a StringBuilder and keeps the enabled SerializerFeature switches as an
 * int bit mask, seeded from featureMask plus any listed features.
 */
package app.map.core;

/**
 * Collects JSON text, with the writer switches that apply to it.
 */
public final class SerializeWriter {
    private StringBuilder buffer = new StringBuilder();
    private int features;

    public SerializeWriter(int featureMask, SerializerFeature... features) {
        this.features = featureMask;
        for (SerializerFeature feature : features) {
            this.features |= feature.mask;
        }
    }

    public void enable(SerializerFeature feature) {
        this.features |= feature.mask;
    }

    /**
     * Tests one bit; e.g. SortField has mask 1 << 3 = 8.
     */
    boolean isEnabled(SerializerFeature feature) {
        return (features & feature.mask) != 0;
    }

    void write(String text) {
        buffer.append(text);
    }

    void write(char c) {
        buffer.append(c);
    }

    @Override
    public String toString() {
        // After close the buffer is null, so this returns an empty string.
        return buffer == null ? "" : buffer.toString();
    }

    /**
     * Drops the text; toString is empty afterwards.
     */
    public void close() {
        buffer = null;
    }
}
