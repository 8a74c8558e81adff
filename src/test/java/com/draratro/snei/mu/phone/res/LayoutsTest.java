package com.draratro.snei.mu.phone.res;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.draratro.snei.mu.phone.R;

/**
 * Every layout of R.layout inflates with the app's theme and lays out on the default screen (Robolectric's
 * w320dp h470dp, less the status and action bars); a screen's list gets room there for its rows, and a
 * list row is under 120dp tall (the art beside its texts); a player's title, and a list screen's title, kind of search,
 * query and count lie wholly on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflatesAndItsListsShowOnTheDefaultScreen() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.MUTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        StringBuilder faults = new StringBuilder();
        for (Field layout : R.layout.class.getFields()) {
            try {
                FrameLayout content = new FrameLayout(context);
                View root = inflater.inflate(layout.getInt(null), content, false);
                content.addView(root);
                content.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
                content.layout(0, 0, 320, 400);
                for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                    View child = ((ViewGroup) root).getChildAt(i);
                    if (child instanceof AbsListView && child.getHeight() == 0) {
                        faults.append(layout.getName()).append(": its list has no height\n");
                    }
                }
                // a list screen's title, kind of search, query and count (as the screen sets them), a player's title
                int[] texts = root.findViewById(R.id.listView) != null
                        ? new int[] {R.id.actionbar_title_txt, R.id.catlog_mylib, R.id.search_box, R.id.count}
                        : new int[] {R.id.ztext_track_title};
                for (int id : texts) {
                    View text = root.findViewById(id);
                    if (text instanceof TextView && text.getVisibility() == View.VISIBLE) {
                        ((TextView) text).setText("1 artists");
                        content.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
                        content.layout(0, 0, 320, 400);
                        Rect shown = new Rect();
                        if (!text.getGlobalVisibleRect(shown) || shown.width() != text.getWidth()
                                || shown.height() != text.getHeight()) {
                            faults.append(layout.getName()).append(": ").append(text.getResources()
                                    .getResourceEntryName(id)).append(" not wholly on the screen\n");
                        }
                    }
                }
                root.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
                String rows = "browser_viewitem_.*|browser_shuffle|.*list_item.*|.*_row_.*"
                        + "|browser_.+_search_common|browser_search_common_.+";
                if (layout.getName().matches(rows)
                        && root.getMeasuredHeight() > 120 * context.getResources().getDisplayMetrics().density) {
                    faults.append(layout.getName()).append(": a row ").append(root.getMeasuredHeight())
                            .append(" px tall\n");
                }
            } catch (RuntimeException e) {
                faults.append(layout.getName()).append(": ").append(e).append('\n');
            }
        }
        assertEquals("", faults.toString());
    }
}
