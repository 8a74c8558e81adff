package com.draratro.snei.mu.phone.socialshare;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sharing: the screens' share menus send a link to the item. (A share link opened on the device: ExternalRequestsTest.)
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
}
