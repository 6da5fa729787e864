/*
 * Persists user, login and branch details as key–value pairs in the app-private "MyPref"
 * preferences file, so they outlast the process. Each setter opens its own editor, writes one key
 * and commits it before returning. Each getter reads the same key back and substitutes a default
 * when the key was never written. Most text keys default to an empty string and flags default to
 * false, while the token, times, currency, currency position and discount have their own
 * fallbacks. Instances opened with the same context share one underlying file, so a value written
 * through one is visible through any other.
 */
package com.lanlenia.mania.wurfels.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedPrefrences {

    SharedPreferences mPref;
    Editor editor ;

    /**
     * Binds this instance to the private "MyPref" file; every setter and getter below works on
     * that preferences object.
     */
    public SharedPrefrences(Context mContext){
        mPref = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor=mPref.edit();
    }

    //save token of the user
    public void setToken(String token) {
        // A new editor is taken on each call, and commit writes synchronously, so a getToken right
        // afterwards sees the new value.
        Editor editor = mPref.edit();
        editor.putString("token", token);
        editor.commit();
    }

    public void setUserName(String name){
        Editor editor = mPref.edit();
        editor.putString("userName", name);
        editor.commit();
    }

    public void setFeedbackOrderId(String orderId){
        Editor editor = mPref.edit();
        editor.putString("feedbackOrderId", orderId);
        editor.commit();
    }

    /**
     * Gives an empty string when no order id has been stored.
     */
    public String getFeedbackOrderId(){
        return mPref.getString("feedbackOrderId", "");
    }



    public void setUserEmail(String email){
        Editor editor = mPref.edit();
        editor.putString("userEmail", email);
        editor.commit();

    }

    /**
     * The boxed flag is unboxed for putBoolean, so passing null throws instead of storing
     * anything.
     */
    public void setUserLogin(Boolean check){
        Editor editor = mPref.edit();
        editor.putBoolean("isLogin", check);
        editor.commit();
    }

    public void setFlagTokenRegistered(boolean flag) {
        Editor editor = mPref.edit();
        editor.putBoolean("registerFlag", flag);
        editor.commit();
    }

    public void setUserPhone(String phone){
        Editor editor = mPref.edit();
        editor.putString("userPhone", phone);
        editor.commit();

    }
    public void setUserImage(String imageUrl){
        Editor editor = mPref.edit();
        editor.putString("userImage", imageUrl);
        editor.commit();

    }

    public void setUserAddress(String address){
        Editor editor = mPref.edit();
        editor.putString("userAddress", address);
        editor.commit();
    }

    public void setUserId(String id){
        Editor editor = mPref.edit();
        editor.putString("userId", id);
        editor.commit();
    }
    /**
     * The discount is stored as text, and getFirstOrderDiscount falls back to "0" when this was
     * never called.
     */
    public void setFirstOrderDiscount(String discount){
        Editor editor = mPref.edit();
        editor.putString("firstOrderDiscount", discount);
        editor.commit();
    }

    public void setBranchId(String branchId){
        Editor editor = mPref.edit();
        editor.putString("branchId", branchId);
        editor.commit();
    }

    public void setBranchPhone(String phone){
        Editor editor = mPref.edit();
        editor.putString("branchPhone", phone);
        editor.commit();
    }


    /**
     * Read by getSingleBranch, which reports false until a value has been stored here.
     */
    public void setSingleBranch(boolean isSingleBranch ){
        Editor editor = mPref.edit();
        editor.putBoolean("isSingleBranch", isSingleBranch);
        editor.commit();
    }

    public boolean getSingleBranch(){
        return  mPref.getBoolean("isSingleBranch", false);
    }

    public void setBranchStatus(String status) {
        Editor editor = mPref.edit();
        editor.putString("branchStatus", status);
        editor.commit();
    }

    public String getBranchStatus() {
        return mPref.getString("branchStatus", "");
    }

    public void setBranchOpeningTime(String time) {
        Editor editor = mPref.edit();
        editor.putString("branchOpeningTime", time);
        editor.commit();
    }

    /**
     * Falls back to "00:00:00" when no opening time has been saved; the closing-time getter uses
     * the same fallback.
     */
    public String getBranchOpeningTime() {
        return mPref.getString("branchOpeningTime", "00:00:00");
    }

    public void setBranchClosingTime(String time) {
        Editor editor = mPref.edit();
        editor.putString("branchClosingTime", time);
        editor.commit();
    }

    public String getBranchClosingTime() {
        return mPref.getString("branchClosingTime", "00:00:00");
    }

    public void setBranchCurrency(String branchCurrency) {
        Editor editor = mPref.edit();
        editor.putString("branchCurrency", branchCurrency);
        editor.commit();
    }

    /**
     * Falls back to "Rs." when no currency has been stored.
     */
    public String getBranchCurrency() {
        return mPref.getString("branchCurrency", "Rs.");
    }

    /**
     * The key is spelled currency_position, unlike the camel-case keys elsewhere, and
     * getCurrencyPosition must use the same spelling; it defaults to "left".
     */
    public void setCurrencyPosition(String currencyPosition) {
        Editor editor = mPref.edit();
        editor.putString("currency_position", currencyPosition);
        editor.commit();
    }

    public String getCurrencyPosition() {
        return mPref.getString("currency_position", "left");
    }


    /**
     * Unlike the other string getters, this one returns null rather than an empty string when no
     * token was saved, so callers must check for null.
     */
    public String getToken() {
        return mPref.getString("token",null) ;
    }

    public String getUserName(){
        return mPref.getString("userName", "");
    }

    public String getUserEmail(){
        return mPref.getString("userEmail", "");
    }

    /**
     * Returns a boxed Boolean that is false until setUserLogin has stored a value.
     */
    public Boolean getUserLogin(){
        return mPref.getBoolean("isLogin", false);
    }

    public Boolean getFlagTokenRegistered() {
        return mPref.getBoolean("registerFlag", false);
    }

    public String getUserPhone(){
        return mPref.getString("userPhone", "");
    }

    public String getUserImage(){
        return mPref.getString("userImage", "");
    }

    public String getUserId(){
        return mPref.getString("userId", "");
    }

    public String getUserAddress(){
        return mPref.getString("userAddress", "");
    }
    public String getFirstOrderDiscount(){
        return mPref.getString("firstOrderDiscount", "0");
    }

    public String getBranchId(){
        return mPref.getString("branchId", "");
    }

    public String  getBranchPhone(){
        return mPref.getString("branchPhone", "");
    }


}
