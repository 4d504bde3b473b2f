/*
 * Declares an empty public class with no members.
 */
package app.device.link.scan;

public class ScanPlaceholder {}
