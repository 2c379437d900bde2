package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Covers the referral form: a good sign-up, a code the server refuses, and the form's own field
 * checks.
 */
public class ReferralTest extends AppTestBase {
    @Test
    public void validFormRegistersTheUserAndOpensMain() throws Exception {
        // signUp returns the intent the form started, and a valid form must lead to the main
        // screen.
        Intent next = signUp("ref-1", "Ria Ref", "India", "9876543210");
        assertEquals(PelveNorMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedReferralCodeShowsTheServersMessage() throws Exception {
        PelveNorReferralActivity referral = referralForm("ref-3", "Rex Refused", "India", "9876543211");
        ((EditText) referral.findViewById(R.id.et_referral)).setText("NOSUCHCODE");
        referral.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> LoginTest.dialogText().contains("Invalid referral code"));
        // A refused code keeps the form open so the user can correct it.
        assertFalse(referral.isFinishing());
    }

    /**
     * Each field is made invalid in turn, the phone first and then the email, so each toast names
     * its own field.
     */
    @Test
    public void phoneThenEmailAreChecked() {
        PelveNorReferralActivity referral = start(PelveNorReferralActivity.class, new Intent(app(), PelveNorReferralActivity.class));
        ((EditText) referral.findViewById(R.id.et_mobile)).setText("phone");
        ((EditText) referral.findViewById(R.id.et_email)).setText("ref-2@example.com");
        referral.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter valid mobile", ShadowToast.getTextOfLatestToast());
        ((EditText) referral.findViewById(R.id.et_mobile)).setText("9876543210");
        ((EditText) referral.findViewById(R.id.et_email)).setText("not-an-email");
        referral.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter valid email", ShadowToast.getTextOfLatestToast());
        // The field checks refuse locally: no screen is started.
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }
}
