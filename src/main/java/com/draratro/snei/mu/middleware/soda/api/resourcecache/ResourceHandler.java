/*
 * Defines the client API of a resource cache. It offers byte, presence and file-path lookups,
 * keyed either by a URL or by four string keys, and each is qualified by an ImageType. It also has
 * calls to clear, flush and release. ImageType pairs each image variant with a fixed int code,
 * which is what implementations pass on.
 */
package com.draratro.snei.mu.middleware.soda.api.resourcecache;

public interface ResourceHandler {
   byte[] getBytes(String url);

   byte[] getBytesOfType(String url, ResourceHandler.ImageType type);

   byte[] getBytesByKey(String key1, String key2, String key3, String key4, ResourceHandler.ImageType type);

   void clear();

   boolean contains(String url, ResourceHandler.ImageType type);

   boolean containsByKey(String key1, String key2, String key3, String key4, ResourceHandler.ImageType type);

   String getPath(String url, ResourceHandler.ImageType type);

   String getPathByKey(String key1, String key2, String key3, String key4, ResourceHandler.ImageType type);

   void flush();

   void release();

   /**
    * The int codes are all distinct, so each code maps back to at most one constant.
    */
   public enum ImageType {
      LARGE(1),
      SMALL(2),
      EXTRASMALL(3),
      MEDIUM(4),
      EXTRALARGE(5),
      CHANNELICON_ASSET_MOBILE_MDPI(17),
      CHANNELICON_ASSET_MOBILE_HDPI(18),
      CHANNELICON_ASSET_TABLET(19),
      BACKGROUND_ASSET_MOBILE_MDPI(33),
      BACKGROUND_ASSET_MOBILE_HDPI(34),
      BACKGROUND_ASSET_TABLET(35),
      MYCH_ARITST_MDPI(49),
      MYCH_ARITST_HDPI(50),
      MYCH_ARITST_LDPI(51),
      MYCH_ARTIST_LARGE(52),
      MYCH_TRACK_MDPI(65),
      MYCH_TRACK_HDPI(66),
      MYCH_TRACK_LDPI(67),
      MYCH_TRACK_LARGE(68),
      MYCHANNEL_MDPI(97),
      MYCHANNEL_HDPI(98),
      MYCHANNEL_LDPI(99),
      MYCHANNEL_LARGE(100),
      /**
       * The constants are not declared in code order, since 81 and 82 come after 97 to 100, but
       * nothing depends on this order because fromValue scans every constant.
       */
      PLAYLIST_LARGE(81),
      PLAYLIST_SMALL(82);

      private int value;

      private ImageType(int value) {
         this.value = value;
      }

      public int getValue() {
         return this.value;
      }

      /**
       * Does a linear scan over values(). For example, fromValue(18) returns
       * CHANNELICON_ASSET_MOBILE_HDPI, while an unused code such as 6 returns null, which callers
       * must handle.
       */
      public static ResourceHandler.ImageType fromValue(int value) {
         ResourceHandler.ImageType[] types;
         int length = (types = values()).length;

         for(int i = 0; i < length; ++i) {
            ResourceHandler.ImageType type = types[i];
            if(type.getValue() == value) {
               return type;
            }
         }

         return null;
      }
   }
}
