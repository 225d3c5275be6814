/*
 * Tests that the extractor yields birth date, sex and region only when the identity number's check
 * digit is valid.
 */
package com.nf.android.eoa.utils;

import com.nf.android.eoa.AppTestCase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Birth date, sex and region are read from a valid identity number only. */
public class IDCardInfoExtractorTest extends AppTestCase {

    @Test
    public void validNumberGivesBirthDateSexAndRegion() {
        IDCardInfoExtractor info = new IDCardInfoExtractor("11010519491231002X");
        assertEquals("1949-12-31", info.getBirthDate());
        assertEquals("女", info.getGender());
        assertEquals("110105", info.getRegionCode());
        // The 17th digit decides sex: 2 in the first number is even, so female; 5 here is odd, so
        // male.
        assertEquals("男", new IDCardInfoExtractor("440101199203030053").getGender());
    }

    @Test
    public void numberWithAWrongCheckDigitGivesNothing() {
        // The same number as above with check digit 1 instead of X, so every getter gives null.
        IDCardInfoExtractor info = new IDCardInfoExtractor("110105194912310021");
        assertNull(info.getBirthDate());
        assertNull(info.getGender());
        assertNull(info.getRegionCode());
    }
}
