/*
 * A Gson-mapped programme entry whose fields keep the panel's JSON names. Everything except
 * has_archive stays a string, so callers parse the times themselves.
 */
package com.norlabex.cat.dog.player.model;

/**
 * One programme of an EPG reply. Times are as the panel sends them: start and end as
 * "yyyy-MM-dd HH:mm:ss", the timestamps as Unix seconds.
 */
public class EpgListing {
    public String title;
    public String start;
    public String end;
    /**
     * Both timestamps are strings of seconds. After parsing, multiply by 1000 to get the
     * milliseconds Java date APIs expect.
     */
    public String start_timestamp;
    public String stop_timestamp;
    public int has_archive;

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    /**
     * 1 when the programme can be watched again (catch-up); 0 in the short EPG.
     */
    public int getHas_archive() {
        return has_archive;
    }
}
