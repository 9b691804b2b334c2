/*
 * Mutable holder for a name, url and token; url defaults to StationDevice.defaultPort, the other
 * two to empty.
 */
package unnamed;

public final class ProgramSettings
{

    public String name;
    public String url;
    public String token;

    public ProgramSettings()
    {
        name = "";
        url = StationDevice.defaultPort;
        token = "";
    }
}
