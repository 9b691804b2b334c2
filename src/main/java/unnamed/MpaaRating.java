/*
 * Fixed rating scale in declaration order from G up to AO, with conversions to and from dash-style
 * names.
 */
package unnamed;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public enum MpaaRating {
    G("G"),
    PG("PG"),
    PG_13("PG 13"),
    R("R"),
    NC_17("NC 17"),
    AO("AO");

    private final String label;

    private MpaaRating(String label) {

        this.label = label;
    }

    @Override
    public final String toString() {

        // Built from the constant name rather than label, so PG_13 prints as PG-13.
        return name().replace('_', '-');
    }

    public static MpaaRating fromName(@Nullable String name) {
        if(name == null) return null;
        // Accepts either separator in any case, so pg-13 becomes pg_13 and matches PG_13; null or
        // unknown names return null.
        name = name.replace('-','_');
        for(MpaaRating rating: MpaaRating.values()) {
            if( name.equalsIgnoreCase(rating.name())) return rating;
        }

        return null;
    }

    /**
     * Lists the ratings declared before this one: R gives [G, PG, PG_13], and G gives an empty
     * list.
     */
    public final ArrayList getPrecedingRatings() {

        ArrayList list = new ArrayList();
        for(MpaaRating rating: MpaaRating.values()) {
            if( rating == null) continue;
            if( rating == this ) return list;
            list.add(rating);
        }
        return list;
    }
}
