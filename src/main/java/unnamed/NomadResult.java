/*
 * Enumerates four result values: three prefixed RA plus NONE.
 */
package unnamed;

public enum NomadResult {
    RA_SUCCESSFUL,
    RAFAILURE_GGFIND,
    RAFAILURE_GGNOFIND,
    NONE
}
