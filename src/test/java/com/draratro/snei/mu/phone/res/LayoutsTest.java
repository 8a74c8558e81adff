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
 * list row is under 120dp tall (the art beside its texts); a player's title lies on the screen.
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
                View title = root.findViewById(R.id.ztext_track_title);
                if (title != null) {
                    Rect shown = new Rect(0, 0, title.getWidth(), title.getHeight());
                    content.offsetDescendantRectToMyCoords(title, shown);
                    if (!new Rect(0, 0, 320, 400).contains(shown)) {
                        faults.append(layout.getName()).append(": the title at ").append(shown).append(" off screen\n");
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
