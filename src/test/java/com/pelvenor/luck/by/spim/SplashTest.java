package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashTest extends AppTestBase {
    @Test
    public void newUserWithNoStoredLoginReachesLoginScreen() {
        Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(PelveNorLoginActivity.class.getName(), next.getComponent().getClassName());
        PelveNorLoginActivity login = start(PelveNorLoginActivity.class, next);
        assertNotNull(login.findViewById(R.id.iv_gplus));
    }
}
