/*
 * A plain holder with no validation: the setters do not keep the fields consistent with each
 * other. Changing itemQuantity leaves itemPrice as it was, so whoever updates a row must set the
 * line total too.
 */
package com.lanlenia.mania.wurfels.Models;

/**
 * One row of the cart table: itemPrice is the line total, itemIndPrice the unit price.
 */
public class cartModel {

    /**
     * An int, kept apart from the String itemProductId.
     */
    private int itemId;
    private String itemName;
    private String itemImage;
    private int itemQuantity;
    private double itemPrice;
    private double itemIndPrice;
    private String itemType;
    private String itemProductId;
    /**
     * All attributes are held in one string; no structure is applied to it here.
     */
    private String itemAttributes;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    /**
     * Does not touch itemPrice or itemIndPrice.
     */
    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public double getItemIndPrice() {
        return itemIndPrice;
    }

    public void setItemIndPrice(double itemIndPrice) {
        this.itemIndPrice = itemIndPrice;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemProductId() {
        return itemProductId;
    }

    public void setItemProductId(String itemProductId) {
        this.itemProductId = itemProductId;
    }

    public String getItemAttributes() {
        return itemAttributes;
    }

    public void setItemAttributes(String itemAttributes) {
        this.itemAttributes = itemAttributes;
    }

}
