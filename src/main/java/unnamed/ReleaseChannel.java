/*
 * Named release channels, each with a display label and a visibility flag; OFF and S5 are the
 * hidden ones.
 */
package unnamed;

public enum ReleaseChannel {
  OFF("Off", false),
  S2("S2", true),
  CE("CE", true),
  E2E("E2E", true),
  PI("PI", true),
  PRODUCT("Production", true),
  S5("S5", false);

  public final boolean visible;
  private final String label;
  private int state;

  private ReleaseChannel(String labelText, boolean visible) {
    this.label = labelText;
    this.visible = visible;
    this.state = 0;
  }

  /**
   * Linear, case-insensitive match on label, so "production" returns PRODUCT. Unmatched or null
   * text returns null.
   */
  public static final ReleaseChannel fromLabel(String labelText) {
    ReleaseChannel[] channels = values();
    int i = 0;
    int count = channels.length;
    while (i < count) {
      ReleaseChannel channel = channels[i];
      if (channel.label.equalsIgnoreCase(labelText)) {
        return channel;
      }
      i++;
    }
    return null;
  }
}
