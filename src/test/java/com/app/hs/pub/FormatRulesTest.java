/*
 * Pins, by example, how PubTools.parseBank, Formatter.thousandGroup and
 * FormatDotUtil.formatDotString treat normal, blank, null, non-numeric and partly numeric input.
 */
package com.app.hs.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.hs.util.FormatDotUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/** The splitting and number-format rules that the account and order screens show money with. */
public class FormatRulesTest {

    @BeforeClass
    public static void chineseLocale() {
        // Sets the JVM-wide default locale for every test in the class, so locale-sensitive
        // formatting gives the expected separators. It is not reset afterwards.
        Locale.setDefault(Locale.CHINA);
    }

    @Test
    public void parseBankSplitsOnPoints() {
        // Outer spaces are trimmed before the split at each point. A trailing point gives an empty
        // last part, but text that begins with a point stays whole.
        assertEquals(Arrays.asList("6228", "工行", "张三"), PubTools.parseBank(" 6228.工行.张三 "));
        assertEquals(Arrays.asList("a", ""), PubTools.parseBank("a."));
        assertEquals(Collections.singletonList(".a.b"), PubTools.parseBank(".a.b"));
        // Blank text and null both give an empty list, never null.
        assertEquals(Collections.emptyList(), PubTools.parseBank("  "));
        assertEquals(Collections.emptyList(), PubTools.parseBank(null));
    }

    @Test
    public void thousandGroupGroupsByThreeAndPadsTheDigits() {
        // 1234567.891 with 2 digits is cut to .89 and grouped by three; 1234.5 with 4 digits is
        // padded to .5000.
        assertEquals("1,234,567.89", Formatter.thousandGroup(1234567.891, 2));
        assertEquals("1,234.5000", Formatter.thousandGroup(1234.5, 4));
        // With 0 digits the point is dropped and 1234.6 rounds up to 1,235, for number and text
        // input alike.
        assertEquals("1,235", Formatter.thousandGroup(1234.6, 0));
        assertEquals("1,235", Formatter.thousandGroup("1234.6", 0));
        // A text digit count can give a different shape from a numeric one: 5.0 with "2" shows no
        // decimals, yet "1234.5" with "2.0" shows .50.
        assertEquals("5", Formatter.thousandGroup(5.0, "2"));
        assertEquals("1,235", Formatter.thousandGroup(1234.6, "0"));
        // Unparseable text with a numeric count gives 0.00, but the same text with a text count
        // gives null.
        assertEquals("0.00", Formatter.thousandGroup("abc", 2));
        assertEquals("1,234.50", Formatter.thousandGroup("1234.5", "2.0"));
        assertEquals("1,235", Formatter.thousandGroup("1234.6", "0"));
        // The text null counts as zero.
        assertEquals("0.00", Formatter.thousandGroup("null", "2"));
        // An unreadable count falls back to two decimals, while empty input with such a count
        // gives null.
        assertEquals("12.35", Formatter.thousandGroup("12.345678", "x"));
        assertNull(Formatter.thousandGroup("", "x"));
        assertNull(Formatter.thousandGroup("abc", "2"));
    }

    @Test
    public void formatDotStringRoundsNumbersAndPadsText() {
        // Numbers are rounded or padded to the digit count, while null and [] give 0.00 whatever
        // the count.
        assertEquals("3.14", FormatDotUtil.formatDotString("3.14159", 2));
        assertEquals("0.50", FormatDotUtil.formatDotString("0.5", 2));
        assertEquals("1234.0000", FormatDotUtil.formatDotString("1234", 4));
        assertEquals("0.00", FormatDotUtil.formatDotString(null, 4));
        assertEquals("0.00", FormatDotUtil.formatDotString("[]", 2));
        // Text that is not a number is padded as text: abc gets .00, 1.2x gets one zero to reach
        // three places, and 1.23456x is cut to two.
        assertEquals("abc.00", FormatDotUtil.formatDotString("abc", 2));
        assertEquals("1.2x0", FormatDotUtil.formatDotString("1.2x", 3));
        assertEquals("1.23", FormatDotUtil.formatDotString("1.23456x", 2));
    }
}
