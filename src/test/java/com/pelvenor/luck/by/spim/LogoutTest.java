package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends AppTestBase {
    @Test
    public void confirmedLogoutFromTheDrawerClearsTheSessionAndOpensLogin() throws Exception {
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("logout-1", "Lou Out", "India", "9876500031"));
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.menu_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the logout, and that confirmation starts Login.
        assertEquals(PelveNorLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The default is true, so false proves the flag was written as false and not simply
        // removed.
        assertFalse(AppUtils.getBooleanPref(app(), PrefKeys.isLoginKey, true));
        assertEquals("", AppUtils.getStringPref(app(), PrefKeys.dataLoginKey));
    }
}
