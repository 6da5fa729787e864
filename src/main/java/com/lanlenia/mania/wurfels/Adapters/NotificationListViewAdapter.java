/*
 * Binds each Notification in a Notifications wrapper to a list row, reusing rows the list hands
 * back. Every row gets a title and a description, plus a thumbnail loaded through Glide when the
 * image string is not empty. What else the row does depends on the notification type: a "promo"
 * row shows the code with a tap-to-copy action, an "outreach" row opens its URL in another app,
 * and other rows get neither. The constructor passes the wrapped list to ArrayAdapter, so
 * getItem(position) reads from it.
 */
package com.lanlenia.mania.wurfels.Adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanlenia.mania.wurfels.R;
import com.lanlenia.mania.wurfels.ResponseModels.Notifications.Notification;
import com.lanlenia.mania.wurfels.ResponseModels.Notifications.Notifications;

public class NotificationListViewAdapter extends ArrayAdapter {
    /**
     * Caches a row's child views once, when the row is inflated, so reused rows skip findViewById;
     * each id must exist in the layout given as layoutResourceId or the matching field is null.
     */
    static class ViewHolder {
        TextView txtViewTitle;
        TextView textViewDescription;
        ImageView imageViewThumbnail;
        TextView txtViewPromoCode;
        TextView txtViewCopyPromo;
        View promoLayout;
        View parentLayout;

        ViewHolder(View view) {
            this.txtViewTitle = view.findViewById(R.id.notification_title);
            this.textViewDescription = view.findViewById(R.id.notification_description);
            this.imageViewThumbnail = view.findViewById(R.id.notification_image);
            this.txtViewPromoCode = view.findViewById(R.id.promo_description);
            this.txtViewCopyPromo = view.findViewById(R.id.copy_promo);
            this.promoLayout = view.findViewById(R.id.promo_layout);
            this.parentLayout = view.findViewById(R.id.layout_notification);
        }
    }

    /**
     * Kept as an Activity because getView calls getLayoutInflater on it; it also drives Glide, the
     * clipboard lookup, toasts and starting the browser intent.
     */
    private Activity context;
    private int layoutResourceId;

    private Notifications notifications;


    public NotificationListViewAdapter(Activity context, int layoutResourceId,
                                  Notifications notifications) {
        // The list from getNotifications() becomes the adapter's backing data, so getCount and
        // getItem follow it.
        super(context, layoutResourceId, notifications.getNotifications());
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.notifications = notifications;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a row this method returned before, so its tag already holds a
        // ViewHolder.
        View row = convertView;
        ViewHolder holder;
        final Notification notification = (Notification) getItem(position);


        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Passing parent with attachToRoot false gives the row its layout params while leaving
            // attachment to the list.
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // getNotificationImage() must not be null, since isEmpty is called on it; an empty string
        // hides the thumbnail.
        if (notification.getNotificationImage().isEmpty() || notification.getNotificationImage().equals("")) {
            holder.imageViewThumbnail.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a reused row may have been hidden for an
            // earlier notification. Glide shows ic_refresh until the bitmap arrives, then
            // setResource puts it into the same ImageView.
            holder.imageViewThumbnail.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .asBitmap()
                    .load(notification.getNotificationImage())
                    .placeholder(R.drawable.ic_refresh)
                    .into(new BitmapImageViewTarget(holder.imageViewThumbnail) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            holder.imageViewThumbnail.setImageBitmap(resource);


                        }
                    });
        }

        // Uses contains, so any type with "promo" inside it matches; a type containing both
        // "promo" and "outreach" is handled as promo because this test comes first.
        if (notification.getNotificationType().contains("promo")) {
            // For a code of SAVE10 the row reads "PROMO CODE | SAVE10", but only the bare code is
            // copied to the clipboard.
            holder.txtViewPromoCode.setText("PROMO CODE | "+notification.getNotificationPromoCode());

            holder.txtViewCopyPromo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("PromoCode", notification.getNotificationPromoCode());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "PromoCode copied to clipboard", Toast.LENGTH_SHORT).show();

                }
            });
            holder.promoLayout.setVisibility(View.VISIBLE);
            // Clears any row click listener a reused row may still carry from an outreach
            // notification.
            holder.parentLayout.setOnClickListener(null);
        } else if (notification.getNotificationType().contains("outreach")) {
            holder.promoLayout.setVisibility(View.GONE);
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri webpage = Uri.parse(notification.getNotificationUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // resolveActivity is null when no installed app can view the URL; the toast
                    // then replaces startActivity, which would otherwise throw.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);

                    } else {
                        Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else {
            // Types that are neither promo nor outreach get no row action and no promo area.
            holder.parentLayout.setOnClickListener(null);
            holder.promoLayout.setVisibility(View.GONE);
        }

        // Title and description are set for every type, after the type-specific setup.
        holder.txtViewTitle.setText(notification.getNotificationTitle());
        holder.textViewDescription.setText(notification.getNotificationDesc());

        return row;
    }


}
