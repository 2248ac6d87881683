/*
 * Plain mutable holder for the action type and the id and url of a tapped action. Callers set the
 * public fields directly and nothing checks them.
 */
package com.lorredex.push;

/** What the user did with a notification: opened it, dismissed it or tapped one of its actions. */
public class ChabokNotificationAction {

    public enum ActionType {
        Opened,
        Dismissed,
        ActionTaken
    }

    public ActionType type;
    public String actionID;
    public String actionUrl;
}
