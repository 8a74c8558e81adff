package com.draratro.snei.mu.phone.fw.appbase;

import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem;
import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem.LibraryObject;
import com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem.ObjectType;

/**
 * LibraryRequest.
 */
public class LibraryRequest extends ActionParam {

    /**
     * Constructor.
     *
     * @param objGuid  GUID of the object to add.
     * @param isMedia  Is the {@code objGuid} is a media object.
     * @param objType  The enum value of {@link ObjectType}.
     *
     * @see com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem#addObject(LibraryObject)
     */
    public LibraryRequest(String objGuid, boolean isMedia, ObjectType objType) {
        // Uses a new default ContentRef when the caller supplies none.
        this(objGuid, isMedia, objType, new ContentRef());
    }

    /**
     * Constructor.
     *
     * @param objGuid  GUID of the object to add.
     * @param isMedia  Is the {@code objGuid} is a media object.
     * @param objType  The enum value of {@link ObjectType}.
     * @param contentRef  A {@link ContentRef} object.
     *
     * @see com.draratro.snei.mu.middleware.soda.api.event.LibraryActionItem#addObject(LibraryObject)
     */
    public LibraryRequest(String objGuid, boolean isMedia, ObjectType objType, ContentRef contentRef) {
        // All three references are checked before anything is built. isMedia is primitive and
        // needs no check.
        if (objGuid == null || objType == null || contentRef == null) {
            throw new IllegalArgumentException("argument(s) null");
        }
        LibraryActionItem act = new LibraryActionItem();
        // The inner LibraryObject needs its enclosing item, so exactly one object is added per
        // request.
        act.addObject(act.new LibraryObject(objGuid, objType, isMedia));
        // actionItem and contentRef are fields inherited from ActionParam.
        this.actionItem = act;
        this.contentRef = contentRef;
    }
}
