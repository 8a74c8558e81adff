/*
 * Writes the query parts of an ActionParam to the debug log, one line each for URI, projection,
 * selection, selection arguments and sort order. Each line starts with a bracketed tag holding the
 * object's simple class name and goes through logMessage, which adds a fixed browser marker.
 * logObject is the public entry point.
 */
package com.draratro.snei.mu.phone.browser.util;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.phone.browser.activity.ActivityBrowserBase;
import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

public class BrowserLog
{
    private static void logQuery(ActionParam param)
    {
        String tag = tag(param);
        logMessage(tag + "URI = " + param.getUri());

        // Array entries are joined with a trailing space, so {"title", "id"} logs "title id ". A
        // null array logs nothing after the label.
        String projectionStr = "";
        String[] projection = param.getProjection();
        if (projection != null)
        {
            for (String str : projection)
            {
                projectionStr += str + " ";
            }
        }
        logMessage(tag + "Projection = " + projectionStr);
        logMessage(tag + "Selection = " + param.getSelection());

        String selectionArgsStr = "";
        String[] selectionArgs = param.getSelectionArgs();
        if (selectionArgs != null)
        {
            for (String arg : selectionArgs)
            {
                selectionArgsStr += arg + " ";
            }
        }
        logMessage(tag + "SelectionArgs = " + selectionArgsStr);
        logMessage(tag + "SortOrder = " + param.getSortOrder());
    }

    public static void logObject(Object obj)
    {
        // Null and any object that is not an ActionParam are ignored without logging.
        if (obj instanceof ActionParam)
        {
            logQuery((ActionParam) obj);
        }

    }


    public static void logMessage(String message) {
        Logger.debug(" ======= [Browser]" + message);
    }

    public static String tag(Object obj) {
        return "[" + ActivityBrowserBase.getSimpleClassName(obj.getClass()) + "]";
    }
}
