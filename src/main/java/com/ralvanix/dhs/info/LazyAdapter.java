/*
 * Adapts a list of RowItem title and description pairs to a ListView, building each row from
 * list_row. Tapping a row opens a popup menu whose copy, email and share actions all use the same
 * "title : description" text for that row. Callers swap the data with setRowItems and then call
 * notifyDataSetChanged so the list redraws, as GeneralInformation does.
 */
package com.ralvanix.dhs.info;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LazyAdapter extends BaseAdapter {
    int sdk = Build.VERSION.SDK_INT;


    /**
     * Replaced by the constructor argument and by setRowItems. getCount and getItem read it
     * directly, so it must be non-null whenever the list asks for its size.
     */
    public ArrayList<RowItem> rowItems = new ArrayList<RowItem>();

    Context context;
    int resourceID;
    LayoutInflater inflater;
    public LazyAdapter(Context context, int resourceID, ArrayList<RowItem> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
        this.resourceID = resourceID;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they refer to different rows once the list is replaced.
        return position;
    }

    /*private view holder class*/
    public class ViewHolder {
        LinearLayout card;
        TextView title;

        TextView description;

    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public RowItem getItem(int position) {
        return rowItems.get(position);
    }


    /**
     * Only swaps the reference; views change after the caller invokes notifyDataSetChanged.
     */
    public void setRowItems( ArrayList<RowItem> rowItems){
        this.rowItems = rowItems;
    }


    /**
     * Inflates a fresh list_row view on each call and fills the title and description from the
     * item at this position. It then attaches a click listener that captures that item for the
     * popup actions.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RowItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi = mInflater.inflate(R.layout.list_row, null);
        ViewHolder holder = new ViewHolder();
        holder.card = (LinearLayout) vi.findViewById(R.id.card);

        holder.title = (TextView) vi.findViewById(R.id.title);
        holder.description = (TextView) vi.findViewById(R.id.description);
        vi.setTag(holder);

        holder.title.setText(rowItem.getTitle());
        holder.description.setText(rowItem.getDesc());

        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popup = new PopupMenu(context, v);

                try {
                    // Reaches the popup's inner list window through reflection, first PopupMenu's
                    // mPopup and then that object's mPopup. Any failure is swallowed, and
                    // popup.show() below still displays the menu.
                    Object mPopup = PopupMenu.class.getDeclaredField("mPopup").get(popup);
                    Field mFieldPopup = mPopup.getClass().getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    Object mPopup2 = mFieldPopup.get(mPopup);

                    Class<?>[] paramTypes = {int.class};
                    // shift the inner popup horizontally by its own width, then show it
                    int width = (int)mPopup2.getClass().getDeclaredMethod("getWidth").invoke(mPopup2);
                    mPopup2.getClass().getDeclaredMethod("setHorizontalOffset", paramTypes).invoke(mPopup2, width);

                    mPopup2.getClass().getDeclaredMethod("show").invoke(mPopup2);

                } catch (Exception e) {
                }


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {






                    @Override
                    @SuppressLint("NewApi")
                    public boolean onMenuItemClick(MenuItem item) {

                        // Each handled action returns true to mark the click as consumed; unknown
                        // ids return false.
                        switch (item.getItemId()) {
                            case R.id.item_copy:

                                Toast toast=Toast.makeText(context,"Copy to clipboard",Toast.LENGTH_SHORT);
                                toast.show();
                                try
                                {
                                    String text = rowItem.getTitle()+" : "+ rowItem.getDesc();
                                    // Below HONEYCOMB the android.text clipboard's setText is
                                    // used. From HONEYCOMB on, the text goes into a ClipData
                                    // labelled "Clip" through setPrimaryClip. On success the user
                                    // sees the first toast and then a second one.
                                    if(sdk < Build.VERSION_CODES.HONEYCOMB)
                                    {
                                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboard.setText(text);
                                        Toast.makeText(context, "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();

                                    } else{
                                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                                        ClipData clip = android.content.ClipData.newPlainText("Clip",text);
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(context, "Text Copied to Clipboard", Toast.LENGTH_SHORT).show();
                                    }






                                }
                                catch(Exception e)
                                {
                                    // Any exception while copying only produces this toast, after
                                    // the earlier "Copy to clipboard" toast has already shown.
                                    Toast.makeText(context, "Error in Copying", Toast.LENGTH_SHORT).show();

                                }









                                return true;

                            case R.id.item_email:


                                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                                emailIntent.setType("text/plain");
                                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Device Information");
                                emailIntent
                                        .putExtra(android.content.Intent.EXTRA_TEXT, rowItem.getTitle()+" : "+ rowItem.getDesc());
                                // Replaces the text/plain type set above, so the chooser lists
                                // apps that handle message/rfc822.
                                emailIntent.setType("message/rfc822");
                                Environment.getExternalStorageDirectory();
                                context.startActivity(Intent.createChooser(emailIntent, "Email"));






                                return true;

                            case R.id.item_share:



                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Device Info");

                                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, rowItem.getTitle()+" : "+ rowItem.getDesc());
                                    // A chooser is shown on each share, started from the adapter's
                                    // context.
                                    context.startActivity(Intent.createChooser(shareIntent, "Share Device Info"));





                                return true;

                            default:
                                return false;
                        }
                    }
                });

                //displaying the popup
                popup.inflate(R.menu.popup_menu);

                // Shows the menu inflated from popup_menu just above, with the click listener
                // already attached.
                popup.show();
            }   });

        return vi;


}}
