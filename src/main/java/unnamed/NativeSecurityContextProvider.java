/*
 * Java wrapper around a native ISecurityContextProvider created through the JNI marshal layer. It
 * is connected as a director so native code can call back into this object. The native handle is
 * freed at most once, by releaseHandle, which the finalizer calls.
 */
package unnamed;

import com.syvovex.qew_engine.directv.proxy_marshalJNI;

public class NativeSecurityContextProvider {
  private boolean swigCMemOwn = true;
  private long swigCPtr;

  private NativeSecurityContextProvider(long cPtr) {
    this.swigCPtr = cPtr;
  }

  @Override
  protected void finalize() {
    System.out.format("MEMLEAK: %s\n", new Object[] { getClass().getName() });
    releaseHandle();
  }

  private synchronized void releaseHandle() {
    // The pointer is zeroed after the first release, so later calls do nothing. The native delete
    // runs only while this wrapper owns the memory.
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        proxy_marshalJNI.delete_ISecurityContextProvider(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }

  public NativeSecurityContextProvider() {
    this(proxy_marshalJNI.new_ISecurityContextProvider());
    proxy_marshalJNI.ISecurityContextProvider_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }
}
