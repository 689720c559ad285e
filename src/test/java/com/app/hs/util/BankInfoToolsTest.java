/*
 * Checks BankInfoTools' card-number check against valid, altered, non-digit, short and empty
 * numbers, and its bank lookup by leading digits.
 */
package com.app.hs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The card number check and the bank found from a card number's leading digits. */
public class BankInfoToolsTest {

    @Test
    public void cardNumberCheck() {
        assertTrue(BankInfoTools.checkBankCard("6228480012345678903"));
        assertTrue(BankInfoTools.checkBankCard("6225880123456783"));
        // Changing only the last digit of a passing number must fail, so that digit acts as a
        // check digit.
        assertFalse(BankInfoTools.checkBankCard("6228480012345678904"));
        assertFalse(BankInfoTools.checkBankCard("622848001234567890a"));
        assertFalse(BankInfoTools.checkBankCard("4242424242424"));
        assertFalse(BankInfoTools.checkBankCard(""));
    }

    @Test
    public void bankFromLeadingDigits() {
        assertEquals("中国农业银行.金穗通宝卡(借记卡)", BankInfoTools.getNameOfBank("622848".toCharArray(), 0));
        // With offset 1 the lookup starts after the leading x, so it reads the leading digits from
        // that index of the array.
        assertEquals("招商银行.一卡通(借记卡)", BankInfoTools.getNameOfBank("x6225880123".toCharArray(), 1));
        assertNull(BankInfoTools.getNameOfBank("999999".toCharArray(), 0));
    }
}
