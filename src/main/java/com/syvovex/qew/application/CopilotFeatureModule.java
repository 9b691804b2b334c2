package com.syvovex.qew.application;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public class CopilotFeatureModule extends AbstractModule {
    @Override
    protected void configure() {
        // Copilot builds bind UPGRADE2DRMVER_74 to true; GenieGoFeatureModule binds it to false.
        bind(Boolean.class).annotatedWith(Names.named("UPGRADE2DRMVER_74")).toInstance(true);
    }
}
