/*
 * Checks JavaVersion against Runtime.version(). It also calls the private readJavaVersion through
 * reflection while the java.version property is faked.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.lang.reflect.Method;

public class JavaVersionTest {

    @Test
    public void readsTheRunningJavaVersion() {
        assertEquals(Runtime.version().feature(), JavaVersion.getJavaVersion());
        assertTrue(JavaVersion.isJava9OrNewer());
    }

    @Test
    public void readsAnEarlyAccessVersion() throws Exception {
        Method read = JavaVersion.class.getDeclaredMethod("readJavaVersion");
        read.setAccessible(true);
        String running = System.getProperty("java.version");
        try {
            // An early-access string with a suffix must still parse to its feature number.
            System.setProperty("java.version", "17-ea");
            assertEquals(17, read.invoke(null));
        } finally {
            // Restored in finally so that later code sees the real property.
            System.setProperty("java.version", running);
        }
    }
}
