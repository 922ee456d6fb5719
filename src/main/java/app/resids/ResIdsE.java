/*
 * Exposes one integer resource identifier as a public compile-time constant.
 */
package app.resids;

public final class ResIdsE {
    public static final int resourceId = 2131296256;
}
