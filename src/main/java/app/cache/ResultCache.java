/*
 * Static slot for one result code and message; -1 marks no code, and takeMessage resets the code
 * to -1 but keeps the message.
 */
package app.cache;

public final class ResultCache {
    public static int code = -1;
    public static String message;

    private ResultCache() {
    }

    public static String takeMessage() {
        code = -1;
        return message;
    }

    public static int getCode() {
        return code;
    }

    public static void save(int code, String message) {
        ResultCache.code = code;
        ResultCache.message = message;
    }

}
