package com.pelvenor.luck.by.spim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvenor.luck.by.spim.json.JsonParser;
import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchListActivity;
import com.pelvenor.luck.by.spim.luckbyspinscratchbox.PelveNorScratchOpenActivity;
import com.pelvenor.luck.by.spim.luckbyspinutils.AppUtils;
import com.pelvenor.luck.by.spim.luckbyspinutils.PrefKeys;
import com.pelvenor.luck.by.spim.model.ConfigResponse;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A new user gets six boxes. Each claim removes one from the list the main screen sends, and after
 * the last one the list shows a wait.
 */
public class ScratchBoxTest extends AppTestBase {
    @Test
    public void openedBoxesAreClaimedSingleAndDouble() throws Exception {
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t5-box-1", "Bo Box", "India", "9876500002"));
        Intent list = boxList(main);
        JSONArray boxes = new JSONArray(list.getStringExtra("box_data"));
        // Every new user starts with six boxes.
        assertEquals(6, boxes.length());

        // Collect: the box's coins.
        int coin = boxes.getJSONObject(0).getInt("box_coin");
        Dialog offer = scratch(list, 0);
        assertEquals("You won " + coin + " Coins", text(offer, R.id.tv_cong));
        offer.findViewById(R.id.btn_close).performClick();
        // Closing the offer claims the plain amount. The follow-up dialog repeats the same coin
        // count.
        assertEquals("You won " + coin + " Coins", text(nextDialog(offer, R.id.tv_morespin), R.id.tv_cong));
        int claimed = coin;

        // Double: the rewarded video plays, then twice the box's coins are claimed.
        list = boxList(main);
        boxes = new JSONArray(list.getStringExtra("box_data"));
        // The list is fetched again from the main screen, and the claimed box is gone, leaving
        // five.
        assertEquals(5, boxes.length());
        // Index 1 is used so the doubled amount must match the box at that position, not the first
        // one.
        coin = boxes.getJSONObject(1).getInt("box_coin");
        offer = scratch(list, 1);
        offer.findViewById(R.id.imgv_double).performClick();
        assertEquals("You won " + 2 * coin + " Coins", text(nextDialog(offer, R.id.tv_morespin), R.id.tv_cong));
        assertEquals(4, new JSONArray(boxList(main).getStringExtra("box_data")).length());
        // The server total is the sum of both claims, for example 20 + 2 × 15 = 50.
        assertEquals("" + (claimed + 2 * coin), serverCoins());
    }

    @Test
    public void afterTheLastBoxTheListCountsDownToNewBoxes() throws Exception {
        PelveNorMainActivity main = start(PelveNorMainActivity.class, signUp("t5-box-2", "Bea Box", "India", "9876500006"));
        // All six boxes are claimed one by one, each from a freshly fetched list.
        for (int left = 6; left > 0; left--) {
            Dialog offer = scratch(boxList(main), 0);
            offer.findViewById(R.id.btn_close).performClick();
            nextDialog(offer, R.id.tv_morespin);
        }
        // an empty box array lists none of the boxes an earlier launch showed
        PelveNorScratchListActivity none = start(PelveNorScratchListActivity.class, new Intent()
                .putExtra("min_wait", "0").putExtra("box_data", "[]").putExtra("user_box_id", ""));
        assertNull(((RecyclerView) none.findViewById(R.id.recycler_view)).getAdapter());
        Intent wait = boxList(main);
        // min_wait is in minutes: "60" shows as 01:00:00 and then counts down.
        assertEquals("60", wait.getStringExtra("min_wait"));
        PelveNorScratchListActivity screen = start(PelveNorScratchListActivity.class, wait);
        TextView timer = screen.findViewById(R.id.ct_timer);
        // A second may pass before the first tick, so 01:00:00 and 00:59:5x are both accepted.
        assertTrue(timer.getText().toString(), timer.getText().toString().matches("00:59:5\\d|01:00:00"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_button).getVisibility());
        // After the full hour the timer shows the button label, and a click closes the list.
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        assertEquals("Get Scratch Card", timer.getText().toString());
        screen.findViewById(R.id.rl_button).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The coin balance the server gives when the app starts again and refreshes its stored login. */
    static String serverCoins() {
        // Starting the splash again refreshes the stored login from the server. Its next screen is
        // taken here so a caller's later nextStarted sees only newer ones.
        Robolectric.buildActivity(PelveNorSplashActivity.class).setup();
        nextStarted();
        return new JsonParser().fromJson(AppUtils.getStringPref(app(), PrefKeys.dataLoginKey), ConfigResponse.class).getData().getTotalCoinBalance();
    }

    private static Intent boxList(PelveNorMainActivity main) {
        main.findViewById(R.id.card_scracth_box).performClick();
        return nextStarted();
    }

    /** Opens the box at the position from the list screen, scratches its card clean and returns the offer dialog. */
    private static Dialog scratch(Intent list, int position) {
        PelveNorScratchListActivity screen = start(PelveNorScratchListActivity.class, list);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for rows not laid out, so only positions in
        // the first visible rows can be used.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_main).performClick();
        PelveNorScratchOpenActivity open = start(PelveNorScratchOpenActivity.class, nextStarted());
        scratchClean(open.findViewById(R.id.scratchTextView));
        // A null "before" accepts any dialog, and the offer is the first one holding the double
        // button.
        return nextDialog(null, R.id.imgv_double);
    }

    /** Strokes a finger across the whole card, row by row, as a user scratches it clean. */
    static void scratchClean(View card) {
        // Rows are 10 px apart and include y equal to the height. A 100 px card gets 11 strokes,
        // at y = 0, 10 … 100.
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= card.getHeight(); y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
        }
    }

    /** The dialog shown after the given one that holds a view with the id. */
    static Dialog nextDialog(Dialog before, int id) {
        // A dialog already returned is passed as "before" so the same one is never returned again,
        // even if it still holds the id.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
