package com.syvovex.library.tguard;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import unnamed.SingletonServiceModule;

/**
 * Binds SingletonServiceModule to one shared instance per injector.
 */
public class TguardModule extends AbstractModule {
  @Override
  protected void configure() {
    bind(SingletonServiceModule.class).in(Singleton.class);
  }
}
