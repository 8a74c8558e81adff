/*
 * Media entry carrying enabled and visible flags held as strings, both "false" until set. It also
 * has a reader that fills the inherited extra field from a cursor column.
 */
package com.draratro.snei.mu.phone.browser.data;

import android.database.Cursor;

import com.draratro.snei.mu.phone.browser.util.CursorUtils;

public class CategoryFlagItem extends MediaItem {
   private static final long serialVersionUID = 1L;
   private String category = "<Category>";
   /**
    * Text, not boolean, so callers compare it against strings such as "false".
    */
   private String enabled = "false";
   private String visible = "false";

   public CategoryFlagItem(String name_) {
      super(name_);
   }

   public void readExtra(String columnTEXT, Cursor adapter) {
      extra = CursorUtils.getStringColumn(columnTEXT, adapter);
   }

   public void setEnabled(String e_) {
      enabled = e_;
   }

   public String getEnabled() {
      return enabled;
   }

   public void setVisible(String v_) {
      visible = v_;
   }

   public String getVisible() {
      return visible;
   }

}
