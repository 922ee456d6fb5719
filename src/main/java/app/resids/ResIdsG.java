/*
 * Groups four integer resource identifiers as public compile-time constants for lookup.
 */
package app.resids;

public final class ResIdsG {
    public static final int firstId = 2131558475;
    public static final int secondId = 2131558476;
    public static final int thirdId = 2131558483;
    public static final int fourthId = 2131558490;
}
