package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;

import org.junit.Test;

public class CountryTest extends AppTestBase {
    @Test
    public void userWithoutCountryIsAskedForOneAndTheChosenCountryOpensMain() throws Exception {
        // The user is registered without a country, so sign-in leads to the country screen.
        LoginTest.registerWithoutCountry("country-1", "Cy Country");
        Intent next = LoginTest.signIn("country-1", "Cy Country");
        assertEquals(PelveNorCountryCodeActivity.class.getName(), next.getComponent().getClassName());
        PelveNorCountryCodeActivity screen = start(PelveNorCountryCodeActivity.class, next);
        Spinner countries = screen.findViewById(R.id.spn_country);
        for (int i = 0; i < countries.getCount(); i++) {
            TextView name = countries.getAdapter().getView(i, null, countries).findViewById(R.id.ftv_name);
            if (name.getText().toString().equals("United States")) countries.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(PelveNorMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Choosing "United States" stores the code "US" in the login data.
        assertTrue(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey).contains("\"country_code\":\"US\""));
        // the login type stored at sign-in stays: the login screen passes none to this screen
        assertEquals("2", AppUtils.getStringPref(app(), PrefKeys.loginTypeKey));
    }

    @Test
    public void aStoredLoginWithNoCountryCodeAtAllAsksForOne() {
        // The login data has no country_code key at all, not just an empty one.
        AppUtils.putStringPref(app(), PrefKeys.dataLoginKey, "{\"status\":1,\"data\":{\"id\":\"1\"}}");
        PelveNorCountryCodeActivity screen = start(PelveNorCountryCodeActivity.class, new Intent());
        // The country picker must still show.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.spn_country).getVisibility());
    }
}
