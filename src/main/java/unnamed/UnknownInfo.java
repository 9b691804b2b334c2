/*
 * Single Device instance whose getName and static getLabel both return "UNKNOWN" and whose
 * isEnabled reports false. setName ignores its argument, so the name never changes.
 */
package unnamed;

/**
 * Null object standing for an unknown device.
 */
public final class UnknownInfo extends Device
{
    /**
     * Created eagerly; the private constructor prevents any other instance from being made.
     */
    private static final UnknownInfo INSTANCE = new UnknownInfo();

    private UnknownInfo()
    {
    }

    public static UnknownInfo getInstance()
    {
        return INSTANCE;
    }

    public static String getLabel()
    {
        return "UNKNOWN";
    }

    @Override
	public final boolean isEnabled() {
    	return false;
	}
    
    
    @Override
	public final String getName()
    {
    	return "UNKNOWN";
    }

    @Override
	public final void setName(String name)
    {
    	//Intentionally left blank
    }
}
