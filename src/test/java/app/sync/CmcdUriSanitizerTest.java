/*
 * Checks that stripping CMCD query parameters removes only the CMCD key and keeps the other
 * parameters. When there is nothing to remove, or the Uri is opaque, the same Uri object must come
 * back.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmcdUriSanitizerTest {
    @Test
    public void cmcdIsStrippedAndOtherParametersKept() {
        Uri uri = Uri.parse("https://127.0.0.1/v/seg1.m4s?a=1&CMCD=br%3D800&b=2&a=3");
        // In the expected string, both a values sit together ahead of b, so "a=1&CMCD=…&b=2&a=3"
        // becomes "a=1&a=3&b=2" rather than keeping the original positions.
        assertEquals("https://127.0.0.1/v/seg1.m4s?a=1&a=3&b=2", CmcdUriSanitizer.stripCmcdParameters(uri).toString());
    }

    @Test
    public void uriWithoutCmcdComesBackAsTheSameObject() {
        Uri plain = Uri.parse("https://127.0.0.1/v/seg1.m4s?a=1&b=2");
        Uri opaque = Uri.parse("mailto:viewer@example.invalid?CMCD=x");
        assertSame(plain, CmcdUriSanitizer.stripCmcdParameters(plain));
        assertSame(opaque, CmcdUriSanitizer.stripCmcdParameters(opaque));
    }
}
