package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JavaVersionTest {

    @Test
    public void readsTheRunningJavaVersion() {
        assertEquals(Runtime.version().feature(), JavaVersion.getJavaVersion());
        assertTrue(JavaVersion.isJava9OrNewer());
    }
}
