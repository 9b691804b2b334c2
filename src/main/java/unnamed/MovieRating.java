/*
 * Wraps one MpaaRating as a Device. Its name is the rating's dash-form text, it always reports
 * itself disabled, and setName only logs a warning without changing the rating.
 */
package unnamed;

public final class MovieRating extends Device {
    public final MpaaRating rating;
    private final Logger logger;

    public MovieRating(MpaaRating rating, Logger logger) {
        this.rating = rating;
        this.logger = logger;
    }

    public final MpaaRating getRating() {
        return rating;
    }

    @Override
    public final void setName(String name) {
        this.logger.warn("[movieRating] addSubRating:  provided value \'" + name + "\', but MovieRating should not have subratings");
    }

    @Override
    public final String getName() {
        return this.rating.toString();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
