/*
 * Shows a product's deal items as list rows with image, title, price in the branch currency,
 * description and an availability banner, and lets the user add a deal to a local cart database or
 * open its customization screen. Each time a row is bound, getView looks up the cart record for a
 * non-customizable deal and shows either the Add button or a plus/minus stepper. The stepper
 * writes quantity and total price back through updateItem or removeItem. Adding and removing also
 * move the shared badge count in badgeHelper and, when the host is a DealsMenuActivity, refresh
 * its badge and total.
 */
package com.lanlenia.mania.wurfels.Adapters.Products.Deals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanlenia.mania.wurfels.Activity.DealCustomizationActivity;
import com.lanlenia.mania.wurfels.Activity.DealsMenuActivity;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Models.cartModel;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Deal.DealItem;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.TimeUtils;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw ArrayAdapter built over product.getDealItems(); the same list is kept in list, so getView
 * reads rows by position from the data the adapter counts.
 */
public class NewDealsListViewAdapter extends ArrayAdapter {

    /**
     * Both helpers are created once in the constructor from the hosting Activity and reused for
     * every row.
     */
    TimeUtils timeUtils;
    SharedPrefrences sharedPref;
    private int layoutResourceId;
    private Activity context;
    private Product product;
    private List<DealItem> list = new ArrayList<>();
    Dialog checkoutDialog;

    /**
     * product must be non-null, since its deal items are read before any field is set; the
     * Activity is also used later to start activities and to reach DealsMenuActivity callbacks.
     */
    public NewDealsListViewAdapter(Activity context, int layoutResourceId, Product product) {
        super(context, layoutResourceId, product.getDealItems());
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.product = product;
        timeUtils=new TimeUtils(context);
        sharedPref=new SharedPrefrences(context);
        list = product.getDealItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard holder reuse: a new row is inflated and tagged with its holder, while a
        // recycled row brings back the holder of whatever deal it showed before. That is why every
        // visibility, listener and enabled state below is set on each path.
        View row = convertView;
        final DealItem dealItem = list.get(position);
        final ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        // Becomes true only when the cart table already holds a record for this deal id.
        boolean isAdded = false;

        // Only deals flagged "0" get the quantity stepper. For any other value the stepper stays
        // hidden and Add, shown again on a recycled row, leads to customization.
        if (!dealItem.getDealCustomizable().equals("0")) {

            holder.layoutPlusMinusQuantity.setVisibility(View.GONE);
            holder.buttonAdd.setVisibility(View.VISIBLE);

        } else {


            // Queries the cart on every bind, so the row always reflects the stored quantity;
            // columns 0, 1 and 2 fill the cart model's id, quantity and total price.
            db dbClass = new db(context);
            Cursor cursor = dbClass.checkIfRecordExists(dealItem.getDealId());
            final cartModel cart = new cartModel();
            if (cursor.getCount() > 0) {
                isAdded = true;
                cart.setItemId(cursor.getInt(0));
                cart.setItemQuantity(cursor.getInt(1));
                cart.setItemPrice(cursor.getDouble(2));
            }
            // The cursor and database are closed here; the listeners below work on the cart
            // snapshot they capture, not on the cursor.
            cursor.close();
            dbClass.closeDataBase();




            if (isAdded) {
                holder.buttonAdd.setVisibility(View.GONE);

                //Set the Values
                holder.layoutPlusMinusQuantity.setVisibility(View.VISIBLE);
                holder.textViewQuantity.setText(cart.getItemQuantity() + "");

                // Reads the current count from the text view rather than the model, then stores
                // quantity and unit price times quantity, e.g. price "4.50" at quantity 3 gives
                // 13.5, before showing the new count.
                holder.btnIncreaseQuantity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int qty = Integer.parseInt(holder.textViewQuantity.getText().toString());
                        qty += 1;
                        cart.setItemQuantity(qty);
                        cart.setItemPrice(Double.parseDouble(dealItem.getDealPrice()) * qty);

                        updateItem(cart);
                        holder.textViewQuantity.setText(qty + "");
                    }
                });

                // At quantity 1 the record is deleted instead of going to zero, and the row
                // switches back to Add; the text stays "1", so a later Add inserts one item.
                holder.btnDecreaseQuantity.setOnClickListener(view -> {
                    int qty = Integer.parseInt(holder.textViewQuantity.getText().toString());
                    if(qty != 1) {
                        qty -= 1;
                        holder.textViewQuantity.setText(qty + "");
                        cart.setItemQuantity(qty);
                        cart.setItemPrice(Double.parseDouble(dealItem.getDealPrice()) * qty);
                        updateItem(cart);
                    }else {
                        removeItem(cart);
                        holder.layoutPlusMinusQuantity.setVisibility(View.GONE);
                        holder.buttonAdd.setVisibility(View.VISIBLE);
                    }
                });

            } else {
                //Set the Visibilities
                holder.buttonAdd.setVisibility(View.VISIBLE);
                holder.layoutPlusMinusQuantity.setVisibility(View.GONE);
                // Add puts in one, whatever quantity a recycled row showed.
                holder.textViewQuantity.setText("1");
            }

        }


        // A customizable deal opens DealCustomizationActivity with this row's position and the
        // whole serialized product under "CATEGORY". Otherwise the deal is inserted with the
        // quantity in the text view and the badge is bumped. notifyDataSetChanged then rebinds the
        // rows so getView finds the new record and shows the stepper.
        holder.buttonAdd.setOnClickListener(v -> {
            if (!dealItem.getDealCustomizable().equals("0")) {
                Intent intent = new Intent(context, DealCustomizationActivity.class);
                intent.putExtra("ProductPos", position);
                Bundle args = new Bundle();
                args.putSerializable("CATEGORY", product);
                intent.putExtras(args);
                context.startActivity(intent);
            } else {
                insertItemInCart(holder, dealItem);
                incrementCountToBadge();
                notifyDataSetChanged();
            }

        });


        // Loads the deal image as a bitmap with a placeholder while loading; the target only sets
        // the bitmap on the thumbnail.
        Glide.with(context).asBitmap().load(dealItem.getDealImage())
                .placeholder(R.drawable.product_placeholder)
                .into(new BitmapImageViewTarget(holder.imageViewThumbnail) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        holder.imageViewThumbnail.setImageBitmap(resource);
                    }
                });
        holder.txtViewTitle.setText(dealItem.getDealName());

        // A currency position of "right", in any letter case, puts the currency after the price;
        // any other value puts it before.
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right")) {
            holder.txtViewPrice.setText(dealItem.getDealPrice() + " " + sharedPref.getBranchCurrency());
        } else {
            holder.txtViewPrice.setText(sharedPref.getBranchCurrency() + " " + dealItem.getDealPrice());
        }

        final float scale = context.getResources().getDisplayMetrics().density;
        int paddingInDp = 3;  // 3 dps
        // Converts 3 dp to pixels, rounding to nearest: density 2.0 gives 3 * 2 + 0.5 = 6.5,
        // truncated to 6 px; density 1.5 gives 5.0, so 5 px.
        int paddingInPx = (int) (paddingInDp * scale + 0.5f);


        // Timer deals show their daily window in 12-hour form, upper-cased, and get the red banner
        // and padded header.
        if (dealItem.getDealType().equals("timer")) {

            holder.textViewExpiryInfo.setVisibility(View.VISIBLE);
            holder.textViewExpiryInfo.setBackgroundColor(context.getResources().getColor(R.color.red_timer));
            holder.textViewExpiryInfo.setText(Html.fromHtml("<b>Available Only</b>" + "<br/>" +
                    timeUtils.hours24To12(dealItem.getDealStartTime()).toUpperCase() +
                    " - " + timeUtils.hours24To12(dealItem.getDealEndTime()).toUpperCase()));
            holder.dealHeaderLayout.setBackgroundColor(context.getResources().getColor(R.color.red_timer));
            holder.dealHeaderLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);


            // Disable adding outside the deal's time window
            if (timeUtils.isResClosedWithTime(dealItem.getDealStartTime(),
                    dealItem.getDealEndTime())) {
                // Both enabled and clickable are switched off along with the disabled background,
                // and the other branch restores all three, so a recycled row never keeps the wrong
                // state.
                holder.buttonAdd.setEnabled(false);
                holder.buttonAdd.setClickable(false);
                holder.buttonAdd.setBackground(
                        context.getResources().getDrawable(R.drawable.bg_disabled_button));
            } else {
                holder.buttonAdd.setEnabled(true);
                holder.buttonAdd.setClickable(true);
                holder.buttonAdd.setBackground(
                        context.getResources().getDrawable(R.drawable.bg_red_button));
            }


        } else {
            // A valid-till of "0000-00-00" or an empty string means no expiry: Add is enabled and
            // the banner is hidden with zero header padding.
            if (dealItem.getDealValidTill().equals("0000-00-00") || dealItem.getDealValidTill().isEmpty()) {

                holder.buttonAdd.setEnabled(true);
                holder.buttonAdd.setClickable(true);
                holder.buttonAdd.setBackground(
                       context.getResources().getDrawable(R.drawable.bg_red_button));

                holder.textViewExpiryInfo.setVisibility(View.GONE);
                holder.dealHeaderLayout.setPadding(0, 0, 0, 0);
            } else {
                holder.buttonAdd.setEnabled(true);
                holder.buttonAdd.setClickable(true);
                holder.buttonAdd.setBackground(
                      context.getResources().getDrawable(R.drawable.bg_red_button));

                holder.textViewExpiryInfo.setVisibility(View.VISIBLE);
                holder.textViewExpiryInfo.setBackgroundColor(context.getResources().getColor(R.color.red_timer));
                holder.dealHeaderLayout.setBackgroundColor(context.getResources().getColor(R.color.red_timer));
                // The relative date text decides the wording: one containing "Today" reads
                // "Expires …", anything else "Expires in …".
                String strDate = timeUtils.getDateAgo(dealItem.getDealValidTill());
                if (strDate.contains("Today")) {
                    holder.textViewExpiryInfo.setText(Html.fromHtml("<b>Expires " + strDate + "</b>"));
                } else {
                    holder.textViewExpiryInfo.setText(Html.fromHtml("<b>Expires in " + strDate + "</b>"));
                }
                holder.dealHeaderLayout.setPadding(paddingInPx, paddingInPx, paddingInPx, paddingInPx);
            }

        }
        holder.textViewDescription.setText(dealItem.getDealDesc());

        return row;
    }

    /**
     * Deletes by the cart row id captured when the row was bound, then lowers the shared badge
     * count by one.
     */
    public void removeItem(cartModel cart) {

        deleteItemFromDB(cart.getItemId());
        decrementCountToBadge();
    }

    void deleteItemFromDB(int productIdInCart) {

        db dbClass = new db(context);
        // The cart id is passed to the database as a string.
        dbClass.deleteSavedRecord(productIdInCart + "");
        dbClass.closeDataBase();

    }

    /**
     * Persists the new quantity and price first, so the total that DealsMenuActivity recomputes
     * already includes the change; other hosts only get the database write.
     */
    public void updateItem(cartModel cart) {
        updateItemFromDB(cart);
        if(context instanceof DealsMenuActivity)
            ((DealsMenuActivity) context).setTextViewTotalPrice();
    }
    void updateItemFromDB(cartModel cart) {
        db dbClass = new db(context);
        dbClass.updateSavedRecord(cart.getItemId() + "", cart);
        dbClass.closeDataBase();
    }


    /**
     * The parameter shadows the product field, so the category comes from this.product while name,
     * image, price and id come from the deal. A deal price that is not numeric throws
     * NumberFormatException before anything is inserted; a bound, unadded row always shows "1"
     * here.
     */
    void insertItemInCart(ViewHolder viewHolder, DealItem product) {

        db dbClass = new db(context);
        int quantity = Integer.parseInt(viewHolder.textViewQuantity.getText().toString());
        double totalPrice = Double.parseDouble(product.getDealPrice()) * quantity;
        dbClass.insertRecord(
                product.getDealName(),
                product.getDealImage(),  // image
                quantity, // quantity
                totalPrice,  // total price
                Double.parseDouble(product.getDealPrice()),  // per item price
                this.product.getDealCat(),// cat id
                product.getDealId(),//item id
                "" // description
        );
        dbClass.closeDataBase();
    }

    /**
     * Badge count lives in badgeHelper, so it is shared across screens; the activity is told the
     * new value to redraw its badge.
     */
    void incrementCountToBadge() {
        int count = badgeHelper.getCount();
        count += 1;
        badgeHelper.setCount(count);
        if(context instanceof DealsMenuActivity)
            ((DealsMenuActivity) context).setCountOfBadgeAndHelper(count);
    }

    /**
     * Mirrors the increment with no lower bound in this code; only removeItem calls it, once per
     * deleted record.
     */
    void decrementCountToBadge() {
        int count = badgeHelper.getCount();
        count -= 1;
        badgeHelper.setCount(count);
        if(context instanceof DealsMenuActivity)
            ((DealsMenuActivity) context).setCountOfBadgeAndHelper(count);
    }

    /**
     * Caches each row's view lookups, so findViewById runs once per inflated row instead of on
     * every bind.
     */
    static class ViewHolder {
        TextView txtViewTitle, txtViewPrice, textViewDescription;
        ImageView imageViewThumbnail;
        View layoutPlusMinusQuantity;
        Button buttonAdd;
        ImageButton btnIncreaseQuantity, btnDecreaseQuantity;
        TextView textViewQuantity, textViewExpiryInfo;
        RelativeLayout dealHeaderLayout;


        ViewHolder(View v) {
            txtViewTitle = v.findViewById(R.id.product_name);
            txtViewPrice = v.findViewById(R.id.product_price);
            textViewDescription = v.findViewById(R.id.product_description);
            imageViewThumbnail = v.findViewById(R.id.product_image);
            buttonAdd = v.findViewById(R.id.addToCart);
            layoutPlusMinusQuantity = v.findViewById(R.id.plus_minus_quantity_layout);
            btnIncreaseQuantity = v.findViewById(R.id.btn_addQuantityPizza);
            btnDecreaseQuantity = v.findViewById(R.id.btn_minusQuantityPizza);
            textViewQuantity = v.findViewById(R.id.textView_quantity);
            textViewExpiryInfo = v.findViewById(R.id.expiry_info);
            dealHeaderLayout = v.findViewById(R.id.deal_header_layout);

        }
    }
}
