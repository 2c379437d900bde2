package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class ReferralTest extends AppTestBase {
    @Test
    public void validFormRegistersTheUserAndOpensMain() throws Exception {
        Intent next = signUp("ref-1", "Ria Ref", "India", "9876543210");
        assertEquals(PelveNorMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
