package com.draratro.snei.mu.phone.somc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.startup.IntentLaunchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The system player's ordered "related info" broadcast, as it reaches the manifest's receiver: the app answers with
 * the description of its entry only when the broadcast names the app's IntentLaunchActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MUExtensionReceiverTest {

    private static final String NAME = "com.sonyericsson.media.infinite.EXTRA_ACTIVITY_NAME";
    private static final String DESCRIPTION = "com.sonyericsson.media.infinite.EXTRA_DESCRIPTION";

    /** Sends the ordered broadcast to the app's receiver as the system player does; returns the result extras. */
    private static Bundle ask(String activityName) {
        Application app = RuntimeEnvironment.getApplication();
        final List<Bundle> results = new ArrayList<Bundle>();
        Intent intent = new Intent("com.sonyericsson.media.infinite.ACTION_GET_CONTENT_INFO")
                .setClass(app, MUExtensionReceiver.class).putExtra(NAME, activityName);
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                results.add(getResultExtras(true));
            }
        }, null, Activity.RESULT_OK, null, null);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void answersWithTheDescriptionOnlyForItsLaunchActivity() {
        Bundle answer = ask(IntentLaunchActivity.class.getName());
        assertEquals("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/"
                + R.string.VIEW_RELATED_INFO_SERVICE_NAME_TXT, answer.getString(DESCRIPTION));

        assertNull(ask("com.example.OtherActivity").getString(DESCRIPTION));
    }
}
