package com.draratro.snei.mu.phone.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.browser.BrowserTests;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.mu.phone.host.DeviceHost;
import com.draratro.snei.mu.phone.host.DeviceInstrumentation;
import com.draratro.snei.mu.phone.util.ScreenIntentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The search's history and its result lists. The history: a search the search box hands to the search tab host is offered back as a suggestion (the
 * manifest's suggestion provider, as the search box queries it); the settings' "Clear search history" and its OK
 * clear it, with the app's message. A search that matches nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QriocityMusicApplication.class, shadows = DeviceInstrumentation.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SearchScreensTest {

    /** The suggestions the search box gets for what the user has typed so far. */
    private static List<String> suggestions(Application app, String typed) {
        Uri uri = Uri.parse("content://com.draratro.snei.mu.phone.browser.data.SearchSuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> texts = new ArrayList<String>();
        try (Cursor cursor = app.getContentResolver().query(uri, null, " ?", new String[] {typed}, null)) {
            while (cursor.moveToNext()) {
                texts.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }
        return texts;
    }

    @Test
    public void aSearchIsSuggestedAgainUntilTheSettingsClearTheHistory() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            Application app = host.app();
            BrowserTests.signIn(host.musicApi());
            app.startActivity(new Intent(Intent.ACTION_SEARCH).setClass(app, ActivityTabSearchCommon.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(SearchManager.QUERY, "Paper Lanterns"));
            host.pump();
            List<String> offered = suggestions(app, "Pap");
            assertEquals(1, offered.size());
            assertEquals("Paper Lanterns", offered.get(0));

            app.startActivity(ScreenIntentHelper.settingsIntent(app).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            host.pump();
            ListView list = ((PreferenceActivity) host.current()).getListView();
            String row = app.getString(R.string.OPTIONS_CLEAR_HISTORY);
            int position = 0;
            while (!row.equals(((Preference) list.getAdapter().getItem(position)).getKey())) {
                position++;
            }
            list.performItemClick(null, position, position);
            host.pump();
            host.click(app.getString(R.string.OK_BUTTON_TXT));

            assertEquals(app.getString(R.string.FB_CLEARED_ALL_SEARCH_HISTORY_TXT), ShadowToast.getTextOfLatestToast());
            assertTrue(suggestions(app, "Pap").isEmpty());
        } finally {
            host.stop();
        }
    }

    /** A name the catalogue lacks: the artist tab (built with the extras its group copies from the tab host) says so. */
    @Test
    public void aSearchWithoutAMatchSaysSo() throws Exception {
        DeviceHost host = DeviceHost.start();
        try {
            Application app = host.app();
            BrowserTests.signIn(host.musicApi());
            app.startActivity(new Intent(Intent.ACTION_SEARCH).setClass(app, ActivityTabSearchCommon.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(SearchManager.QUERY, "Quiet Nobody"));
            host.pump();
            app.startActivity(new Intent(app, ActivitySearchArtist.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtras(host.current().getIntent().getExtras()));
            host.pump();
            assertTrue(host.describe(), host.describe().contains(app.getString(R.string.LST_NO_ARTIST_TXT)));
        } finally {
            host.stop();
        }
    }
}
