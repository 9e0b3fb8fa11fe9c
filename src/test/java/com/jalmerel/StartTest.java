package com.jalmerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jalmerel.activity.MainActivity;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;

import org.junit.Test;

import backend.StubServer;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheLogin() {
        assertNotNull(start(LoginVerificationCodeActivity.class));
    }

    @Test
    public void logInWithSmsCodeThenStartAgainOpensMain() {
        MainActivity main = loginByCode("13800138000");
        assertNotNull(main);
        assertEquals("13800138000", WorkingHoursApp.getInst().mUserModel.getUser().getMobile());
        // the user is stored: the next start goes straight to the main screen
        assertNotNull(start(MainActivity.class));
    }
}
