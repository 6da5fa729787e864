/*
 * Lists a category's products with image, name, price and description, and lets the user put
 * products without attributes into the cart kept in the local db. Each bind looks the product up
 * in the db: a product already in the cart shows a plus/minus quantity control, and any other
 * product shows an Add button. Add either opens ProductCustomizationActivity for products with
 * attributes, or inserts one item, raises the shared badge count in badgeHelper and rebinds all
 * rows so the row picks up its new cart state. Quantity changes are written straight to the db
 * and, when MenuActivity is the host, refresh its total price and badge.
 */
package com.lanlenia.mania.wurfels.Adapters.Products;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanlenia.mania.wurfels.Activity.MenuActivity;
import com.lanlenia.mania.wurfels.Activity.ProductCustomizationActivity;
import com.lanlenia.mania.wurfels.DataBase.db;
import com.lanlenia.mania.wurfels.Models.cartModel;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Categories.Category;
import com.lanlenia.mania.wurfels.ResponseModels.Products.Pizza.Product;
import com.lanlenia.mania.wurfels.helper.SharedPrefrences;
import com.lanlenia.mania.wurfels.helper.badgeHelper;

import java.util.ArrayList;
import java.util.List;

public class ProductsListViewAdapter extends ArrayAdapter {


    private Activity context;
    private int layoutResourceId;
    private List<Product> list = new ArrayList<>();
    private Category category;
    SharedPrefrences sharedPref;
    Dialog checkoutDialog;


    public ProductsListViewAdapter(Activity context, int layoutResourceId, Category category) {
        super(context, layoutResourceId, category.getProducts());
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.category = category;
        this.list = category.getProducts();
        sharedPref = new SharedPrefrences(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        final Product product = list.get(position);

        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }
        final cartModel cart = new cartModel();
        boolean isAdded = false;
        // Products with attributes never show the quantity control in this list, and always Add,
        // also on a row recycled from a product in the cart.
        if (product.getAttributes() != null && product.getAttributes().size() > 0) {
            holder.layoutPlusMinusQuantity.setVisibility(View.GONE);
            holder.buttonAdd.setVisibility(View.VISIBLE);
        } else {
            db dbClass = new db(context);
            // A non-empty cursor means the product is already in the cart; columns 0, 1 and 2 fill
            // the cart model's item id, quantity and price, and that id is what later updates and
            // deletes target.
            Cursor res = dbClass.checkIfRecordExists(product.getProductId());
            if (res.getCount() > 0) {
                isAdded = true;
                cart.setItemId(res.getInt(0));
                cart.setItemQuantity(res.getInt(1));
                cart.setItemPrice(res.getInt(2));
            }
            res.close();
            // A fresh db helper is opened and closed around each read or write in this class, so
            // no connection is held between calls.
            dbClass.closeDataBase();
            if (isAdded) {
                holder.buttonAdd.setVisibility(View.GONE);
                holder.layoutPlusMinusQuantity.setVisibility(View.VISIBLE);
                holder.textViewQuantity.setText("" + cart.getItemQuantity());
                holder.btnIncreaseQuantity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label, not cart, holds the running count; the stored price is unit
                        // price times quantity, e.g. price "2.50" with label 2 gives quantity 3
                        // and 7.5.
                        int quantity = Integer.parseInt(holder.textViewQuantity.getText().toString());
                        quantity++;
                        cart.setItemQuantity(quantity);
                        cart.setItemPrice(Double.parseDouble(product.getProductPrice()) * quantity);
                        updateItem(cart);
                        holder.textViewQuantity.setText("" + quantity);
                    }
                });


                holder.btnDecreaseQuantity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int quantity = Integer.parseInt(holder.textViewQuantity.getText().toString());
                        // At quantity 1, minus removes the product from the cart instead of going
                        // to 0, and swaps the controls back to Add directly without rebinding the
                        // list.
                        if (quantity != 1) {
                            quantity--;
                            holder.textViewQuantity.setText("" + quantity);
                            cart.setItemQuantity(quantity);
                            cart.setItemPrice(Double.parseDouble(product.getProductPrice()) * quantity);
                            updateItem(cart);
                        } else {
                            removeItem(cart);
                            holder.layoutPlusMinusQuantity.setVisibility(View.GONE);
                            holder.buttonAdd.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else {
                holder.buttonAdd.setVisibility(View.VISIBLE);
                holder.layoutPlusMinusQuantity.setVisibility(View.GONE);
                // Add puts in one, whatever quantity a recycled row showed.
                holder.textViewQuantity.setText("1");
            }
        }
        // Products with attributes go to customization with their position and the whole category
        // serialized under "CATEGORY"; the rest are inserted using the quantity label, which the
        // not-in-cart branch set to 1.
        holder.buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.getAttributes() != null && product.getAttributes().size() > 0) {
                    Intent intent = new Intent(context, ProductCustomizationActivity.class);
                    intent.putExtra("ProductPos", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CATEGORY", category);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    insertItemInCart(holder,product);
                    incrementCountToBadge();
                    // Rebinding makes getView find the new db record and show the quantity control
                    // in place of Add.
                    notifyDataSetChanged();
                }


            }
        });

        Glide.with(context).asBitmap().load(product.getProductImage()).placeholder(R.drawable.product_placeholder).into(new BitmapImageViewTarget(holder.imageViewThumbnail) {
            @Override
            protected void setResource(Bitmap resource) {
                holder.imageViewThumbnail.setImageBitmap(resource);
            }
        });

        holder.txtViewTitle.setText(product.getProductName());
        // The branch currency goes after the price when its position setting is "right" in any
        // letter case and before it otherwise, e.g. "9.50 CUR" versus "CUR 9.50".
        if (sharedPref.getCurrencyPosition().equalsIgnoreCase("right"))
            holder.txtViewPrice.setText(product.getProductPrice() + " " + sharedPref.getBranchCurrency());
        else
            holder.txtViewPrice.setText(sharedPref.getBranchCurrency() + " " + product.getProductPrice());

        holder.textViewDescription.setText(product.getProductDesc());

        return row;
    }


    /**
     * Deletes by the cart row id read in getView, then lowers the badge count by one.
     */
    public void removeItem(cartModel cart) {
        deleteItemFromDB(cart.getItemId());
        decrementCountToBadge();
    }

    void deleteItemFromDB(int id) {
        db dbClass = new db(context);
        dbClass.deleteSavedRecord("" + id);
        dbClass.closeDataBase();
    }

    /**
     * Persists the new quantity and price, then asks MenuActivity, when it is the host, to
     * recompute the displayed total.
     */
    public void updateItem(cartModel cart) {
        updateItemFromDB(cart);

        if(context instanceof  MenuActivity)
            ((MenuActivity)context).setTextViewTotalPrice();
    }

    void updateItemFromDB(cartModel cart) {
        db dbClass = new db(context);
        dbClass.updateSavedRecord("" + cart.getItemId(), cart);
        dbClass.closeDataBase();
    }

    /**
     * Stores name, image, quantity, line total (unit price times quantity), unit price, category
     * name and product id; the quantity is parsed from the row's label, so it must hold a whole
     * number.
     */
    void insertItemInCart(ProductsListViewAdapter.ViewHolder viewHolder,Product product){
        db dbClass = new db(context);
        int quantity = Integer.parseInt(viewHolder.textViewQuantity.getText().toString());
        double cal = Double.parseDouble(product.getProductPrice())*quantity;
        dbClass.insertRecord(product.getProductName(),product.getProductImage(),quantity,cal,Double.parseDouble(product.getProductPrice()),category.getCatName(),product.getProductId(),"");
        dbClass.closeDataBase();
    }

    /**
     * badgeHelper holds the cart count shared across screens; each change is written there first
     * and then pushed to MenuActivity's badge when that is the host.
     */
    void incrementCountToBadge() {
        int count = badgeHelper.getCount();
        count++;
        badgeHelper.setCount(count);
        if (context instanceof MenuActivity)
            ((MenuActivity) context).setCountOfBadgeAndHelper(count);
    }

    /**
     * Lowers the shared count by one after an item is removed, in the same way
     * incrementCountToBadge raises it.
     */
    void decrementCountToBadge() {
        int count = badgeHelper.getCount();
        count--;
        badgeHelper.setCount(count);
        if (context instanceof MenuActivity)
            ((MenuActivity) context).setCountOfBadgeAndHelper(count);
    }


    /**
     * Caches a row's views once per inflated row and is stored in the row's tag, so reused rows
     * skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView imageViewThumbnail;
        TextView txtViewTitle;
        TextView txtViewPrice;
        TextView textViewDescription;
        Button buttonAdd;
        View layoutPlusMinusQuantity;
        ImageButton btnIncreaseQuantity;
        ImageButton btnDecreaseQuantity;
        TextView textViewQuantity;

        ViewHolder(View v) {
            txtViewTitle = (TextView) v.findViewById(R.id.product_name);
            txtViewPrice = (TextView) v.findViewById(R.id.product_price);
            textViewDescription = (TextView) v.findViewById(R.id.product_description);
            imageViewThumbnail = (ImageView) v.findViewById(R.id.product_image);
            buttonAdd = ((Button) v.findViewById(R.id.addToCart));
            layoutPlusMinusQuantity = v.findViewById(R.id.plus_minus_quantity_layout);
            btnIncreaseQuantity = ((ImageButton) v.findViewById(R.id.btn_addQuantityPizza));
            btnDecreaseQuantity = ((ImageButton) v.findViewById(R.id.btn_minusQuantityPizza));
            textViewQuantity = ((TextView) v.findViewById(R.id.textView_quantity));
        }
    }
}
