package app.map.core;

/**
 * Writer switches, combined as a bit mask.
 */
public enum SerializerFeature {
    // Object keys are written in double quotes.
    QuoteFieldNames,
    // Transient bean fields are left out.
    SkipTransientField,
    // Enums are written by toString instead of name.
    WriteEnumUsingToString,
    // Object keys are written in sorted order.
    SortField;

    public static final SerializerFeature[] EMPTY = new SerializerFeature[0];

    public final int mask = 1 << ordinal();
}
