package image;

/**
 * Preferred format in which bitmaps are decoded.
 */
public enum DecodeFormat {
    /**
     * @deprecated Do not use.
     */
    @Deprecated
    ALWAYS_ARGB_8888,

    /**
     * Only a preference; DEFAULT_FORMAT below selects PREFER_RGB_565 instead.
     */
    PREFER_ARGB_8888,

    PREFER_RGB_565;

    /** The default decode format. */
    public static final DecodeFormat DEFAULT_FORMAT = PREFER_RGB_565;
}
