/*
 * Inflates the error layout, fills in the message and shows it as a short toast across the top of
 * the screen.
 */
package com.lornezo.contactcloud.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornezo.contactcloud.R;

/**
 * A Toast that shows the form's error text in layout hub_custom_toast.
 */
public class CustomToast {

    public void Show_Toast(Context context, View view, String error) {
        View layout = LayoutInflater.from(context).inflate(R.layout.hub_custom_toast,
                (ViewGroup) view.findViewById(R.id.toast_root));
        TextView text = layout.findViewById(R.id.toast_error);
        text.setText(error);

        Toast toast = new Toast(context);
        // FILL_HORIZONTAL stretches the toast to the screen width, with no offset from the top
        // edge.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        // setView with the custom layout replaces the default text toast.
        toast.setView(layout);
        toast.show();
    }
}
