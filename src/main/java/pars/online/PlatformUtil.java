package pars.online;

import java.awt.Color;

/**
 * <p>Title: PlatformUtil</p>
 * <p>Description: what the platform offers, and colors read from the
 * settings.</p>
 */

public final class PlatformUtil {

    /** Swing's password field came with Java 1.2. */
    public static boolean supportsPasswordField() {
        return JavaVersion.isAtLeastJavaVersion("1.2");
    }

    /** @param hex "RRGGBB", a leading '#' allowed */
    public static Color colorFromHex(String hex) {
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        // Example: "#ff8000" gives 0xff8000, always opaque. Text that is not hex throws
        // NumberFormatException.
        return new Color(Integer.parseInt(hex, 16));
    }

    /** @return the Color constant of that name, black for null or an unknown name */
    public static Color colorFromName(String name) {
        try {
            // Reads a public static Color field by its exact name, e.g. "red".
            return (Color) Color.class.getField(name).get(null);
        } catch (Exception ex) {
            return Color.black;
        }
    }
}
