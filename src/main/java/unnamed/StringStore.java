/*
 * Contract for a named string value, with comparison, a validity check, clearing and a listener
 * handler.
 */
package unnamed;

public interface StringStore {

    int compareValue(String value, String other);

    String getName();

    void setName(String name);

    void setHandler(ActivationLicenseListener listener);

    String getValue();

    void setValue(String value);

    void clear();

    boolean isValid();
}
