/*
 * Declares four fixed mood values with no fields or behaviour.
 */
package pl.ixtevel.dafi.utils;

public enum Mood {
    HAPPY,
    SAD,
    WARNING,
    ASKING
}
