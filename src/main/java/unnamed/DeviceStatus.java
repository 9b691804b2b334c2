/*
 * Serializable holder for one public int value, plus two nested classes that only declare named
 * int constants.
 */
package unnamed;

import java.io.Serializable;

final class DeviceStatus implements Serializable {

  public int value;

  final static class FlagSet {

    public final static int FLAG_ONE = 1;
    public final static int FLAG_TWO = 2;

    protected FlagSet() { }

  }

  final static class ModeSet {

    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static int MODE_THREE = 3;

    protected ModeSet() { }

  }

}
