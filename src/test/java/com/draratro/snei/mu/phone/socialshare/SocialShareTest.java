package com.draratro.snei.mu.phone.socialshare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.startup.IntentLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sharing: the screens' share menus send a link to the item; a share link opened on the device comes to
 * SocialSharedIntentReceiver, which turns it into the app's own intent for the item (or its error screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialShareTest {

    @Test
    public void shareIntentSendsTheItemsLinkAsText() {
        Intent share = SocialShareLinks.getInstance().createShareIntent(ShareMode.DEEPLINK, "42",
                ShareType.SHARE_ARTIST, "Band");

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Band", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://share.example/goartist/42/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Opens the link as a browser does (VIEW, BROWSABLE): the manifest's filter takes it to the receiver. */
    private static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(SocialSharedIntentReceiver.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(view, 0).activityInfo.name);
        SocialSharedIntentReceiver receiver = Robolectric.buildActivity(SocialSharedIntentReceiver.class, view)
                .create().get();
        return shadowOf(receiver).getNextStartedActivity();
    }

    @Test
    public void openedLinkBrowsesToItsItemOrShowsTheShareError() {
        Intent album = open("munlimited://release/77?from=web");
        assertEquals("com.draratro.snei.mu.intent.action.BROWSE", album.getAction());
        assertEquals("album", album.getStringExtra("com.draratro.snei.mu.intent.extra.SUB_TYPE"));
        assertEquals("77", album.getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));

        Intent track = open("munlimited://track/9");
        assertEquals("com.draratro.snei.mu.intent.action.PLAY", track.getAction());
        assertEquals("9", track.getStringExtra("com.draratro.snei.mu.intent.extra.DATA"));

        assertEquals("com.draratro.snei.mu.intent.action.SOCIAL_SHARE_ERROR",
                open("munlimited://gogenre/rock").getAction());
    }

    /** The error action goes through the launcher and the start-up; the screen opened after it shows the error. */
    @Test
    @Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
    public void theShareErrorScreenOpensAfterTheStartUpAndShowsItsMessage() {
        Intent error = new Intent("com.draratro.snei.mu.intent.action.SOCIAL_SHARE_ERROR")
                .setClass(RuntimeEnvironment.getApplication(), IntentLaunchActivity.class);
        IntentLaunchActivity launcher = Robolectric.buildActivity(IntentLaunchActivity.class, error).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent after = shadowOf(launcher).getNextStartedActivity().getParcelableExtra("activity_after_startup");

        SocialShareErrorActivity screen = Robolectric.buildActivity(SocialShareErrorActivity.class, after).setup().get();
        TextView message = (TextView) screen.findViewById(R.id.social_share_error_txt);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(screen.getString(R.string.SOCIAL_SHARE_ERROR_TXT), message.getText().toString());
    }
}
