/*
 * Keeps a process-wide item count and total price in static fields, both starting at zero, with
 * plain getters and setters and no persistence.
 */
package com.lanlenia.mania.wurfels.helper;

public class badgeHelper {
    private static int count = 0;
    private static int totalPrice = 0;
    public static int getCount() {
        return count;
    }

    public static void setCount(int count) {
        badgeHelper.count = count;
    }

    public static int getTotalPrice() {
        return totalPrice;
    }

    public static void setTotalPrice(int totalPrice) {
        badgeHelper.totalPrice = totalPrice;
    }


}
