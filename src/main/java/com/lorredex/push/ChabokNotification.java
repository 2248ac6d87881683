/*
 * Holds what a shown notification needs: id, text, optional extras, sound, topic, track id and an
 * alert flag. The map constructor copies every map entry into a Bundle. The PushMessage
 * constructor calls the map constructor with no map, so extras stay null, and then copies the
 * track id, channel and sound from the message.
 */
package com.lorredex.push;

import android.os.Bundle;

import java.util.Map;

/**
 * A notification to show: built from an FCM data message (its fields become the extras) or from a
 * PushMessage that came over the realtime connection.
 */
public class ChabokNotification {

    private final String id;
    private final String text;
    private Bundle extras;
    private PushMessage message;
    private String trackId;
    private String topicName;
    private String sound;
    /**
     * Starts as true, and only setAlert changes it.
     */
    private boolean alert = true;

    public ChabokNotification(String id, String title, String text, int badge, Map<String, String> data) {
        this.id = id;
        this.text = text;
        if (data != null) {
            extras = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
            // Read from the same map, so a "sound" key ends up both in extras and in this field.
            sound = data.get("sound");
        }
    }

    public ChabokNotification(PushMessage message) {
        // The text is the alert text when it is non-empty, otherwise the body; for example, alert
        // "" with body "Hi" gives "Hi".
        this(message.getId(), message.getAlertTitle(), message.getAlertText() != null && message.getAlertText().length() > 0
                ? message.getAlertText() : message.getBody(), 0, null);
        // Sound is set here because the delegated call, given no map, left it null.
        this.message = message;
        this.trackId = message.getTrackId();
        this.topicName = message.getChannel();
        this.sound = message.getSound();
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public Bundle getExtras() {
        return extras;
    }

    public PushMessage getMessage() {
        return message;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }
}
