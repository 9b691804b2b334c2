/*
 * Resolves the namespace prefixes used in the program guide XML to their namespace URIs; only the
 * prefix-to-URI direction is supported.
 */
package unnamed;

import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;

/**
 * Namespace context for the program guide listings.
 *
 */
final class GuideNamespaceContext implements NamespaceContext {

    @Override
    public final String getPrefix(final String namespaceURI) {
        return null;
    }

    @Override
    public final Iterator getPrefixes(final String namespaceURI) {
        return null;
    }

    /**
     * An empty prefix maps to the default guide namespace, ns2 to the attribute namespace and xsi
     * to the standard XML Schema instance namespace; any other prefix gets an empty string, while
     * null throws.
     */
    @Override
    public final String getNamespaceURI(final String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("No prefix provided!");
        } else if (prefix.equals("")) {
            return "urn:GuideListings:ProgramGuide";
        } else if (prefix.equals("ns2")) {
            return "urn:GuideListingsAttribute:ProgramGuide";
        } else if (prefix.equals("xsi")) {
            return "http://www.w3.org/2001/XMLSchema-instance";
        } else {
            return "";
        }
    }
}
