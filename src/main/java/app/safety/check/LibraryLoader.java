package app.safety.check;

/**
 * Utility interface for loading native libraries.
 */
public interface LibraryLoader {

    /**
     * Load native library with the given name.
     * 
     * @param name
     *            library name
     * @throws UnsatisfiedLinkError
     * @throws SecurityException
     */
    void load(String name) throws UnsatisfiedLinkError, SecurityException;

}
