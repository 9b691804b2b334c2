package unnamed;

/**
 * Parser of a plain media list. Its result box holds the list of Media parsed so far, the last of
 * which the end-text listeners fill; MediaTextListener titles that last Media.
 */
final class MediaListParser {

    static final class ResultBox<T>
    {
        T value;
    }

    private MediaListParser() {
    }
}
