/*
 * Binds test2_frag_login, whose layout exposes no child views by ID, so the binding holds only its
 * RelativeLayout root.
 */
package com.lornezo.contactcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lornezo.contactcloud.R;

public final class Test2FragLoginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private Test2FragLoginBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Test2FragLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Test2FragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.test2_frag_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Test2FragLoginBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is for a null root, which is reported as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new Test2FragLoginBinding((RelativeLayout) rootView);
  }
}
