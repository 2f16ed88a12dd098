/*
 * Checks the app's two input rules: the identity-number validator (check digit, real birth date,
 * length) and the mainland mobile-number check.
 */
package com.dravaria.xiaochen.zbikestation;

import com.dravaria.xiaochen.zbikestation.utils.IdCardValidator;
import com.dravaria.xiaochen.zbikestation.utils.StringDateUtil;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InputRulesTest {

    @Test
    public void idCardNeedsItsCheckDigitAndARealBirthDate() throws Exception {
        assertTrue(IdCardValidator.isValid("11010519491231002X"));
        // A lowercase check letter is accepted the same as an uppercase one.
        assertTrue(IdCardValidator.isValid("11010519491231002x"));
        assertTrue(IdCardValidator.isValid("440301198802290013"));   // 29 Feb of a leap year
        assertFalse(IdCardValidator.isValid("110105194912310021"));  // wrong check digit
        assertFalse(IdCardValidator.isValid("330702199002301236"));  // 30 Feb
        assertFalse(IdCardValidator.isValid("330702198902291235"));  // 29 Feb, not a leap year
        assertFalse(IdCardValidator.isValid("330702210001011231"));  // born in the future
        assertFalse(IdCardValidator.isValid("11010519491231002"));   // 17 characters
        // An empty string is rejected rather than throwing an exception.
        assertFalse(IdCardValidator.isValid(""));
    }

    @Test
    public void phoneNumberIsAMainlandMobileNumber() {
        assertTrue(StringDateUtil.isPhoneNumber("13812345678"));
        assertTrue(StringDateUtil.isPhoneNumber("19912345678"));
        // The number has the right length but its prefix is refused, while the 13 and 19 prefixes
        // above are accepted.
        assertFalse(StringDateUtil.isPhoneNumber("12812345678"));
        assertFalse(StringDateUtil.isPhoneNumber("1381234567"));
        assertFalse(StringDateUtil.isPhoneNumber("138123456789"));
        assertFalse(StringDateUtil.isPhoneNumber("1381234567a"));
        // A country-code prefix is not stripped, so this number fails as too long and not purely
        // digits.
        assertFalse(StringDateUtil.isPhoneNumber("+8613812345678"));
    }
}
