package com.cy.yyjia.sdk;

import com.cy.yyjia.sdk.manager.InitInfoParser;
import com.cy.yyjia.sdk.utils.AppUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the account screens and init rest on. */
public class RulesTest extends GameTestSupport {

    @Test
    public void accountAndPasswordRulesMatchTheirTips() {
        assertTrue(AppUtil.isValidAccount("abc123"));
        assertTrue(AppUtil.isValidAccount("a_23456789012345"));
        assertFalse(AppUtil.isValidAccount("abc12"));
        assertFalse(AppUtil.isValidAccount("a2345678901234567"));
        assertFalse(AppUtil.isValidAccount("1abcdef"));
        assertTrue(AppUtil.isValidPassword("123456"));
        assertTrue(AppUtil.isValidPassword("Abc1234567890123"));
        assertFalse(AppUtil.isValidPassword("12345"));
        assertFalse(AppUtil.isValidPassword("Abc12345678901234"));
        assertFalse(AppUtil.isValidPassword("abc 123"));
    }

    @Test
    public void initReplyThatCannotBeReadGivesNull() {
        assertNull(InitInfoParser.parse("not json"));
        assertNull(InitInfoParser.parse("{\"gameName\":\"x\"}"));
        assertNotNull(InitInfoParser.parse("{\"baseInfo\":{\"floatBallInfo\":{\"show\":\"no\"}}}"));
    }

    @Test
    public void manifestNumbersParse() {
        assertEquals(5144, AppUtil.parseInt(5144));
        assertEquals(1, AppUtil.parseInt(" 1"));
        assertEquals(0, AppUtil.parseInt(null));
        assertEquals("official", AppUtil.getMetaValue(app, "CHANNEL"));
        assertEquals("", AppUtil.getMetaValue(app, "MISSING"));
    }
}
