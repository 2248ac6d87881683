/*
 * Abstract base that holds the id, channel and arrival time every message kind shares, with plain
 * getters and setters. A subclass can override getIntentType to be announced with a different
 * broadcast action.
 */
package com.lorredex.push;

/** What every message of the library carries: its id, its channel and when it arrived. */
public abstract class ChabokMessage {

    protected String id;
    protected String channel;
    /**
     * Stays zero until setReceivedAt is called, because nothing else in this class assigns it.
     */
    protected long receivedAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(long receivedAt) {
        this.receivedAt = receivedAt;
    }

    /** The broadcast action a received message of this kind is announced with. */
    public String getIntentType() {
        return "com.lorredex.push.client.EVENTRECEIVE";
    }
}
