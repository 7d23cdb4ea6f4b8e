/*
 * Reads the running Java major version once, when the class loads, and exposes it along with a
 * Java 9 check.
 */
package app.util;

public class JavaVersion {
    /**
     * If the first part of the version string is not numeric, parseInt throws and class
     * initialization fails.
     */
    private static final int javaVersion;

    static {
        javaVersion = JavaVersion.readJavaVersion();
    }

    // Handles both "1.8.x" and "9+" style version strings
    private static int readJavaVersion() {
        // "1.8.0_292" splits to [1, 8, 0, 292] and gives 8; "11.0.2" gives 11; "17-ea" gives 17.
        String[] versionStr = System.getProperty("java.version").split("[._-]");
        int v = Integer.parseInt(versionStr[0]);
        if (v == 1 && versionStr.length > 1) {
            v = Integer.parseInt(versionStr[1]);
        }
        return v;
    }

    public static int getJavaVersion() {
        return javaVersion;
    }

    /**
     * True for 9, 11 and 17; false for 8, parsed from "1.8...".
     */
    public static boolean isJava9OrNewer() {
        return javaVersion >= 9;
    }
}
