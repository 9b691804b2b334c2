package com.syvovex.qew.stub;

import com.syvovex.qew_engine.directv.proxy_marshalJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import unnamed.NativeSecurityContextProvider;

/**
 * Stand-in for the native security-context proxy behind proxy_marshalJNI (the SWIG module of the
 * javasecureops library), which can't be had here: it hands out plain handles.
 */
@Implements(proxy_marshalJNI.class)
public class ShadowProxyMarshalJNI {

    private static long nextHandle = 1;

    @Implementation
    protected static void swig_module_init() {
    }

    @Implementation
    protected static synchronized long new_ISecurityContextProvider() {
        return nextHandle++;
    }

    @Implementation
    protected static void delete_ISecurityContextProvider(long handle) {
    }

    @Implementation
    protected static void ISecurityContextProvider_director_connect(NativeSecurityContextProvider obj, long cptr,
            boolean memOwn, boolean weakGlobal) {
    }
}
