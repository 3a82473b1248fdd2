/*
 * Binds one li_contact row: its RelativeLayout root plus an image view and two text views found by
 * ID, held in final fields so the row can be filled without further lookups. Inflate builds the
 * row from R.layout.li_contact and passes the root to bind. Bind checks ivDP, tvName and tvNum in
 * that order and throws on the first one that is absent.
 */
package com.lornezo.contactcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornezo.contactcloud.R;

public final class LiContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDP;

  @NonNull
  public final RelativeLayout liContact;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  private LiContactBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivDP,
      @NonNull RelativeLayout liContact, @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.ivDP = ivDP;
    this.liContact = liContact;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.li_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiContactBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivDP;
      ImageView ivDP = ViewBindings.findChildViewById(rootView, id);
      if (ivDP == null) {
        break missingId;
      }

      // liContact is not searched for: it is the root cast to RelativeLayout, the same object
      // getRoot returns, and it gets no null check.
      RelativeLayout liContact = (RelativeLayout) rootView;

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new LiContactBinding((RelativeLayout) rootView, ivDP, liContact, tvName, tvNum);
    }
    // If tvName is found but tvNum is not, id is R.id.tvNum here, so the message names tvNum
    // rather than an earlier view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
