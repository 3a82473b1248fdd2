/*
 * Holds the views of the lay_serv_cons layout (an ad banner, a floating add button, a list and
 * three text views) as final fields, so callers reach them without repeated lookups. The inflate
 * overloads build the tree from R.layout.lay_serv_cons and pass its root to bind. Bind resolves
 * each child by ID in a fixed order and throws a NullPointerException naming the first one that is
 * absent.
 */
package com.lornezo.contactcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornezo.contactcloud.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class LayServConsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView avServerCons;

  @NonNull
  public final FloatingActionButton fabAddCons;

  @NonNull
  public final ListView lvServCons;

  /**
   * Not looked up by ID: bind fills it with the cast root view, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlSC;

  @NonNull
  public final TextView tvNoBackup1;

  @NonNull
  public final TextView tvNoBackup2;

  @NonNull
  public final TextView tvNoNetSC;

  private LayServConsBinding(@NonNull RelativeLayout rootView, @NonNull AdView avServerCons,
      @NonNull FloatingActionButton fabAddCons, @NonNull ListView lvServCons,
      @NonNull RelativeLayout rlSC, @NonNull TextView tvNoBackup1, @NonNull TextView tvNoBackup2,
      @NonNull TextView tvNoNetSC) {
    this.rootView = rootView;
    this.avServerCons = avServerCons;
    this.fabAddCons = fabAddCons;
    this.lvServCons = lvServCons;
    this.rlSC = rlSC;
    this.tvNoBackup1 = tvNoBackup1;
    this.tvNoBackup2 = tvNoBackup2;
    this.tvNoNetSC = tvNoNetSC;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayServConsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayServConsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params while still
    // returning the layout's own root. Attaching is done explicitly afterwards, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.lay_serv_cons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayServConsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just searched. For
    // example, if only tvNoBackup2 is absent, id is R.id.tvNoBackup2 and tvNoNetSC is never
    // searched.
    missingId: {
      id = R.id.avServerCons;
      AdView avServerCons = ViewBindings.findChildViewById(rootView, id);
      if (avServerCons == null) {
        break missingId;
      }

      id = R.id.fabAddCons;
      FloatingActionButton fabAddCons = ViewBindings.findChildViewById(rootView, id);
      if (fabAddCons == null) {
        break missingId;
      }

      id = R.id.lvServCons;
      ListView lvServCons = ViewBindings.findChildViewById(rootView, id);
      if (lvServCons == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here and again at construction, so a layout whose root
      // is another type throws ClassCastException.
      RelativeLayout rlSC = (RelativeLayout) rootView;

      id = R.id.tvNoBackup1;
      TextView tvNoBackup1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoBackup1 == null) {
        break missingId;
      }

      id = R.id.tvNoBackup2;
      TextView tvNoBackup2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoBackup2 == null) {
        break missingId;
      }

      id = R.id.tvNoNetSC;
      TextView tvNoNetSC = ViewBindings.findChildViewById(rootView, id);
      if (tvNoNetSC == null) {
        break missingId;
      }

      return new LayServConsBinding((RelativeLayout) rootView, avServerCons, fabAddCons, lvServCons,
          rlSC, tvNoBackup1, tvNoBackup2, tvNoNetSC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
