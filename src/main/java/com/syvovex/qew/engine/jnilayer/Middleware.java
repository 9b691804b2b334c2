package com.syvovex.qew.engine.jnilayer;

/**
 * A class or class member that is public only because the
 * Java->JNI->Java call relationship of the middleware requires it.
 *
 * Any class or class member marked with this annotation should not be
 * called by Android code except at JNI boundaries.
 */
public @interface Middleware
{
}
