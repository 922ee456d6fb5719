/*
 * Holds a single integer resource identifier as a compile-time constant.
 */
package app.resids;

public final class ResIdsB {
    public static final int resourceId = 2130969043;
}
