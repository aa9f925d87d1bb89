/*
 * A record of the last channel played, built in one constructor call and stored as JSON by the
 * preferences helper. When reading it back, Gson fills the public fields directly.
 */
package com.norlabex.cat.dog.player.model;

/**
 * The last channel played, saved in preferences: its URL, its row and category positions, its
 * logo and its stream id.
 */
public class SelectedChannel {
    public String url;
    /**
     * These are list positions, not ids, so they find the same channel again only while the lists
     * keep their order. stream_id identifies the stream itself.
     */
    public int posChannel;
    public int posCategoryLive;
    public String logo;
    public int stream_id;

    public SelectedChannel(String url, int posChannel, int posCategoryLive, String logo, int stream_id) {
        this.url = url;
        this.posChannel = posChannel;
        this.posCategoryLive = posCategoryLive;
        this.logo = logo;
        this.stream_id = stream_id;
    }

    public String getUrl() {
        return url;
    }

    public int getPosChannel() {
        return posChannel;
    }

    public int getPosCategoryLive() {
        return posCategoryLive;
    }

    public String getLogo() {
        return logo;
    }

    public int getStream_id() {
        return stream_id;
    }
}
