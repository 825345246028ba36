// Stand-in for the Bukkit API: a colour with alpha.
package org.bukkit;

public final class Color {
    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    public static Color fromARGB(int alpha, int red, int green, int blue) {
        return new Color((alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF));
    }

    /** Opaque, as in Bukkit. */
    public static Color fromRGB(int rgb) {
        return new Color(0xFF000000 | (rgb & 0xFFFFFF));
    }

    public int asARGB() {
        return argb;
    }
}
