/*
 * Declares a class with no fields or methods.
 */
package auth.session;

public class SessionHolder {
}
