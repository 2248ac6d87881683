/*
 * Models a received push message. fromJson parses a server JSON payload and a channel into a
 * PushMessage, and toJson writes a subset of its fields back to JSON. The instance and static
 * markAsRead and dismiss methods report seen and dismiss events through the shared AdpPushClient
 * singleton. Expiry is kept as an absolute millisecond time derived from createdAt and the
 * payload's ttl in seconds, and toJson turns it back into seconds. JSON errors in either direction
 * are rethrown as IllegalArgumentException.
 */
package com.lorredex.push;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage extends ChabokMessage {

    /**
     * Free-form payload from the "data" key; stays null when the key is missing or does not hold
     * an object.
     */
    private JSONObject data;
    public String body;
    private long createdAt;
    private boolean stateful = false;
    /**
     * Absolute expiry in milliseconds; 0 means no positive ttl was given.
     */
    private long expireAt;
    /**
     * senderId and sentId are the first and third segments of a three-part publishId, and stay
     * null otherwise.
     */
    private String senderId;
    private String sentId;
    private String trackId;
    private boolean live = false;
    /**
     * Defaults to true; fromJson sets it to the negation of the payload's "silent" flag, and
     * toJson writes silent only when it is false.
     */
    private boolean notify = true;

    private String sound;
    private JSONObject notification;
    /**
     * Filled from the notification's "body" key, or from "text" when body is absent.
     */
    private String alertText;
    private String alertTitle;

    private boolean useAsAlert = false;
    private boolean inApp=false;
    public PushMessage() {
    }
    /**
     * Requires "id" and "createdAt": getString and getLong throw JSONException when either is
     * missing, and that surfaces as IllegalArgumentException. receivedAt comes from the device
     * clock at parse time, not from the payload.
     */
    public static PushMessage fromJson(String json,String channel) {

        PushMessage pushMessage = new PushMessage();

        PushMessage msg;
        try {
            JSONObject msgJs = new JSONObject(json);
            msg = pushMessage;
            msg.setChannel(channel);
            msg.setId(msgJs.getString("id"));
            if(msgJs.has("trackId"))
                msg.setTrackId(msgJs.getString("trackId"));

            msg.setCreatedAt(msgJs.getLong("createdAt"));
            msg.setReceivedAt(System.currentTimeMillis());
            msg.setBody(msgJs.optString("content"));
            msg.setData(msgJs.optJSONObject("data"));
            // ttl is in seconds; e.g. createdAt 1000000 with ttl 60 gives expireAt 1000000 + 60000
            // = 1060000. A zero, negative or missing ttl leaves expireAt at 0.
            long seconds = msgJs.optLong("ttl",0);
            if(seconds>0){
                msg.setExpireAt(msg.getCreatedAt()+(seconds*1000L));
            }
            msg.setInApp(msgJs.optBoolean("inApp"));
            msg.setLive(msgJs.optBoolean("live"));
            msg.setNotify(!msgJs.optBoolean("silent",false));
            msg.setStateful(msgJs.optBoolean("stateful"));

            // publishId has the form sender/x/sent
            String publishId = msgJs.optString("publishId");
            if(publishId!=null){
                String[] split = publishId.split("/");
                // Only an exact three-part split sets the IDs: "s/x/t" yields senderId "s" and
                // sentId "t", while a missing publishId (optString gives an empty string) splits
                // into one part and sets neither.
                if(split.length==3){
                    msg.setSenderId(split[0]);
                    msg.setSentId(split[2]);
                }
            }
            JSONObject notification = msgJs.optJSONObject("notification");
            if(notification!=null){
                msg.setNotification(notification);
                // optString returns an empty string for missing keys, so title, text and sound
                // become "" rather than null when the notification object lacks them.
                msg.setAlertTitle(notification.optString("title"));
                msg.setAlertText(notification.optString("text"));
                // Runs after the text line so "body" wins when both keys exist; the default
                // argument keeps the text value otherwise.
                msg.setAlertText(notification.optString("body", msg.getAlertText()));
                msg.setSound(notification.optString("sound"));
            }


            return msg;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid Json "+e.getMessage());
        }


    }
    /**
     * Delegates to the static overload with this message's id.
     */
    public void markAsRead(){
        markAsRead(id);
    }

    /**
     * Writes id, createdAt and only those optional fields that are set; channel, live, senderId,
     * sentId and sound are not written. alertText goes to a top-level "alertText" key, and only
     * alertTitle goes inside a "notification" object.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id",id);
            jsonObject.put("createdAt",createdAt);
            if(body!=null)
                jsonObject.put("content",body);
            if(expireAt>0){
                // Reverses fromJson's ttl: (1060000 - 1000000) / 1000 = 60 seconds; integer
                // division drops any sub-second remainder.
                jsonObject.put("ttl",(getExpireAt() - getCreatedAt()) /1000L);
            }
            if(inApp){
                jsonObject.put("inApp",true);
            }
            if(!notify){
                jsonObject.put("silent",true);
            }
            if(stateful){
                jsonObject.put("stateful",true);
            }
            if(useAsAlert){
                jsonObject.put("useAsAlert",true);
            }
            if(alertText !=null){
                jsonObject.put("alertText", alertText);
            }
            if(alertTitle !=null){
                JSONObject notification = new JSONObject();
                notification.put("title", alertTitle);
                jsonObject.put("notification", notification);
            }
            if(data !=null){
                jsonObject.put("data",data);
            }
            if(trackId !=null){
                jsonObject.put("trackId",trackId);
            }
            return jsonObject.toString();

        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid Json "+e.getMessage());
        }
    }
    @Override
    public String toString() {
        // Summarizes id, createdAt, channel, inApp, stateful and data; other fields are left out.
        return "PushMessage{" +
                "id='" + id + '\'' +
                ", createdAt=" + createdAt +
                ", channel='" + channel + '\'' +
                ", inapp='" + inApp + '\'' +
                ", stateful='" + stateful + '\'' +
                ", data='" + (data != null ? data.toString() : "null") + '\'' +
                '}';
    }
    /**
     * Marks a message as read by publishing a <code>seen</code> event.*/
    public static void markAsRead(String id) {
        AdpPushClient.get().publishMessageEvent("seen", id);
    }

    /**
     * Publishes a <code>dismiss</code> event for the given message.*/
    public static void messageDismissed(String id) {
        AdpPushClient.get().publishMessageEvent("dismiss", id);
    }
    /**
     * Publishes a <code>dismiss</code> event for this message.
     * */
    public void dismiss() {
        messageDismissed(id);
    }
    public String getAlertText() {
        return alertText;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getBody() {
        return body;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public JSONObject getData() {
        return data;
    }

    public long getExpireAt() {
        return expireAt;
    }

    @Override
    public String getIntentType() {
        // Fixed action string for this message type, overriding ChabokMessage's getIntentType.
        return "com.lorredex.push.client.MSGRECEIVE";
    }

    public JSONObject getNotification() {
        return notification;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSentId() {
        return sentId;
    }

    public String getSound() {
        return sound;
    }

    public String getTrackId() {
        return trackId;
    }

    public boolean isInApp() {
        return inApp;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isNotify() {
        return notify;
    }

    public boolean isStateful() {
        return stateful;
    }

    public boolean isUseAsAlert() {
        return useAsAlert;
    }

    public void setAlertText(String alertText) {
        this.alertText = alertText;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    public void setInApp(boolean inApp) {
        this.inApp = inApp;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setNotification(JSONObject notification) {
        this.notification = notification;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSentId(String sentId) {
        this.sentId = sentId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setStateful(boolean stateful) {
        this.stateful = stateful;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setUseAsAlert(boolean useAsAlert) {
        this.useAsAlert = useAsAlert;
    }
}
