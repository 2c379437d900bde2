package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.model.ConfigResponse;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorShareAndEarnActivity;

import org.junit.Test;

public class ShareAndEarnTest extends AppTestBase {
    @Test
    public void configuredTextsShowAndShareSendsTheReferralCode() throws Exception {
        signUp("t5-share-1", "Sia Share", "India", "9876500005");
        // The code expected in the share text comes from the stored login of the user just signed
        // up.
        String code = new JsonParser().fromJson(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey), ConfigResponse.class).getData().getCode();
        PelveNorShareAndEarnActivity screen = start(PelveNorShareAndEarnActivity.class, new Intent());
        assertEquals(server.settings.get("SpinWinShareText"), ((TextView) screen.findViewById(R.id.tv_spin_win)).getText().toString());
        String refer = server.settings.get("ReferYourFriendShareText");
        assertEquals(refer, ((TextView) screen.findViewById(R.id.tv_refer_friend)).getText().toString());

        screen.findViewById(R.id.tv_share).performClick();
        // Sharing goes through a chooser that wraps a plain-text send intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // This checks the exact layout: the refer text, then " referral code:" and the code, then
        // the store link with a trailing space and two newlines. Any spacing change fails it.
        assertEquals(refer + "\n referral code:" + code + "\nhttps://play.google.com/store/apps/details?id=com.pelvenor.luck.by.spim \n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
