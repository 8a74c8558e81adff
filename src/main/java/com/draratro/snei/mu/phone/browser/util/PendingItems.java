/*
 * Holds a private static list that starts empty when the class loads.
 */
package com.draratro.snei.mu.phone.browser.util;

import java.util.ArrayList;
import java.util.List;

public class PendingItems
{
    private static List items = new ArrayList();
    
    
}
