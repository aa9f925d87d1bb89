/*
 * A Gson-mapped EPG reply that wraps the epg_listings array.
 */
package com.norlabex.cat.dog.player.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel's EPG reply (get_short_epg or get_simple_data_table).
 */
public class ReplyEpg {
    /**
     * The field starts as an empty list, but Gson writes null into it when the JSON holds
     * "epg_listings": null, so callers still check for null.
     */
    public List<EpgListing> epg_listings = new ArrayList<>();

    public List<EpgListing> getEpg_listings() {
        return epg_listings;
    }
}
