/*
 * Emptiness check that returns true for null or zero-length sequences.
 */
package logging;

class TextUtils2 {
    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
