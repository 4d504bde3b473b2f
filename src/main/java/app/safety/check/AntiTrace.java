package app.safety.check;

/**
 * Loads the "antitrace" native library at most once per process. Every path that loads a library
 * holds the AntiTrace class lock.
 */
public class AntiTrace {

    private static volatile boolean postInitDone = false;

    private static volatile boolean antiTraceDone = false;

    private static LibraryLoader defaultLoader = new LibraryLoader() {
        public void load(String libName) throws UnsatisfiedLinkError,
                SecurityException {
             System.loadLibrary(libName);
        }

    };

    /**
     * Anti-Trace post initialization.
     * 
     * @param loader
     */
    private void initialize(LibraryLoader loader) {
        // Runs before markInitialized, so postInitDone stays false if loading throws.
        runAntiTrace(loader);
        markInitialized();
    }

    /**
     * Mark post initialization as completed.
     */
    private void markInitialized() {
        synchronized (AntiTrace.class) {
            if (!postInitDone) {
                postInitDone = true;
            }
        }
    }

    /**
     * Run native Anti-Trace code.
     * 
     * @param loader
     *            library loader, if <code>null</code> {@link System#loadLibrary(String)} used
     */
    public static void runAntiTrace(LibraryLoader loader) {
        synchronized (AntiTrace.class) {
            if (!antiTraceDone) {
                if (loader == null) {
                    loader = defaultLoader;
                }
                // antiTraceDone is set only after load returns. If load throws, the flag stays
                // false and the next call tries again.
                loader.load("antitrace");

                antiTraceDone = true;
            }
        }
    }

    /**
     * Load native library with the given name.
     * 
     * @param name
     *            library name
     */
    public static void loadLibrary(String name) {
        // Null and empty names are ignored without error.
        if (name != null && !"".equals(name)) {
            synchronized (AntiTrace.class) {
                defaultLoader.load(name);
            }
        }
    }

    /**
     * Constructs new Anti-Trace instance with the specified library loader.
     * 
     * @param loader
     *            library loader
     */
    public AntiTrace(LibraryLoader loader) {
        initialize(loader);
    }

    /**
     * Constructs new Anti-Trace instance with the default library loader.
     */
    public AntiTrace() {
        this(defaultLoader);
    }
}
