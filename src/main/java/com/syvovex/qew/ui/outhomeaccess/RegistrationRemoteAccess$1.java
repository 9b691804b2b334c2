package com.syvovex.qew.ui.outhomeaccess;

/**
 * Switch map of RegistrationRemoteAccess's scenarios: index scenario - 1 gives the case number
 * its click listeners switch on. SCENARIO_ONE (registration) gives 2, SCENARIO_TWO 3,
 * SCENARIO_THREE (from the content list) 4 and SCENARIO_FOUR (from the main screen, which reads
 * result 10) 1.
 */
public final class RegistrationRemoteAccess$1 {
    public static final int[] scenarioSwitchMap = { 2, 3, 4, 1 };

    private RegistrationRemoteAccess$1() {
    }
}
