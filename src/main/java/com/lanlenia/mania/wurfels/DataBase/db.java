/*
 * Keeps a shopping cart in a private SQLite database file named "DB", and also reads a PBRecords
 * table from the same file. The constructor opens the file and makes sure the cart table exists,
 * so every other method can use the shared connection at once. Cart rows are added with
 * insertRecord, looked up with checkIfRecordExists, changed with updateRecord or
 * updateSavedRecord, and read back through getRecords, getItemsCount and getTotalPrice. Methods
 * that return a Cursor leave closing it to the caller, while getTotalPrice also closes the
 * connection.
 */
package com.lanlenia.mania.wurfels.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanlenia.mania.wurfels.Models.cartModel;

public class db {

    /**
     * The one connection every method uses; it stays open from the constructor until closeDataBase
     * or getTotalPrice closes it.
     */
    SQLiteDatabase sqLiteDatabase = null;

    Context context = null;

    public db(Context context)
    {

        this.context = context;

        createDataBase();
    }

    /**
     * IF NOT EXISTS leaves an existing cart table and its rows untouched, so this can run on every
     * construction. Quantity and price columns are declared VARCHAR, which gives them text
     * affinity in SQLite, so the numbers the insert methods write are stored as text.
     */
    public void createDataBase() {

            sqLiteDatabase = context.openOrCreateDatabase("DB", Context.MODE_PRIVATE, null);

            String sql_1="CREATE TABLE IF NOT EXISTS cart(itemId INTEGER PRIMARY KEY AUTOINCREMENT,itemName VARCHAR(100), itemImage VARCHAR(250), " +

                        "itemQuantity VARCHAR(3),itemPrice VARCHAR(10),itemIndPrice VARCHAR(10), itemType VARCHAR(100), itemProductId VARCHAR(100), itemAttributes TEXT)";
            sqLiteDatabase.execSQL(sql_1);
            Log.i("Table1", "Created Successfully");

    }


    /**
     * After this, any query on this instance fails, so a new db object is needed to continue.
     */
    public void closeDataBase()
    {

        if(sqLiteDatabase!=null) {
            sqLiteDatabase.close();
        }

    }

    /**
     * Same as the eight-argument overload but without itemType, so that column is NULL in the new
     * row; itemId is assigned by AUTOINCREMENT.
     */
    public void insertRecord(String itemName, String itemImage, int itemQuantity, double itemPrice, double indPrice, String itemProductId, String itemAttributes)
    {
        ContentValues values = new ContentValues();

        values.put("itemName", itemName);
        values.put("itemImage", itemImage);
        values.put("itemQuantity", itemQuantity);
        values.put("itemPrice", itemPrice);
        values.put("itemIndPrice", indPrice);
        values.put("itemProductId", itemProductId);
        values.put("itemAttributes",itemAttributes);


        // The row id that insert returns (or -1 on failure) is not used.
        sqLiteDatabase.insert("cart", null, values);

    }

    public void insertRecord(String itemName, String itemImage, int itemQuantity, double itemPrice, double indPrice, String itemType, String itemProductId, String itemAttributes)
    {

        ContentValues values = new ContentValues();

        values.put("itemName", itemName);
        values.put("itemImage", itemImage);
        values.put("itemQuantity", itemQuantity);
        values.put("itemPrice", itemPrice);
        values.put("itemIndPrice", indPrice);
        values.put("itemType", itemType);
        values.put("itemProductId", itemProductId);
        values.put("itemAttributes", itemAttributes);
        sqLiteDatabase.insert("cart", null, values);

    }

    /**
     * Returns a cursor over every cart row, already moved to the first row; the caller reads it
     * and must close it. With an empty cart the cursor simply has zero rows.
     */
    public Cursor getRecords()
    {

        Cursor databaseCursor;

        String query="SELECT itemId, itemName, itemImage, itemQuantity, itemPrice, itemIndPrice," +
                "itemType, itemProductId, itemAttributes FROM cart";

        databaseCursor = sqLiteDatabase.rawQuery(query , null);

        databaseCursor.moveToFirst();
        return databaseCursor;
    }

    /**
     * SUM converts the text-stored prices to numbers; with an empty cart the single result row
     * holds NULL.
     */
    public double getTotalPrice()
    {

        Cursor databaseCursor;

        String query="SELECT SUM(itemPrice) FROM cart";

        databaseCursor = sqLiteDatabase.rawQuery(query , null);

        double sum = 0;

        if (databaseCursor.moveToFirst()) {
            sum = databaseCursor.getDouble(0);
        }

        databaseCursor.close();

        // The connection is closed as well, so this must be the last call made on this instance.
        closeDataBase();

        return sum;
    }

    /**
     * Removes the row whose itemId matches; an unknown id deletes nothing, and SQL errors are
     * printed and not rethrown.
     */
    public void deleteSavedRecord(String deletedRcrdId)
    {

        String query="DELETE FROM cart WHERE itemId=?";

        try
        {

            sqLiteDatabase.execSQL(query, new Object[]{deletedRcrdId});

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Changes only quantity and price of row updatedRcrdId; parseInt throws NumberFormatException
     * for a non-numeric id such as "abc" before the update runs.
     */
    public void updateSavedRecord(String updatedRcrdId, cartModel cartModel)
    {

        ContentValues values = new ContentValues();

        values.put("itemQuantity", cartModel.getItemQuantity());
        values.put("itemPrice", cartModel.getItemPrice());

        sqLiteDatabase.update("cart", values, "itemId='" + Integer.parseInt(updatedRcrdId) + "'", null);

    }

    /**
     * Empties the cart but keeps the table; with AUTOINCREMENT, new itemIds keep counting up from
     * the highest id used before.
     */
    public void deleteAllRecords()
    {

        String query="DELETE FROM cart ";

        try
        {

            sqLiteDatabase.execSQL(query);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Counts by fetching every itemId and reading the cursor's row count, e.g. three cart rows
     * give 3.
     */
    public int getItemsCount()
    {

        Cursor databaseCursor;

        String query="SELECT itemId FROM cart";

        databaseCursor = sqLiteDatabase.rawQuery(query , null);

        databaseCursor.moveToFirst();

        int count = databaseCursor.getCount();
        databaseCursor.close();
        return count;

    }

    /**
     * Returns a cursor on the rows with this product id, moved to the first one; getCount() is 0
     * when the product is not in the cart, and the caller closes it.
     */
    public Cursor checkIfRecordExists(String itemProductId){
        Cursor databaseCursor;

        String query="SELECT itemId, itemQuantity, itemPrice FROM cart WHERE itemProductId=?";

        databaseCursor = sqLiteDatabase.rawQuery(query , new String[]{itemProductId});

        databaseCursor.moveToFirst();

        return databaseCursor;
    }

    /**
     * Overwrites every column of row itemId with the given values, keeping the itemId itself.
     */
    public void updateRecord(String itemName, String itemImage, int itemQuantity, double itemPrice, double indPrice, String itemType, String itemProductId, String itemAttributes, String itemId) {
        ContentValues values = new ContentValues();

        values.put("itemName", itemName);
        values.put("itemImage", itemImage);
        values.put("itemQuantity", itemQuantity);
        values.put("itemPrice", itemPrice);
        values.put("itemIndPrice", indPrice);
        values.put("itemType", itemType);
        values.put("itemProductId", itemProductId);
        values.put("itemAttributes", itemAttributes);


        sqLiteDatabase.update("cart", values, "itemId='" + Integer.parseInt(itemId) + "'", null);
    }

    /**
     * createDataBase makes only the cart table, so this and the other PBRecords queries need that
     * table to exist in the file already; otherwise rawQuery throws.
     */
    public Cursor selectPbValues()
    {
        Cursor databaseCursor;

        String query="SELECT DISTINCT PbValue FROM PBRecords";

        databaseCursor = sqLiteDatabase.rawQuery(query , null);

        databaseCursor.moveToFirst();
        return databaseCursor;
    }

    /**
     * Returns PbNumber, Date and ListID for every row with the given PbValue, moved to the first
     * row.
     */
    public Cursor selectPbNumbers(String value,String sort_order)
    {

        Cursor databaseCursor;

        String query="SELECT PbNumber, Date, ListID FROM PBRecords WHERE PbValue =?";

        databaseCursor = sqLiteDatabase.rawQuery(query , new String[]{value});

        databaseCursor.moveToFirst();
        return databaseCursor;
    }


    /**
     * Drops only PBRecords; the cart table and its rows stay.
     */
    public void deleteTable()
    {

        String query = "DROP TABLE IF EXISTS PBRecords";

        sqLiteDatabase.execSQL(query);

        Log.i("Table deletion", "Done");
    }

    /**
     * Deletes the whole "DB" file, cart included; the cart table is created again the next time a
     * db object is constructed.
     */
    public void deleteDataBase() {
        context.deleteDatabase("DB");
        Log.i("DataBase", "Deleted");

    }


    /**
     * order_string is placed after ORDER BY exactly as given, so it must be valid SQL such as
     * "PbNumber DESC".
     */
    public Cursor fetchTable(String order_string) {

        String query="SELECT * FROM PBRecords ORDER BY "+order_string;

        return sqLiteDatabase.rawQuery(query, null);

    }

    /**
     * COUNT always yields one row, so moveToFirst succeeds even with no match and the result is
     * the text "0"; three matches give "3".
     */
    public String getRecordsCount(String mPbValue) {

        String query="SELECT count(PBNumber) FROM PBRecords WHERE PBValue=?";

        Cursor result=sqLiteDatabase.rawQuery(query,new String[]{mPbValue});

        result.moveToFirst();

        String count = result.getString(0);
        result.close();
        return count;


    }



}
