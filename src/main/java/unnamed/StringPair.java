/*
 * Pair of two non-null strings that can serve as a hash key; equality and hashing both use second,
 * then first.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class StringPair {
    final String second;
    final String first;

    public StringPair(@NotNull String first, @NotNull String second) {
        this.second = second;
        this.first = first;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StringPair)) {
            return false;
        }
        StringPair stringPair = (StringPair) obj;
        // Both fields are dereferenced, which is why the constructor requires non-null values.
        return this.second.equals(stringPair.second) && this.first.equals(stringPair.first);
    }

    @Override
    public final int hashCode() {
        // Combines as 31 times second's hash plus first's hash, consistent with equals.
        return (this.second.hashCode() * 31) + this.first.hashCode();
    }
}
