package com.syvovex.qew.application;

/**
 * Switch map of the result codes that QewActivity's single-action connection dialogs carry: index
 * code - 1 gives the case number QewActivityAction switches on. OH_NOT_WORKING (3, "Out of Home
 * Access is no longer working") gives 2, OH_REQUIRED (4, "Out of Home Access Required") gives 1;
 * the other codes give 0 and run only the common steps.
 */
public final class QewActivity$1 {
    public static final int[] actionSwitchMap = { 0, 0, 2, 1, 0, 0 };

    private QewActivity$1() {
    }
}
