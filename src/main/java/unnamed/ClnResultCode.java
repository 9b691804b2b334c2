/*
 * Enumerates four result codes, and their ordinals follow the order of declaration.
 */
package unnamed;

public enum ClnResultCode
{
    GOTMAXCLNNUM,
    GOTCLNLISTFAIL,
    GOTCLNLIST,
    GOTTIMEDISCREPANCY
}
