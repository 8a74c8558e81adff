package com.draratro.snei.mu.phone.fw.appbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.util.ErrorBroadcaster;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A background error as the app reports it: ErrorBroadcaster's broadcast reaches BackgroundErrorReceiver (declared in
 * the manifest), which leaves a sticky broadcast; the next base screen to come to the front takes it up
 * (StickyErrorReceiver) and opens HandleErrorActivity, which shows the dialog of the error's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
public class ErrorPipelineTest {

    private DeviceHost host;

    @Before
    public void setUp() throws Exception {
        host = DeviceHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void backgroundErrorShowsItsDialogOnTheNextScreen() {
        ErrorBroadcaster.sendErrorBroadcast(host.app(), 4109, false);
        host.pump();

        host.app().startActivity(new Intent(host.app(), SolsMusicBaseActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.pump();

        assertEquals(HandleErrorActivity.class, host.current().getClass());
        Dialog dialog = shadowOf(host.current()).getDialogById(4109);
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
