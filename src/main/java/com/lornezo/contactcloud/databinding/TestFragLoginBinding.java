/*
 * Binds the test_frag_login layout, a ConstraintLayout root holding cards, two text inputs, a
 * button and several text views and layouts, and exposes each as a final field for callers. The
 * inflate overloads create the tree from R.layout.test_frag_login and hand its root to bind. Bind
 * resolves twelve children by ID in a fixed order before calling the private constructor. A
 * missing child stops bind at that point with a NullPointerException naming its ID, so a partly
 * built binding is never returned.
 */
package com.lornezo.contactcloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lornezo.contactcloud.R;

public final class TestFragLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnLoginNew;

  @NonNull
  public final CardView cvAppCard;

  @NonNull
  public final CardView cvLoginCard;

  @NonNull
  public final EditText etEmailNew;

  @NonNull
  public final EditText etPassNew;

  /**
   * Filled from the resource ID login_layoutNew; the field name differs from that ID in case and
   * underscores.
   */
  @NonNull
  public final LinearLayout loginLayoutNew;

  /**
   * A nested ConstraintLayout found by ID among the root's descendants, distinct from the private
   * root of the same type.
   */
  @NonNull
  public final ConstraintLayout regLayout;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCompanyName;

  @NonNull
  public final TextView tvForgotPassNew;

  @NonNull
  public final TextView tvRegText;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private TestFragLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnLoginNew, @NonNull CardView cvAppCard,
      @NonNull CardView cvLoginCard, @NonNull EditText etEmailNew, @NonNull EditText etPassNew,
      @NonNull LinearLayout loginLayoutNew, @NonNull ConstraintLayout regLayout,
      @NonNull LinearLayout topLayout, @NonNull TextView tvAppName, @NonNull TextView tvCompanyName,
      @NonNull TextView tvForgotPassNew, @NonNull TextView tvRegText) {
    this.rootView = rootView;
    this.btnLoginNew = btnLoginNew;
    this.cvAppCard = cvAppCard;
    this.cvLoginCard = cvLoginCard;
    this.etEmailNew = etEmailNew;
    this.etPassNew = etPassNew;
    this.loginLayoutNew = loginLayoutNew;
    this.regLayout = regLayout;
    this.topLayout = topLayout;
    this.tvAppName = tvAppName;
    this.tvCompanyName = tvCompanyName;
    this.tvForgotPassNew = tvForgotPassNew;
    this.tvRegText = tvRegText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestFragLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): with no parent, the root gets no parent layout
    // params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestFragLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false yields the layout's own root rather than
    // parent, while still letting parent create its layout params; that root is what bind needs.
    View root = inflater.inflate(R.layout.test_frag_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestFragLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each failed one breaks out here with id set to the ID just
    // searched. For example, if btnLoginNew through etPassNew are found but login_layoutNew is
    // not, id is R.id.login_layoutNew and the later six lookups never run.
    missingId: {
      id = R.id.btnLoginNew;
      AppCompatButton btnLoginNew = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginNew == null) {
        break missingId;
      }

      id = R.id.cvAppCard;
      CardView cvAppCard = ViewBindings.findChildViewById(rootView, id);
      if (cvAppCard == null) {
        break missingId;
      }

      id = R.id.cvLoginCard;
      CardView cvLoginCard = ViewBindings.findChildViewById(rootView, id);
      if (cvLoginCard == null) {
        break missingId;
      }

      id = R.id.etEmailNew;
      EditText etEmailNew = ViewBindings.findChildViewById(rootView, id);
      if (etEmailNew == null) {
        break missingId;
      }

      id = R.id.etPassNew;
      EditText etPassNew = ViewBindings.findChildViewById(rootView, id);
      if (etPassNew == null) {
        break missingId;
      }

      id = R.id.login_layoutNew;
      LinearLayout loginLayoutNew = ViewBindings.findChildViewById(rootView, id);
      if (loginLayoutNew == null) {
        break missingId;
      }

      id = R.id.regLayout;
      ConstraintLayout regLayout = ViewBindings.findChildViewById(rootView, id);
      if (regLayout == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvCompanyName;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tvForgotPassNew;
      TextView tvForgotPassNew = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassNew == null) {
        break missingId;
      }

      id = R.id.tvRegText;
      TextView tvRegText = ViewBindings.findChildViewById(rootView, id);
      if (tvRegText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException before a binding exists.
      return new TestFragLoginBinding((ConstraintLayout) rootView, btnLoginNew, cvAppCard,
          cvLoginCard, etEmailNew, etPassNew, loginLayoutNew, regLayout, topLayout, tvAppName,
          tvCompanyName, tvForgotPassNew, tvRegText);
    }
    // Resolves id to its package:type/entry resource name, so the error message identifies the
    // absent view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
