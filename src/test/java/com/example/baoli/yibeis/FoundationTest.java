/*
 * Checks that Des3Utils, which encodes the stored login, turns a password into a different string
 * and decodes that string back to the same password, under Robolectric.
 */
package com.example.baoli.yibeis;

import com.example.baoli.yibeis.utils.utils.Des3Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** What the jobs rest on: the stored login. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void storedPasswordRoundTripsAndIsNotPlain() throws Exception {
        String stored = Des3Utils.encode("secret123");
        assertNotEquals("secret123", stored);
        assertEquals("secret123", Des3Utils.decode(stored));
    }
}
