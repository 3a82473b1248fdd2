/*
 * Feeds a ListView: each row binds one contact's name and number from the list passed in and picks
 * the upload or done icon by mode. The adapter keeps the caller's list itself, so getCount and
 * getItem follow whatever that list holds when the view next asks.
 */
package com.lornezo.contactcloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lornezo.contactcloud.R;
import com.lornezo.contactcloud.databinding.LiContactBinding;
import com.lornezo.contactcloud.models.ContactModel;

import java.util.ArrayList;

/**
 * Rows of the contact lists. mode "tobe" marks contacts still to upload (ConBook), "done" the
 * backed-up ones (ServerCons). A checked row is activated, which li_contact's background shows.
 */
public class CustomContact extends BaseAdapter {
    Context context;
    ArrayList<ContactModel> contactModels;
    String mode;

    public CustomContact(Context context, ArrayList<ContactModel> contactModels, String mode) {
        this.context = context;
        this.contactModels = contactModels;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return contactModels.size();
    }

    @Override
    public Object getItem(int position) {
        return contactModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when rows go; a contact's database id comes
        // from the ContactModel that getItem returns.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound instead of inflated again, which keeps scrolling cheap; bind
        // expects convertView to be an li_contact root.
        LiContactBinding binding = convertView == null
                ? LiContactBinding.inflate(LayoutInflater.from(context), parent, false)
                : LiContactBinding.bind(convertView);
        ContactModel contactModel = contactModels.get(position);
        binding.tvName.setText(contactModel.getName());
        binding.tvNum.setText(contactModel.getNum());
        // Any mode other than exactly "tobe" gets the done icon, including "done".
        binding.ivDP.setImageResource(mode.contentEquals("tobe") ? R.drawable.ic_upload_white : R.drawable.ic_done);
        return binding.getRoot();
    }
}
