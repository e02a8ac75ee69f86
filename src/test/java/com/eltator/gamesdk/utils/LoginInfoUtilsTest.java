package com.eltator.gamesdk.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    @Test
    public void theLatestLoginComesFirstAndReplacesTheAccountsOlderOne() {
        LoginInfoUtils.saveLoginInfoToSDCard("ann", "p1");
        LoginInfoUtils.saveLoginInfoToSDCard("ben", "p2");
        LoginInfoUtils.saveLoginInfoToSDCard("ann", "p3");
        List<String[]> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals(2, saved.size());
        assertArrayEquals(new String[]{"ann", "p3"}, saved.get(0));
        assertArrayEquals(new String[]{"ben", "p2"}, saved.get(1));
    }
}
