/*
 * Carries the status and notification list that Gson reads from a notifications answer; with no
 * setters, a field stays null when its key is absent.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of the branch's notifications.
 */
public class Notifications {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;

    public String getStatus() {
        return status;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

}
