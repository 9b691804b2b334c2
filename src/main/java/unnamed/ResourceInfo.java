package unnamed;

/**
 * A MediaItemInfo3 adding a label, a sub-label and a URL.
 */
public interface ResourceInfo extends MediaItemInfo3 {

    String getLabel();

    String getSubLabel();

    String getUrl();
}
