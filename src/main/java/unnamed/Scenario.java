package unnamed;

/**
 * Scenario under which the out of home access setup screen is launched. The code is the index
 * that OutHomeAccessSetup reads from "LAUNCHER_SCENARIO_PARAM": Settings is 2, which selects
 * LaunchScenario.SCENARIO_3.
 */
public enum Scenario {
    Settings(2);

    private final int code;

    private Scenario(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
