/*
 * Adds acceptIndex to ValueCallback, so one listener receives both values and int indexes.
 */
package callback;

public interface IndexedCallback<T> extends ValueCallback<T> {
    void acceptIndex(int index);
}
