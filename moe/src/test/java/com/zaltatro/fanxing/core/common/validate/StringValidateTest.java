/*
 * Runs StringValidate.failsRule on ValidateRule objects. Each rule names a check, a code and the
 * arguments for that check.
 */
package com.zaltatro.fanxing.core.common.validate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringValidateTest {

    @Test
    public void aRuleFailsWhenItsCheckGivesTheResultThatMarksInvalid() {
        // Two spaces fail the isEmpty rule, so blank text counts as empty, while the non-blank
        // text "name" passes.
        assertTrue(StringValidate.failsRule(new ValidateRule<>("isEmpty", 1, new Object[]{"  "})));
        assertFalse(StringValidate.failsRule(new ValidateRule<>("isEmpty", 1, new Object[]{"name"})));
        // ab_1 fails the lettersAndNumbers rule; its underscore is its only character that is
        // neither a letter nor a digit.
        assertTrue(StringValidate.failsRule(new ValidateRule<>(false, "lettersAndNumbers", 2, new Object[]{"ab_1"})));
    }

    @Test
    public void lengthCountsAChineseCharacterAsTwo() {
        // The arguments are the text, a minimum of 4 and a maximum of 16. 张三 counts 2+2=4 and
        // passes, while 张 counts 2 and falls below the minimum.
        ValidateRule<Integer> twoChinese = new ValidateRule<>(false, "validateLength", 3, new Object[]{"张三", 4, 16});
        ValidateRule<Integer> oneChinese = new ValidateRule<>(false, "validateLength", 3, new Object[]{"张", 4, 16});
        assertFalse(StringValidate.failsRule(twoChinese));
        assertTrue(StringValidate.failsRule(oneChinese));
    }
}
