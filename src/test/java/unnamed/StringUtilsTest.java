/*
 * Pins down the number, date, byte, serialization and reflection helpers with exact expected
 * values. Each test feeds typical values first and then bad ones. The bad inputs come back as
 * zero, null, a negative result or the input unchanged, never as an exception. It runs under
 * Robolectric, which gives the helpers an Android runtime on the JVM.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35: StringUtils, HashCodeBuilder, DecimalMath, DateTimeUtil, ByteUtil, SerializeUtil, ReflectUtil. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void blankAndHashCodes() {
        // The literal text NULL counts as blank, as does whitespace only, but text with content
        // between spaces does not.
        assertTrue(StringUtils.isBlank(null) && StringUtils.isBlank(" \t") && StringUtils.isBlank("NULL"));
        assertFalse(StringUtils.isBlank(" a "));

        // Traced: start at 17, then multiply by 37 and add each element, so {1,2} gives
        // (17*37+1)*37+2 = 23312.
        assertEquals((17 * 37 + 1) * 37 + 2, new HashCodeBuilder().append(new int[]{1, 2}).hashCode());
        // A long element is folded with Long.hashCode, which mixes the high 32 bits in, so a value
        // shifted left by 40 still counts.
        assertEquals(17 * 37 + Long.hashCode(-5L << 40), new HashCodeBuilder().append(new long[]{-5L << 40}).hashCode());
        // An Object[] is walked element by element: the nested int[] is expanded and null is
        // appended, matching the two chained appends.
        assertEquals(new HashCodeBuilder().append(new Object[]{new int[]{3}, null}).hashCode(),
                new HashCodeBuilder().append(new int[]{3}).append((Object) null).hashCode());
    }

    @Test
    public void decimalMathRoundsHalfUpAndFormats() {
        // The zero delta demands exactly 0.3, which plain double addition (0.30000000000000004)
        // would miss.
        assertEquals(0.3, DecimalMath.add(0.1, 0.2), 0);
        // 2.3 + 0.045 = 2.345, and half-up rounding to 2 places gives 2.35; half-even would give
        // 2.34.
        assertEquals("2.35", DecimalMath.add("2.3", "0.045", 2));
        assertEquals("0.33", DecimalMath.divide("1", "3", 2));
        // The double 1.005 is stored slightly below 1.005. Rounding its exact binary value would
        // give 1.00, so the expected 1.01 rules that out.
        assertEquals(1.01, DecimalMath.round(1.005, 2), 0);
        // The remainder takes the dividend's sign: -7 rem 3 is -1, not 2.
        assertEquals("-1", DecimalMath.remainder("-7", "3", 0));
        // Grouping keeps the minus sign and rounds to two places, so -1234567.891 becomes
        // -1,234,567.89.
        assertEquals("-1,234,567.89", DecimalMath.formatGrouped(new BigDecimal("-1234567.891")));
        assertEquals("1234567.89", DecimalMath.formatPlain(new BigDecimal("1234567.891")));
        // 0.0000001 prints as "1E-7": positive, so it rounds to zero, not to a stripped, unparsable "E-7"
        assertEquals("0.00", DecimalMath.formatGrouped(new BigDecimal("0.0000001")));
        assertEquals("0.00", DecimalMath.formatPlain(new BigDecimal("0.0000001")));
        // The comparison goes by value, not scale: 2.50 equals 2.5, so it is not less.
        assertTrue(DecimalMath.isNotLess("2.50", 2.5));
        assertFalse(DecimalMath.isNotLess("2.4", 2.5));
        // Arguments are integer digits and decimals. 7.5 is zero-padded to 007.50, while 12345.6
        // loses its leading digits to give 345.60.
        assertEquals("007.50", DecimalMath.formatFixed("7.5", 3, 2));
        assertEquals("345.60", DecimalMath.formatFixed("12345.6", 3, 2));
        // The expected 345, not 346, shows the fraction is cut here rather than rounded half-up.
        assertEquals("345", DecimalMath.formatFixed("12345.6", 3, 0));
        // failures give zero
        assertEquals("0", DecimalMath.divide("1", "0", 2));
        assertEquals("0", DecimalMath.add("x", "1", 2));
        assertEquals(BigDecimal.ZERO, DecimalMath.subtract(null, "1"));
    }

    @Test
    public void dateTimeUtilFormatsParsesAndShifts() {
        // 3602 s splits into 1 h, 0 min and 2 s.
        assertEquals("01:00:02", DateTimeUtil.formatDuration(3602));
        // A whole day (86400 s) gives null in the one-argument form. Passing true lets the hours
        // run past 24, so 90000 s is 25:00:00.
        assertNull(DateTimeUtil.formatDuration(86400));
        assertEquals("25:00:00", DateTimeUtil.formatDuration(90000, true));
        assertArrayEquals(new int[]{1, 0, 2}, DateTimeUtil.splitDuration(3602));
        // 90061000 ms is 1 day, 1 h, 1 min and 1 s. With a limit of 2, only the two largest units
        // appear.
        assertEquals("1天1小时", DateTimeUtil.formatDurationUnits(90061000L, 2));
        // Leap-year rule: 2000, divisible by 400, has 29 days in February, while 1900, divisible
        // by 100 but not by 400, has 28.
        assertEquals(29, DateTimeUtil.daysInMonth(2000, 2));
        assertEquals(28, DateTimeUtil.daysInMonth(1900, 2));
        // The result is the first time minus the second, in milliseconds.
        assertEquals(60000L, DateTimeUtil.dateDiffMillis("2020-01-01 00:01:00", "2020-01-01 00:00:00"));
        // Mixing a date-only string with a full date-time gives -2 instead of a difference.
        assertEquals(-2L, DateTimeUtil.dateDiffMillis("2020-01-01", "2020-01-01 00:00:00"));
        // Times before 1970 have negative epoch values and are still real times.
        assertEquals(60000L, DateTimeUtil.dateDiffMillis("1969-12-31 00:01:00", "1969-12-31 00:00:00"));
        // Each string is parsed with its own pattern. 1960 dates have negative epoch millis, and
        // one day apart is still 86400000.
        assertEquals(86400000L, DateTimeUtil.dateDiffMillisWithPatterns("1960-01-02", "yyyy-MM-dd", "1960-01-01", "yyyy-MM-dd"));
        // The month is 1-based: March gives 3.
        assertEquals(3, DateTimeUtil.getMonth(DateTimeUtil.parseDate("2020-03-04", DateTimeUtil.DATE_PATTERN)));
        assertNull(DateTimeUtil.parseDate("x", DateTimeUtil.DATE_PATTERN));
        // 2020 is a leap year, so February 28 plus 2 days is March 1.
        assertEquals("2020-03-01", DateTimeUtil.addDays("2020-02-28", 2));
        // 30000 days is about 2.6e12 ms, far past int range, so the shift must not overflow;
        // java.time gives the reference date.
        assertEquals(LocalDate.of(2000, 1, 1).plusDays(30000).toString(), DateTimeUtil.addDays("2000-01-01", 30000));
        // Text that cannot be parsed comes back unchanged.
        assertEquals("bad", DateTimeUtil.addDays("bad", 1));
    }

    @Test
    public void byteUtilConvertsBigEndianHexAndBinary() {
        // Big-endian: the high byte comes first.
        assertArrayEquals(new byte[]{0x12, 0x34}, ByteUtil.shortToBytes((short) 0x1234));
        assertArrayEquals(new byte[]{(byte) 0xFF, 0, 0, 1}, ByteUtil.intToBytes(0xFF000001));
        assertEquals("AB0F", ByteUtil.bytesToHex(ByteUtil.hexToBytes("ab0f")));
        // Each byte gives eight binary digits, high bit first, so -1 becomes 11111111.
        assertEquals("0000010111111111", ByteUtil.bytesToBinary((byte) 5, (byte) -1));
        // Binary text shorter than eight digits is read as a right-aligned value: 101 is 5.
        assertArrayEquals(new byte[]{5}, ByteUtil.binaryToBytes("101"));
        byte[] flip = {0x0F};
        // The complement is done in place on the caller's array.
        ByteUtil.complement(flip);
        assertEquals((byte) 0xF0, flip[0]);
        assertEquals(Arrays.asList("a"), ByteUtil.bytesToObject(ByteUtil.objectToBytes(new ArrayList<>(Arrays.asList("a")))));
        // Object is not Serializable, so conversion gives null instead of throwing.
        assertNull(ByteUtil.objectToBytes(new Object()));
    }

    @Test
    public void deepCopyAndReflection() {
        ArrayList<Date> list = new ArrayList<>(Arrays.asList(new Date(5)));
        List<Date> copy = SerializeUtil.deepCopy(list);
        assertEquals(list, copy);
        // The Date elements are new objects, equal in value, so the copy is deep.
        assertNotSame(list.get(0), copy.get(0));
        // One element that cannot be serialized makes the whole copy null.
        assertNull(SerializeUtil.deepCopy(new ArrayList<>(Arrays.asList(new Object()))));

        // Sample has only a private two-argument constructor and no no-argument one, yet an
        // instance with n at 0 is expected.
        assertEquals(0, ReflectUtil.newInstance(Sample.class).n);
        // An interface cannot be instantiated, so null comes back.
        assertNull(ReflectUtil.newInstance(Runnable.class));
        // Date counts as simple alongside primitives; List does not.
        assertTrue(ReflectUtil.isSimpleType(int.class) && ReflectUtil.isSimpleType(Date.class));
        assertFalse(ReflectUtil.isSimpleType(List.class));
    }

    static class Sample {
        final int n;

        private Sample(int n, boolean flag) {
            this.n = n;
        }
    }
}
