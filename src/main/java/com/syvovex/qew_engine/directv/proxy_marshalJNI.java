/*
 * Declares native entry points that create, delete and connect a security context provider, with
 * long values on the native side.
 */
package com.syvovex.qew_engine.directv;

import unnamed.NativeSecurityContextProvider;

public class proxy_marshalJNI {
  static {
    // Runs once at class load, before any native method here is called.
    swig_module_init();
  }

  public final static native void ISecurityContextProvider_director_connect(NativeSecurityContextProvider obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long new_ISecurityContextProvider();
  public final static native void delete_ISecurityContextProvider(long jarg1);

  private final static native void swig_module_init();
}
