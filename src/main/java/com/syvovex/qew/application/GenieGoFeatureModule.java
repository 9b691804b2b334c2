package com.syvovex.qew.application;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public class GenieGoFeatureModule extends AbstractModule {

  @Override protected void configure() {
    // GenieGo builds bind UPGRADE2DRMVER_74 to false. GenieGoQewEngineDTVModule leaves this key to
    // this module.
    bind(Boolean.class).annotatedWith(Names.named("UPGRADE2DRMVER_74"))
        .toInstance(false);
  }
}
