/*
 * Base type for content ratings, with a factory that turns a rating name into a TV rating, a movie
 * rating, or the shared unknown instance.
 */
package unnamed;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Device implements Serializable {
  /**
   * Names starting with "tv" in any case go to TvRating.parse, and other names are looked up as
   * MPAA names. A null name, or a name that neither path turns into a rating, yields
   * UnknownInfo.getInstance().
   */
  public static @NotNull Device create(@Nullable String name, @NotNull Logger logger) {
    Optional unknownDevice = Optional.of(UnknownInfo.getInstance());
    if (name == null) {
      return (Device) unknownDevice.get();
    }
    Device parsed;
    // Locale.ENGLISH keeps the lowercasing independent of the device locale.
    if (name.toLowerCase(Locale.ENGLISH).startsWith("tv")) {
      parsed = TvRating.parse(name, logger);
    } else {
      MpaaRating mpaa = MpaaRating.fromName(name);
      parsed = mpaa != null ? new MovieRating(mpaa, logger) : null;
    }
    Optional rating = Optional.fromNullable(parsed);
    return (Device) (rating.isPresent() ? rating.get() : unknownDevice.get());
  }

  @Deprecated
  public abstract boolean isEnabled();

  @Deprecated
  public abstract String getName();

  @Deprecated
  public abstract void setName(String name);

  /**
   * The rating text, as stored in the media database.
   */
  public String getValue() {
    return getName();
  }
}
