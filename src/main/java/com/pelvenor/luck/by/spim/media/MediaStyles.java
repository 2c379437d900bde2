package com.pelvenor.luck.by.spim.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.core.app.BundleCompat;
import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;
import androidx.media.R;

/**
 * Media styles for a Notification.
 * <p/>
 * Wraps
 * {@link Notification.MediaStyle}
 * and
 * {@link Notification.DecoratedMediaCustomViewStyle},
 * and builds equivalent layouts on older platform versions.
 */
public class MediaStyles {

    /**
     * Static holder for the style classes; it is never instantiated.
     */
    private MediaStyles() {
    }

    /**
     * Media style with action buttons and, before API 21, an optional cancel button.
     */
    public static class MediaStyle extends NotificationCompat.Style {

        /**
         * Attempt to infer the media session associated with this notification.
         * Returns null if no associated media session can be found.
         */
        public static MediaSessionCompat.Token getMediaSessionToken(Notification notif) {
            Bundle extras = NotificationCompat.getExtras(notif);
            if (extras != null) {
                // From API 21 the session extra holds a Parcelable token. Below 21 it holds only a
                // binder, so each branch reads a different form.
                if (Build.VERSION.SDK_INT >= 21) {
                    Parcelable tokenAsParcelable = extras.getParcelable(
                            NotificationCompat.EXTRA_MEDIA_SESSION);
                    if (tokenAsParcelable != null) {
                        return MediaSessionCompat.Token.fromToken(tokenAsParcelable);
                    }
                } else {
                    // Before API 21 the binder is written into a fresh Parcel, which is rewound to
                    // position 0 so the Token CREATOR reads it back from the start.
                    IBinder tokenAsBinder = BundleCompat.getBinder(extras, NotificationCompat.EXTRA_MEDIA_SESSION);
                    if (tokenAsBinder != null) {
                        Parcel tokenAsParcel = Parcel.obtain();
                        tokenAsParcel.writeStrongBinder(tokenAsBinder);
                        tokenAsParcel.setDataPosition(0);
                        MediaSessionCompat.Token token =
                                MediaSessionCompat.Token.CREATOR.createFromParcel(tokenAsParcel);
                        // The parcel goes back to the pool here and must not be touched after this
                        // point.
                        tokenAsParcel.recycle();
                        return token;
                    }
                }
            }
            return null;
        }

        /**
         * MAX_MEDIA_BUTTONS_IN_COMPACT caps the compact-view indices in generateContentView at 3.
         * MAX_MEDIA_BUTTONS caps the buttons in generateBigContentView at 5. For example, 7 actions
         * give 5 buttons there.
         */
        private static final int MAX_MEDIA_BUTTONS_IN_COMPACT = 3;
        private static final int MAX_MEDIA_BUTTONS = 5;

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builder) {
            // From API 21 the platform MediaStyle draws the views. Below 21 nothing is set here
            // unless the cancel button is requested.
            if (Build.VERSION.SDK_INT >= 21) {
                builder.getBuilder().setStyle(
                        applyMediaStyle(new Notification.MediaStyle()));
            } else if (showCancelButton) {
                // Before API 21 the cancel button's behavior is emulated by making the
                // notification ongoing.
                builder.getBuilder().setOngoing(true);
            }
        }

        @RequiresApi(21)
        Notification.MediaStyle applyMediaStyle(Notification.MediaStyle style) {
            // A null index array skips the call, so the platform keeps its own default for the
            // compact view.
            if (actionIndices != null) {
                style.setShowActionsInCompactView(actionIndices);
            }
            if (mediaSessionToken != null) {
                // The platform style accepts only a framework MediaSession.Token, so the value
                // from getToken() is cast to it.
                style.setMediaSession((MediaSession.Token) mediaSessionToken.getToken());
            }
            return style;
        }

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
            // Returning null from API 21 up leaves the content view to the platform style.
            if (Build.VERSION.SDK_INT >= 21) {
                return null;
            }
            return generateBigContentView();
        }

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 21) {
                return null;
            }
            return generateContentView();
        }

        int getLayoutId() {
            return R.layout.notification_template_media;
        }

        MediaSessionCompat.Token mediaSessionToken;
        int[] actionIndices = null;
        PendingIntent cancelIntent;
        boolean showCancelButton;

        public MediaStyle() {
        }

        /**
         * Creates the style and attaches it to the given builder.
         */
        public MediaStyle(NotificationCompat.Builder builder) {
            setBuilder(builder);
        }

        RemoteViews generateBigContentView() {
            // At most 5 buttons are added. getBigLayoutId picks the narrow layout for 3 or fewer.
            final int numActions = Math.min(mBuilder.mActions.size(), MAX_MEDIA_BUTTONS);
            RemoteViews bigContentView = applyStandardTemplate(
                    false,
                    getBigLayoutId(numActions),
                    false);
            // Clears whatever the template already holds in media_actions, so only the buttons
            // added below appear.
            bigContentView.removeAllViews(R.id.media_actions);

            if (numActions > 0) {
                for (int i = 0; i < numActions; i++) {
                    final RemoteViews button = createActionView(mBuilder.mActions.get(i));
                    bigContentView.addView(R.id.media_actions, button);
                }
            }

            // handle the cancel button
            if (showCancelButton) {
                bigContentView.setViewVisibility(R.id.cancel_action, View.VISIBLE);
                bigContentView.setInt(R.id.cancel_action, "setAlpha",
                        mBuilder.mContext.getResources().getInteger(
                                R.integer.cancel_button_image_alpha));
                bigContentView.setOnClickPendingIntent(R.id.cancel_action, cancelIntent);
            } else {
                bigContentView.setViewVisibility(R.id.cancel_action, View.GONE);
            }
            return bigContentView;
        }

        RemoteViews generateContentView() {
            RemoteViews bigContentView = applyStandardTemplate(
                    false,
                    getLayoutId(),
                    true);
            final int numActions = mBuilder.mActions.size();
            // Only the first 3 indices are used. For example, {0, 2, 4, 5} yields three buttons.
            final int numActionsInCompact = actionIndices == null
                    ? 0 : Math.min(actionIndices.length, MAX_MEDIA_BUTTONS_IN_COMPACT);
            bigContentView.removeAllViews(R.id.media_actions);
            if (numActionsInCompact > 0) {
                for (int i = 0; i < numActionsInCompact; i++) {
                    // Throws once the loop position reaches the action count. For example, 2
                    // actions and 3 indices fail at i = 2 with "max 1".
                    if (i >= numActions) {
                        throw new IllegalArgumentException(String.format(
                                "setShowActionsInCompactView: action %d out of bounds (max %d)",
                                i, numActions - 1));
                    }
                    final NotificationCompat.Action action = mBuilder.mActions.get(actionIndices[i]);
                    final RemoteViews button = createActionView(action);
                    bigContentView.addView(R.id.media_actions, button);
                }
            }

            // handle the cancel button
            if (showCancelButton) {
                // end_padder and cancel_action are always toggled opposite to each other.
                bigContentView.setViewVisibility(R.id.end_padder, View.GONE);
                bigContentView.setViewVisibility(R.id.cancel_action, View.VISIBLE);
                bigContentView.setOnClickPendingIntent(R.id.cancel_action, cancelIntent);
                bigContentView.setInt(R.id.cancel_action, "setAlpha",
                        mBuilder.mContext.getResources().getInteger(
                                R.integer.cancel_button_image_alpha));
            } else {
                bigContentView.setViewVisibility(R.id.end_padder, View.VISIBLE);
                bigContentView.setViewVisibility(R.id.cancel_action, View.GONE);
            }
            return bigContentView;
        }

        /**
         * Request up to 3 actions (by index in the order of addition) to be shown in the compact
         * notification view.
         *
         * @param actions the indices of the actions to show in the compact notification view
         */
        public MediaStyle setActionsInCompactView(int... actions) {
            // The varargs array is stored by reference and not checked here. Indices are checked
            // only in generateContentView, below API 21.
            actionIndices = actions;
            return this;
        }

        /**
         * Sets the meta data for the session.
         *
         * @param token a token for a {@link MediaSession}
         */
        public MediaStyle setMediaSession(MediaSessionCompat.Token token) {
            mediaSessionToken = token;
            return this;
        }

        /**
         * Ignored on API 21 and above. Otherwise, if set, a cancel button is shown. Use
         * {@link #setCancelButtonIntent(PendingIntent)} to set what the button does.
         *
         * @param show true to show a cancel button on prior APIs, false otherwise
         */
        public MediaStyle setShowCancelButton(boolean show) {
            // From API 21 the flag stays false, so apply never makes the notification ongoing.
            if (Build.VERSION.SDK_INT < 21) {
                showCancelButton = show;
            }
            return this;
        }

        /**
         * Sets the pending intent to be sent when the cancel button is pressed. Only used on APIs
         * prior to Lollipop.
         */
        public MediaStyle setCancelButtonIntent(PendingIntent pendingIntent) {
            // May be null. It is attached only when showCancelButton is true.
            cancelIntent = pendingIntent;
            return this;
        }

        private RemoteViews createActionView(NotificationCompat.Action action) {
            // An action without a pending intent still shows its icon but gets no click handler.
            boolean tombstone = (action.getActionIntent() == null);
            RemoteViews button = new RemoteViews(mBuilder.mContext.getPackageName(),
                    R.layout.notification_media_action);
            button.setImageViewResource(R.id.action0, action.getIcon());
            if (!tombstone) {
                button.setOnClickPendingIntent(R.id.action0, action.getActionIntent());
            }
            // RemoteViews.setContentDescription exists only from API 15.
            if (Build.VERSION.SDK_INT >= 15) {
                button.setContentDescription(R.id.action0, action.getTitle());
            }
            return button;
        }

        int getBigLayoutId(int actionCount) {
            // 3 or fewer actions use the narrow layout; 4 or 5 use the wide one.
            return actionCount <= 3
                    ? R.layout.notification_template_big_media_narrow
                    : R.layout.notification_template_big_media;
        }
    }

    /**
     * Variant that draws the builder's custom views inside the media template. From API 24 it uses
     * the platform DecoratedMediaCustomViewStyle.
     */
    public static class DecoratedMediaStyle extends MediaStyle {

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public void apply(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                builder.getBuilder().setStyle(
                        applyMediaStyle(new Notification.DecoratedMediaCustomViewStyle()));
            } else {
                // Below API 24 this falls back to MediaStyle: plain Notification.MediaStyle on
                // 21–23, or the ongoing flag below 21.
                super.apply(builder);
            }
        }

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeBigContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                return null;
            }
            // Prefers mBuilder.getBigContentView() and falls back to mBuilder.getContentView(). Null
            // from both returns null, with no view built.
            RemoteViews bigContentView = mBuilder.getBigContentView() != null
                    ? mBuilder.getBigContentView() : mBuilder.getContentView();
            if (bigContentView == null) {
                return null;
            }

            RemoteViews remoteViews = generateBigContentView();
            buildIntoRemoteViews(remoteViews, bigContentView);
            if (Build.VERSION.SDK_INT >= 21) {
                applyBackgroundColor(remoteViews);
            }
            return remoteViews;
        }

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                return null;
            }
            RemoteViews bigContentView = mBuilder.getContentView();
            boolean validRemoteViews = bigContentView != null;
            if (Build.VERSION.SDK_INT >= 21) {
                // On API 21–23, when neither getContentView() nor getBigContentView() is set, null is
                // returned. Otherwise getContentView() views are added only when present.
                if (!validRemoteViews && mBuilder.getBigContentView() == null) {
                    return null;
                }
                RemoteViews remoteViews = generateContentView();
                if (validRemoteViews) {
                    buildIntoRemoteViews(remoteViews, mBuilder.getContentView());
                }
                applyBackgroundColor(remoteViews);
                return remoteViews;
            } else {
                // generateContentView runs before the getContentView() check, so its out-of-bounds exception can
                // occur even on the path that returns null.
                RemoteViews remoteViews = generateContentView();
                if (validRemoteViews) {
                    buildIntoRemoteViews(remoteViews, mBuilder.getContentView());
                    return remoteViews;
                } else {
                    return null;
                }
            }
        }

        @Override
        int getLayoutId() {
            // The custom layout is chosen only when getContentView() is non-null.
            return mBuilder.getContentView() != null
                    ? R.layout.notification_template_media_custom
                    : super.getLayoutId();
        }

        /** @hide */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        @Override
        public RemoteViews makeHeadsUpContentView(NotificationBuilderWithBuilderAccessor builder) {
            if (Build.VERSION.SDK_INT >= 24) {
                return null;
            }
            // Prefers mBuilder.getHeadsUpContentView() and falls back to mBuilder.getContentView().
            // Null from both returns null.
            final RemoteViews headsUp = mBuilder.getHeadsUpContentView() != null
                    ? mBuilder.getHeadsUpContentView() : mBuilder.getContentView();
            if (headsUp == null) {
                return null;
            }

            RemoteViews remoteViews = generateBigContentView();
            buildIntoRemoteViews(remoteViews, headsUp);
            if (Build.VERSION.SDK_INT >= 21) {
                applyBackgroundColor(remoteViews);
            }
            return remoteViews;
        }

        @Override
        int getBigLayoutId(int actionCount) {
            return actionCount <= 3
                    ? R.layout.notification_template_big_media_narrow_custom
                    : R.layout.notification_template_big_media_custom;
        }

        private void applyBackgroundColor(RemoteViews result) {
            // A color of 0 means unset and falls back to the default resource, so 0 itself can
            // never be applied.
            int backgroundColor = mBuilder.getColor() != 0
                    ? mBuilder.getColor()
                    : mBuilder.mContext.getResources().getColor(R.color.notification_material_background_media_default_color);
            result.setInt(R.id.status_bar_latest_event_content, "setBackgroundColor", backgroundColor);
        }
    }
}
