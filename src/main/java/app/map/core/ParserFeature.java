package app.map.core;

/**
 * Parser switches, combined as a bit mask.
 */
public enum ParserFeature {
    // Decimal numbers become BigDecimal instead of Double.
    UseBigDecimal,
    SortFeidFastMatch,
    IgnoreNotMatch,
    SupportAutoType;

    public final int mask = 1 << ordinal();
}
