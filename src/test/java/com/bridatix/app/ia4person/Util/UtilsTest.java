/*
 * Checks that Utils.validateIdCard returns one message for each rule an 18-character ID number
 * breaks, with each input breaking only one rule, and an empty string when all rules pass.
 */
package com.bridatix.app.ia4person.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void validateIdCardGivesOneMessagePerRule() throws Exception {
        assertEquals("证件号码应为18位", Utils.validateIdCard("33010619580917042"));
        assertEquals("证件号码前17位应为数字，最后一位应为数字或X", Utils.validateIdCard("3301061958091704X2"));
        // Birth date 0230 does not exist.
        assertEquals("证件号码中的出生日期无效", Utils.validateIdCard("330106195802300429"));
        assertEquals("证件号码中的出生日期不能晚于今天", Utils.validateIdCard("330106209912310429"));
        // Same number as the passing one below, except for a wrong check digit.
        assertEquals("证件号码校验位不正确", Utils.validateIdCard("330106195809170421"));
        assertEquals("", Utils.validateIdCard("33010619580917042X"));
    }
}
