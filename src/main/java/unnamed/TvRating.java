/*
 * Models a TV parental rating with its subratings, built from strings such as "TV-PG:V:L". parse
 * normalizes the text, splits off subrating codes, rejects labels without a hyphen and maps the
 * label through TvRating2. The static table ratingSubratings lists which subratings each rating
 * permits. getName writes the rating back as its enum name followed by colon-separated codes; as a
 * Device, isEnabled reports whether subrating S is present and setName appends a subrating.
 */
package unnamed;

import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TvRating extends Device implements Serializable {

	public final TvRating2 rating;

	public final ArrayList subratings = new ArrayList();

	private final Logger logger;

	public final TvRating2 getRating() {
		return this.rating;
	}

	@Nullable
	public static TvRating parse(@NotNull String value, @NotNull Logger logger) {
		ArrayList subratingList = new ArrayList();
		// Underscores become hyphens, so "TV_PG:V" and "TV-PG:V" parse alike.
		String normalized = value.replace('_', '-');
		String[] parts = normalized.split(":");
		String ratingLabel;
		if (0 == parts.length) {
			logger.debug("[TvRating] createTvRating:  no rating/subrating components for value \'" + normalized + '\'');
			return null;
		} else {
			ratingLabel = parts[0];

			// Codes that ContentRating.fromCode does not know are skipped; duplicates are kept.
			for(int i = 1; i < parts.length; ++i) {
				Optional subrating = Optional.fromNullable(ContentRating.fromCode(parts[i]));
				if (subrating.isPresent()) {
					subratingList.add(subrating.get());
				}
			}

			// A label with no hyphen, such as "PG", splits into one part and is rejected with
			// null.
			if (1 == (ratingLabel).split("-").length) {
				logger.debug("[TvRating] createTvRating:  rating not recognized:  \'" + parts[0] + "\', parsed from \'" + normalized + '\'');
				return null;
			} else {
				// The TV-Y7-FV label becomes the TV_Y7 rating plus an FV subrating, so
				// "TV-Y7-FV:V" gives TV_Y7 with subratings V then FV.
				if ("TV-Y7 FV".equals(ratingLabel) || "TV-Y7-FV".equals(ratingLabel)) {
					ratingLabel = TvRating2.TV_Y7.name();
					subratingList.add(ContentRating.FV);
				}

				// fromLabel receives either the hyphenated label or, in the FV case, the enum name
				// TV_Y7.
				return new TvRating(TvRating2.fromLabel(ratingLabel), subratingList, logger);
			}
		}
	}

	public final boolean hasSubrating(ContentRating subrating) {
		return subratings.contains(subrating);
	}

	public static final HashMap ratingSubratings;

	public final List<ContentRating> getSubratings() {
		// Returns the subratings this rating permits, not the ones attached, or null for a rating
		// absent from the table.
		List allowedSubratings = (List) ratingSubratings.get(this.rating);
		return allowedSubratings;
	}

	@Override
	public final boolean isEnabled() {
		return this.subratings.contains(ContentRating.S);
	}

	@Override
	public final String getName() {
		StringBuilder builder = new StringBuilder(this.rating.name());

		ContentRating subrating;
		// Appends ':' and each attached code in insertion order after name(), so TV_14 prints with
		// an underscore, which parse turns back into a hyphen.
		for(Iterator iterator = this.subratings.iterator(); iterator.hasNext(); builder.append(':').append(subrating.code)) {
			subrating = (ContentRating) iterator.next();
		}

		String name = builder.toString();

		return name;
	}

	@Override
	public final void setName(@NotNull String value) {
		// Unknown codes are ignored, and a known code is appended even if already present.
		ContentRating subrating = ContentRating.fromCode(value);
		if (subrating != null) {
			this.subratings.add(subrating);
		}
	}

	static {
		ratingSubratings = new HashMap();
		ratingSubratings.put(TvRating2.TV_Y, Collections.emptyList());
		ratingSubratings.put(TvRating2.TV_G, Collections.emptyList());
		ratingSubratings.put(TvRating2.TV_PG, Arrays.asList(ContentRating.V, ContentRating.L, ContentRating.S, ContentRating.D));
		ratingSubratings.put(TvRating2.TV_Y7, Arrays.asList(ContentRating.FV));
		ratingSubratings.put(TvRating2.TV_14, Arrays.asList(ContentRating.V, ContentRating.L, ContentRating.S, ContentRating.D));
		ratingSubratings.put(TvRating2.TV_MA, Arrays.asList(ContentRating.V, ContentRating.L, ContentRating.S));
	}

	/**
	 * Private, so instances come only from parse; the given list's elements are copied into
	 * subratings.
	 */
	private TvRating(@NotNull TvRating2 rating, @NotNull ArrayList subratingList, Logger logger) {
		super();
		this.rating = rating;
		this.logger = logger;
		this.subratings.addAll(subratingList);
	}

}
