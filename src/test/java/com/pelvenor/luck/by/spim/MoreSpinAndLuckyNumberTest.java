package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorMoreSpinActivity;
import com.pelvenor.luck.by.spim.pelvenor.PelveNorSpinWheelChooseActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Earn Spin's video cards for 4, 10 and 15 spins, and the lucky-number wheel. */
public class MoreSpinAndLuckyNumberTest extends AppTestBase {
    private static String text(PelveNorSpinWheelChooseActivity wheel, int id) {
        return ((TextView) wheel.findViewById(id)).getText().toString();
    }

    @Test
    public void aWatchedVideoAddsTheSpinsOfTheCard() throws Exception {
        signUp("t4-more-1", "Mona More", "India", "9876543205");
        // Opens the 4-spin card; the task id is left empty.
        Intent intent = new Intent().putExtra("type", "4").putExtra(PrefKeys.taskIdKey, "");
        PelveNorMoreSpinActivity more = start(PelveNorMoreSpinActivity.class, intent);
        more.findViewById(R.id.btn_watch).performClick();
        waitFor(more::isFinishing);
        assertEquals("4 Spin added as video rewards.", ShadowToast.getTextOfLatestToast());
        PelveNorSpinWheelChooseActivity wheel = start(PelveNorSpinWheelChooseActivity.class, new Intent());
        // 10 starting spins + 4 from the video = 14.
        waitFor(() -> text(wheel, R.id.tv_total_remaining).equals("Spins: 14"));
    }

    @Test
    public void theWheelPaysWhenItStopsOnTheChosenNumber() throws Exception {
        // A wheel of one 10-coin slice: the random stop always hits the chosen number 1.
        String slices = server.settings.put("spin_wheel_coin_value_indian", "10");
        // put handed back the old slices, which are restored right after sign-up, so the one-slice
        // wheel has to be taken up at sign-up.
        try {
            signUp("t4-luck-1", "Lata Luck", "India", "9876543206");
        } finally {
            server.settings.put("spin_wheel_coin_value_indian", slices);
        }
        PelveNorSpinWheelChooseActivity wheel = start(PelveNorSpinWheelChooseActivity.class, new Intent());
        waitFor(() -> text(wheel, R.id.tv_total_remaining).equals("Spins: 10"));
        wheel.findViewById(R.id.ll_play).performClick();
        // Playing before a number is chosen only shows a toast.
        assertEquals("Choose your lucky number first", ShadowToast.getTextOfLatestToast());

        ((LinearLayout) wheel.findViewById(R.id.ll_numbers)).getChildAt(0).performClick();
        // With the first number, 1, now chosen, the wheel can be played.
        wheel.findViewById(R.id.ll_play).performClick();
        // Moves the looper clock far enough for the spin to come to a stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 10 spins − 1 played = 9.
        waitFor(() -> text(wheel, R.id.tv_total_remaining).equals("Spins: 9"));
        assertEquals("You won 10 Coins", text(wheel, R.id.tv_chosen));
        // The single 10-coin slice takes the balance from 0 to 10.
        waitFor(() -> text(wheel, R.id.tv_total_coin_balance).equals("Coins: 10"));
    }
}
