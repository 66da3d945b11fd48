package com.c3733.sdk.core.bean;

import com.c3733.sdk.core.util.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One day's play time, kept in the file cache: seconds played per sub-account id and per user
 * key. A new record belongs to today.
 */
public class PlayTimeStats implements Serializable {
    private static final long serialVersionUID = 1L;

    public String date = DateUtils.today();
    public Map subAccountDurations = new HashMap();
    public Map userDurations = new HashMap();
}
