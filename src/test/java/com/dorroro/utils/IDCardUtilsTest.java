/*
 * Checks IDCardUtils.isIdCard. It must accept 18-character numbers ending in an upper- or
 * lower-case X, a 29 February in a leap year and a 15-digit number. It must refuse a wrong check
 * character, a 29 February outside a leap year, month 13, 17 characters, two Xs and the empty
 * string.
 */
package com.dorroro.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IDCardUtilsTest {

    @Test
    public void acceptsOnlyRealIdCardNumbers() {
        assertTrue(IDCardUtils.isIdCard("11010519491231002X"));
        assertTrue(IDCardUtils.isIdCard("11010519491231002x"));
        assertTrue(IDCardUtils.isIdCard("320102198802290011"));   // 闰年2月29日
        assertTrue(IDCardUtils.isIdCard("110105491231002"));      // 15位

        assertFalse(IDCardUtils.isIdCard("110105194912310021"));  // 校验码不对
        assertFalse(IDCardUtils.isIdCard("320102198702290014"));  // 非闰年没有2月29日
        assertFalse(IDCardUtils.isIdCard("110105491331002"));     // 13月
        assertFalse(IDCardUtils.isIdCard("11010519491231002"));   // 17位
        assertFalse(IDCardUtils.isIdCard("1101051949123100XX"));
        assertFalse(IDCardUtils.isIdCard(""));
    }
}
