/*
 * Binds the lay_upgrade layout, whose RelativeLayout root must contain a child with ID avUpgrade.
 * Inflate builds the tree and hands its root to bind, which looks up that one view and keeps it
 * alongside the root.
 */
package com.lornezo.contactcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornezo.contactcloud.R;
import com.google.android.gms.ads.AdView;

public final class LayUpgradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView avUpgrade;

  private LayUpgradeBinding(@NonNull RelativeLayout rootView, @NonNull AdView avUpgrade) {
    this.rootView = rootView;
    this.avUpgrade = avUpgrade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lay_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avUpgrade;
      // findChildViewById searches only the root's descendants, not the root itself; a null result
      // skips straight to the throw below.
      AdView avUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (avUpgrade == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new LayUpgradeBinding((RelativeLayout) rootView, avUpgrade);
    }
    // getResourceName turns the integer ID into its package:type/entry form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
