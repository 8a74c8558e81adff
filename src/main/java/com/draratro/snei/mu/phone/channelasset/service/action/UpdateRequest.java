package com.draratro.snei.mu.phone.channelasset.service.action;

import com.draratro.snei.mu.phone.fw.appbase.ActionParam;

import java.util.List;

/**
 * Internal usage only: assets to check and the current locale.
 */
public class UpdateRequest extends ActionParam {

    public final List list;
    public final String locale;

    public UpdateRequest(List list, String locale) {

        super();

        this.list = list;
        this.locale = locale;
    }
}
