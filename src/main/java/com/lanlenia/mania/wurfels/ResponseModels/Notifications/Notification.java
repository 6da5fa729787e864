/*
 * Gson model for one notification entry, filled from the JSON keys title, desc, image, date,
 * promo_code, url and type. Each field is a plain String with a matching getter and setter, and no
 * parsing or checking is done here. A key missing from the JSON leaves its field null, so code
 * that reads a notification must allow any getter to return null.
 */
package com.lanlenia.mania.wurfels.ResponseModels.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("title")
    @Expose
    private String notificationTitle;

    @SerializedName("desc")
    @Expose
    private String notificationDesc;

    @SerializedName("image")
    @Expose
    private String notificationImage;

    /**
     * The date arrives as raw text; nothing here parses it, so sorting or formatting by time needs
     * a parse step elsewhere.
     */
    @SerializedName("date")
    @Expose
    private String notificationDateAndTime;

    /**
     * Holds the promo_code text as sent; it may be null when a notification carries no code.
     */
    @SerializedName("promo_code")
    @Expose
    private String notificationPromoCode;

    @SerializedName("url")
    @Expose
    private String notificationUrl;

    /**
     * The type is a free String; nothing here limits which values are accepted.
     */
    @SerializedName("type")
    @Expose
    private String notificationType;

    /**
     * 
     * @return
     *     The notificationTitle
     */
    public String getNotificationTitle() {
        return notificationTitle;
    }

    /**
     * 
     * @param notificationTitle
     *     The title
     */
    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    /**
     * 
     * @return
     *     The notificationUrl
     */
    public String getNotificationUrl() {
        return notificationUrl;
    }

    /**
     * 
     * @param notificationUrl
     *     The url
     */
    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }

    /**
     * 
     * @return
     *     The notificationDesc
     */
    public String getNotificationDesc() {
        return notificationDesc;
    }

    /**
     * 
     * @param notificationDesc
     *     The desc
     */
    public void setNotificationDesc(String notificationDesc) {
        this.notificationDesc = notificationDesc;
    }

    /**
     * 
     * @return
     *     The notificationImage
     */
    public String getNotificationImage() {
        return notificationImage;
    }

    /**
     * 
     * @param notificationImage
     *     The image
     */
    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }

    public String getNotificationDateAndTime() {
        return notificationDateAndTime;
    }

    public void setNotificationDateAndTime(String notificationDateAndTime) {
        this.notificationDateAndTime = notificationDateAndTime;
    }

    public String getNotificationPromoCode() {
        return notificationPromoCode;
    }

    public void setNotificationPromoCode(String notificationPromoCode) {
        this.notificationPromoCode = notificationPromoCode;
    }
    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }
}
