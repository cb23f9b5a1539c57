package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: StringUtils and HashCodeBuilder. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void blankCoversNullEmptyWhitespaceAndTheWordNull() {
        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(""));
        assertTrue(StringUtils.isBlank(" \t"));
        assertTrue(StringUtils.isBlank("NULL"));
        assertFalse(StringUtils.isBlank(" a "));
    }

    @Test
    public void hashCodeBuilderHashesArraysByContent() {
        int a = new HashCodeBuilder().append(new int[]{1, 2}).append("x").hashCode();
        int b = new HashCodeBuilder().append(new int[]{1, 2}).append("x").hashCode();
        assertEquals(a, b);
        assertEquals((17 * 37 + 1) * 37 + 2, new HashCodeBuilder().append(new int[]{1, 2}).hashCode());
        assertNotEquals(new HashCodeBuilder().append(new double[]{0.0}).hashCode(),
                new HashCodeBuilder().append(new double[]{-0.0}).hashCode());
    }
}
