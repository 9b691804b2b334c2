package unnamed;

/**
 * State of one SSDP device search, shared between the thread that sends the discovery packets
 * (SsdpDiscoveryTask) and the scanner that reads the answers (StationScanner).
 */
public final class DeviceSearch {

  /** Where the sending side of the search stands; null until the sender starts. */
  public volatile SearchState state;

  /**
   * Stages of the search as the sender and the scanner report them.
   */
  public enum SearchState {
    STARTING,
    RETRYING,
    FAILED,
    STOPPED
  }

  /**
   * Kinds of search. FLAG_ONE looks for the dongle's own device type; FLAG_TWO looks for root
   * devices (the HR44 receivers), so ROOT_DEVICE is the same search.
   */
  public final static class FlagSet {

    public final static int FLAG_ONE = 1;
    public final static int FLAG_TWO = 2;
    public final static int ROOT_DEVICE = FLAG_TWO;

    protected FlagSet() { }

  }
}
