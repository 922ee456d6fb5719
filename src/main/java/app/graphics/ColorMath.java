/*
 * Converts colors between CIE XYZ and sRGB, composites two ARGB colors and edits alpha, all on
 * packed color ints through Android's Color helpers. Every method is static and keeps no shared
 * state. xyzToRgb goes through a linear matrix, gamma encoding and clampChannel. compositeColors
 * uses screenChannel for the result alpha and blendComponent for each color channel.
 */
package app.graphics;

import android.graphics.Color;

public final class ColorMath {
    static {
        new ThreadLocal<>();
    }

    // Converts CIE XYZ values to an sRGB color int
    public static int xyzToRgb(double x, double y, double z) {
        // Applies the standard XYZ-to-linear-sRGB matrix; dividing by 100 expects XYZ on a 0–100
        // scale, so for example x=y=z=0 gives r=g=b=0, which ends as opaque black.
        double r = (( 3.2406 * x) + (-1.5372 * y) + (-0.4986 * z)) / 100.0;
        double g = ((-0.9689 * x) + ( 1.8758 * y) + ( 0.0415 * z)) / 100.0;
        double b = (( 0.0557 * x) + (-0.2040 * y) + ( 1.0570 * z)) / 100.0;

        // sRGB gamma encoding: values above the 0.0031308 threshold take the 1/2.4 power curve,
        // and smaller ones use the linear 12.92 slope.
        r = r > 0.0031308 ? (1.055 * Math.pow(r, 1 / 2.4)) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? (1.055 * Math.pow(g, 1 / 2.4)) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? (1.055 * Math.pow(b, 1 / 2.4)) - 0.055 : 12.92 * b;

        // Out-of-gamut input can give channels below 0 or above 1, so the scaled and rounded
        // values are clamped to 0..255 before being packed as an opaque color.
        return Color.rgb(
                clampChannel((int) Math.round(r * 255), 0, 255),
                clampChannel((int) Math.round(g * 255), 0, 255),
                clampChannel((int) Math.round(b * 255), 0, 255)
        );
    }

    /**
     * Screen combination in integer arithmetic: a=b=128 gives 255 - (127*127)/255 = 255 - 63 =
     * 192.
     */
    private static int screenChannel(int a, int b) {
        return 255 - ((255 - a) * (255 - b)) / 255;
    }

    /**
     * Source-over compositing: an opaque foreground (fgAlpha 255) gives finalAlpha 255, and each
     * channel comes out equal to the foreground's.
     */
    public static int compositeColors(int foreground, int background) {
        int bgAlpha = Color.alpha(background);
        int fgAlpha = Color.alpha(foreground);
        int finalAlpha = screenChannel(fgAlpha, bgAlpha);
        return Color.argb(
                finalAlpha,
                blendComponent(Color.red(foreground), fgAlpha, Color.red(background), bgAlpha, finalAlpha),
                blendComponent(Color.green(foreground), fgAlpha, Color.green(background), bgAlpha, finalAlpha),
                blendComponent(Color.blue(foreground), fgAlpha, Color.blue(background), bgAlpha, finalAlpha)
        );
    }

    /**
     * Weights the foreground by its alpha and the background by its alpha times the part the
     * foreground leaves uncovered. The zero check avoids dividing by zero when both colors are
     * fully transparent, and integer division truncates.
     */
    private static int blendComponent(int fg, int fgAlpha, int bg, int bgAlpha, int finalAlpha) {
        return (finalAlpha == 0) ?
                0
                : (
                    ((255 * fg) * fgAlpha) + (bg * bgAlpha * (255 - fgAlpha))
                ) / (255 * finalAlpha);
    }

    /**
     * Keeps the RGB bytes and replaces the top byte; alpha 128 or above makes the packed int
     * negative, which is the normal form for such colors.
     */
    public static int setAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    private static int clampChannel(int channel, int min, int max) {
        return (
                (channel < min) ? min :
                        (channel > max) ? max : channel
        );
    }
}
