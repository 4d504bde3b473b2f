/*
 * Generic one-method callback that receives each next value of type T.
 */
package callback;

public interface NextCallback<T> {
    void onNext(T t);
}
