package unnamed;

/**
 * Loads a class by the name given, for the hooks that look a class and its static method up by
 * name at run time.
 */
public final class ReflectiveLoader {

    private ReflectiveLoader() {
    }

    /**
     * @param name the binary name of the class
     * @return the class of that name
     * @throws ClassNotFoundException when no class answers to the name
     */
    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    /**
     * Same as {@link #loadClass(String)}.
     */
    public static Class<?> load(String name) throws ClassNotFoundException {
        return loadClass(name);
    }
}
