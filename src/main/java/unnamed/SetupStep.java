package unnamed;

/**
 * Each step has a fixed numeric code: Registration 0, Settings 1, Upgrade 2.
 */
public enum SetupStep {
    Registration(
            0),
    Settings(
            1),
    Upgrade(
            2);
    
    /** Numeric code of this step */
    private int code;
    
    SetupStep(final int q) {
        this.code = q;
    }
    
    /**
     * @return the code
     */
    public final int getCode() {
        return this.code;
    }
}
