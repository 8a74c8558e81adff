package com.draratro.snei.mu.phone.fw.appbase;

/**
 * Reference to content, identified by a key together with either a URI or a
 * label.
 * 
 */

public class ContentRef {
    String uri;
    String label;
    String key;

    /**
     * Package-private, so outside the package instances come from withUri or withLabel, each of
     * which sets exactly one of uri and label.
     */
    ContentRef() {
    }

    public static ContentRef withUri(String aKey, String aUri) {
        ContentRef ref = new ContentRef();
        ref.key = aKey;
        ref.uri = aUri;
        ref.label = null;
        return ref;
    }

    public static ContentRef withLabel(String aKey, String someLabel) {
        ContentRef ref = new ContentRef();
        ref.key = aKey;
        ref.uri = null;
        ref.label = someLabel;
        return ref;
    }

    
}
