/*
 * Session message handler that CoreApi installs during init; it keeps the core and a
 * pending-activities list that starts empty.
 */
package com.c3733.sdk.core;

import com.c3733.sdk.core.session.MessageHandler;

import java.util.ArrayList;
import java.util.List;

final class ActivityStateCallback implements MessageHandler{
    private List pendingActivities;
    private CoreApi core;
    ActivityStateCallback(CoreApi core){
        this.core = core;
        pendingActivities = new ArrayList();
    }
}
