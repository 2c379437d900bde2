package com.pelvenor.luck.by.spim.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelvenor.luck.by.spim.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaStylesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final MediaSessionCompat session = new MediaSessionCompat(ctx, "player");
    /**
     * On Android 12 and later, an app targeting those versions must give every PendingIntent a
     * mutability flag.
     */
    private final PendingIntent stop = PendingIntent.getBroadcast(ctx, 0, new Intent("stop"),
            PendingIntent.FLAG_IMMUTABLE);

    /**
     * JUnit makes a new instance, and so a new media session, for each test method, so each test's
     * session is released after it.
     */
    @After
    public void release() {
        session.release();
    }

    /**
     * The actions are added in the order Previous, Pause, Next, so compact view indices 0, 1 and 2
     * refer to them in that order.
     */
    private NotificationCompat.Builder player() {
        return new NotificationCompat.Builder(ctx, "media")
                .setSmallIcon(android.R.drawable.ic_media_play)
                .addAction(android.R.drawable.ic_media_previous, "Previous", stop)
                .addAction(android.R.drawable.ic_media_pause, "Pause", stop)
                .addAction(android.R.drawable.ic_media_next, "Next", stop);
    }

    @Test
    public void mediaStyleCarriesCompactActionsAndSessionToken() {
        Notification n = player().setStyle(new MediaStyles.MediaStyle()
                .setActionsInCompactView(1, 2)
                .setMediaSession(session.getSessionToken())
                .setShowCancelButton(true)
                .setCancelButtonIntent(stop)).build();

        // The template extra names the framework style class, which shows that the compat style
        // was turned into the platform MediaStyle.
        assertEquals(Notification.MediaStyle.class.getName(), n.extras.getString(Notification.EXTRA_TEMPLATE));
        assertArrayEquals(new int[]{1, 2}, n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
        assertEquals(3, n.actions.length);
        assertEquals(session.getSessionToken(), MediaStyles.MediaStyle.getMediaSessionToken(n));
        // the cancel button (and the ongoing flag standing in for it) is only for API < 21
        assertEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void decoratedStyleKeepsTheCustomViewInTheMediaTemplate() {
        RemoteViews custom = new RemoteViews(ctx.getPackageName(), R.layout.item_notification_pelvenor);
        Notification n = player().setCustomContentView(custom)
                .setStyle(new MediaStyles.DecoratedMediaStyle()
                        .setActionsInCompactView(0)
                        .setMediaSession(session.getSessionToken())).build();

        assertEquals(Notification.DecoratedMediaCustomViewStyle.class.getName(),
                n.extras.getString(Notification.EXTRA_TEMPLATE));
        // The layout id shows the decorated template kept the custom view instead of replacing it.
        assertEquals(R.layout.item_notification_pelvenor, n.contentView.getLayoutId());
    }
}
