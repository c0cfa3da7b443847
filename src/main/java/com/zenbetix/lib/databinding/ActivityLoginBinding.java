/*
 * Holds typed references to the views of the activity_login layout, so callers use fields instead
 * of repeated lookups. Both inflate methods inflate the layout and end in bind, and a caller with
 * an already inflated root can call bind directly. bind looks up each required child by id in a
 * fixed order. It throws a NullPointerException naming the first id not found, and it reaches the
 * private constructor only when every lookup succeeds. The root must be a FrameLayout, and the
 * mainContainer field is that same root object, not a separately found child.
 */
package com.zenbetix.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ak.ui.CountryCodePicker;
import com.zenbetix.lib.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the same root view into
   * mainContainer, so both fields point at one object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CountryCodePicker ccpPhones;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialButton loginFacebookButton;

  @NonNull
  public final TextView loginForgetPassword;

  @NonNull
  public final ProgressBar loginLoading;

  @NonNull
  public final MaterialButton loginNormalButton;

  @NonNull
  public final TextView loginOr;

  @NonNull
  public final ConstraintLayout loginOrLayout;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final ImageView loginPasswordEye;

  @NonNull
  public final LinearLayout loginPasswordEyeLayout;

  @NonNull
  public final LinearLayout loginPasswordEyeLayoutS;

  @NonNull
  public final ImageView loginPasswordEyeS;

  @NonNull
  public final LinearLayout loginPasswordLayout;

  @NonNull
  public final LinearLayout loginPasswordLayoutS;

  @NonNull
  public final EditText loginPasswordS;

  @NonNull
  public final TextView loginPasswordText;

  @NonNull
  public final TextView loginPasswordTextS;

  @NonNull
  public final TextView loginRegister;

  @NonNull
  public final TextView loginRegisterText;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final EditText loginUsername;

  @NonNull
  public final EditText loginUsernameS;

  @NonNull
  public final TextView loginUsernameText;

  @NonNull
  public final TextView loginUsernameTextS;

  @NonNull
  public final LinearLayout loginView1;

  @NonNull
  public final LinearLayout loginView2;

  @NonNull
  public final LinearLayout loginViewMaster;

  @NonNull
  public final LinearLayout loginViewPhone;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same
   * FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarTitleLogo;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null; the constructor only stores references and checks nothing itself.
   */
  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull CountryCodePicker ccpPhones,
      @NonNull ConstraintLayout container, @NonNull MaterialButton loginFacebookButton,
      @NonNull TextView loginForgetPassword, @NonNull ProgressBar loginLoading,
      @NonNull MaterialButton loginNormalButton, @NonNull TextView loginOr,
      @NonNull ConstraintLayout loginOrLayout, @NonNull EditText loginPassword,
      @NonNull ImageView loginPasswordEye, @NonNull LinearLayout loginPasswordEyeLayout,
      @NonNull LinearLayout loginPasswordEyeLayoutS, @NonNull ImageView loginPasswordEyeS,
      @NonNull LinearLayout loginPasswordLayout, @NonNull LinearLayout loginPasswordLayoutS,
      @NonNull EditText loginPasswordS, @NonNull TextView loginPasswordText,
      @NonNull TextView loginPasswordTextS, @NonNull TextView loginRegister,
      @NonNull TextView loginRegisterText, @NonNull TextView loginTitle,
      @NonNull EditText loginUsername, @NonNull EditText loginUsernameS,
      @NonNull TextView loginUsernameText, @NonNull TextView loginUsernameTextS,
      @NonNull LinearLayout loginView1, @NonNull LinearLayout loginView2,
      @NonNull LinearLayout loginViewMaster, @NonNull LinearLayout loginViewPhone,
      @NonNull FrameLayout mainContainer, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull ImageView toolbarTitleLogo) {
    this.rootView = rootView;
    this.ccpPhones = ccpPhones;
    this.container = container;
    this.loginFacebookButton = loginFacebookButton;
    this.loginForgetPassword = loginForgetPassword;
    this.loginLoading = loginLoading;
    this.loginNormalButton = loginNormalButton;
    this.loginOr = loginOr;
    this.loginOrLayout = loginOrLayout;
    this.loginPassword = loginPassword;
    this.loginPasswordEye = loginPasswordEye;
    this.loginPasswordEyeLayout = loginPasswordEyeLayout;
    this.loginPasswordEyeLayoutS = loginPasswordEyeLayoutS;
    this.loginPasswordEyeS = loginPasswordEyeS;
    this.loginPasswordLayout = loginPasswordLayout;
    this.loginPasswordLayoutS = loginPasswordLayoutS;
    this.loginPasswordS = loginPasswordS;
    this.loginPasswordText = loginPasswordText;
    this.loginPasswordTextS = loginPasswordTextS;
    this.loginRegister = loginRegister;
    this.loginRegisterText = loginRegisterText;
    this.loginTitle = loginTitle;
    this.loginUsername = loginUsername;
    this.loginUsernameS = loginUsernameS;
    this.loginUsernameText = loginUsernameText;
    this.loginUsernameTextS = loginUsernameTextS;
    this.loginView1 = loginView1;
    this.loginView2 = loginView2;
    this.loginViewMaster = loginViewMaster;
    this.loginViewPhone = loginViewPhone;
    this.mainContainer = mainContainer;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarTitleLogo = toolbarTitleLogo;
  }

  /**
   * Returns the stored root typed as FrameLayout rather than plain View; it is the entry point to
   * the whole bound tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's LayoutParams from, so the
   * layout's own root layout attributes are not applied and the root is left unattached.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so that inflate returns the layout's own root and
    // not the parent; passing the parent still lets the inflater build LayoutParams for the root,
    // which is then attached by hand below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // parent is marked Nullable, but attachToParent true with a null parent throws a
    // NullPointerException here, so a parent must be supplied whenever attachment is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a FrameLayout or the casts below throw
   * ClassCastException; findViewById searches the root and all its descendants.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labeled block instead of returning, leaving id set to the
    // id that was not found; the success path returns from inside, so the code after the block
    // runs only on failure.
    missingId: {
      // id is reassigned before every lookup so the failure path can name the right view: if every
      // view before loginTitle is found but loginTitle is absent, id still holds R.id.loginTitle
      // at the break and the message names that entry.
      id = R.id.ccp_phones;
      CountryCodePicker ccpPhones = rootView.findViewById(id);
      if (ccpPhones == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loginFacebookButton;
      MaterialButton loginFacebookButton = rootView.findViewById(id);
      if (loginFacebookButton == null) {
        break missingId;
      }

      id = R.id.loginForgetPassword;
      TextView loginForgetPassword = rootView.findViewById(id);
      if (loginForgetPassword == null) {
        break missingId;
      }

      id = R.id.loginLoading;
      ProgressBar loginLoading = rootView.findViewById(id);
      if (loginLoading == null) {
        break missingId;
      }

      id = R.id.loginNormalButton;
      MaterialButton loginNormalButton = rootView.findViewById(id);
      if (loginNormalButton == null) {
        break missingId;
      }

      id = R.id.loginOr;
      TextView loginOr = rootView.findViewById(id);
      if (loginOr == null) {
        break missingId;
      }

      id = R.id.loginOrLayout;
      ConstraintLayout loginOrLayout = rootView.findViewById(id);
      if (loginOrLayout == null) {
        break missingId;
      }

      id = R.id.loginPassword;
      EditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.loginPasswordEye;
      ImageView loginPasswordEye = rootView.findViewById(id);
      if (loginPasswordEye == null) {
        break missingId;
      }

      id = R.id.loginPasswordEyeLayout;
      LinearLayout loginPasswordEyeLayout = rootView.findViewById(id);
      if (loginPasswordEyeLayout == null) {
        break missingId;
      }

      id = R.id.loginPasswordEyeLayoutS;
      LinearLayout loginPasswordEyeLayoutS = rootView.findViewById(id);
      if (loginPasswordEyeLayoutS == null) {
        break missingId;
      }

      id = R.id.loginPasswordEyeS;
      ImageView loginPasswordEyeS = rootView.findViewById(id);
      if (loginPasswordEyeS == null) {
        break missingId;
      }

      id = R.id.loginPasswordLayout;
      LinearLayout loginPasswordLayout = rootView.findViewById(id);
      if (loginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.loginPasswordLayoutS;
      LinearLayout loginPasswordLayoutS = rootView.findViewById(id);
      if (loginPasswordLayoutS == null) {
        break missingId;
      }

      id = R.id.loginPasswordS;
      EditText loginPasswordS = rootView.findViewById(id);
      if (loginPasswordS == null) {
        break missingId;
      }

      id = R.id.loginPasswordText;
      TextView loginPasswordText = rootView.findViewById(id);
      if (loginPasswordText == null) {
        break missingId;
      }

      id = R.id.loginPasswordTextS;
      TextView loginPasswordTextS = rootView.findViewById(id);
      if (loginPasswordTextS == null) {
        break missingId;
      }

      id = R.id.loginRegister;
      TextView loginRegister = rootView.findViewById(id);
      if (loginRegister == null) {
        break missingId;
      }

      id = R.id.loginRegisterText;
      TextView loginRegisterText = rootView.findViewById(id);
      if (loginRegisterText == null) {
        break missingId;
      }

      id = R.id.loginTitle;
      TextView loginTitle = rootView.findViewById(id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.loginUsername;
      EditText loginUsername = rootView.findViewById(id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.loginUsernameS;
      EditText loginUsernameS = rootView.findViewById(id);
      if (loginUsernameS == null) {
        break missingId;
      }

      id = R.id.loginUsernameText;
      TextView loginUsernameText = rootView.findViewById(id);
      if (loginUsernameText == null) {
        break missingId;
      }

      id = R.id.loginUsernameTextS;
      TextView loginUsernameTextS = rootView.findViewById(id);
      if (loginUsernameTextS == null) {
        break missingId;
      }

      id = R.id.loginView1;
      LinearLayout loginView1 = rootView.findViewById(id);
      if (loginView1 == null) {
        break missingId;
      }

      id = R.id.loginView2;
      LinearLayout loginView2 = rootView.findViewById(id);
      if (loginView2 == null) {
        break missingId;
      }

      id = R.id.loginViewMaster;
      LinearLayout loginViewMaster = rootView.findViewById(id);
      if (loginViewMaster == null) {
        break missingId;
      }

      id = R.id.loginViewPhone;
      LinearLayout loginViewPhone = rootView.findViewById(id);
      if (loginViewPhone == null) {
        break missingId;
      }

      // The root itself becomes mainContainer, with no lookup or null check; this cast runs only
      // after the earlier lookups have all passed, so a missing earlier view is reported before a
      // root of the wrong type throws ClassCastException.
      FrameLayout mainContainer = (FrameLayout) rootView;

      // The last three lookups follow the same pattern and are reached only once the cast above
      // has succeeded.
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarTitleLogo;
      ImageView toolbarTitleLogo = rootView.findViewById(id);
      if (toolbarTitleLogo == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the argument order must match the constructor's
      // parameters exactly, because many neighbouring parameters share a type and a swap would
      // still compile.
      return new ActivityLoginBinding((FrameLayout) rootView, ccpPhones, container,
          loginFacebookButton, loginForgetPassword, loginLoading, loginNormalButton, loginOr,
          loginOrLayout, loginPassword, loginPasswordEye, loginPasswordEyeLayout,
          loginPasswordEyeLayoutS, loginPasswordEyeS, loginPasswordLayout, loginPasswordLayoutS,
          loginPasswordS, loginPasswordText, loginPasswordTextS, loginRegister, loginRegisterText,
          loginTitle, loginUsername, loginUsernameS, loginUsernameText, loginUsernameTextS,
          loginView1, loginView2, loginViewMaster, loginViewPhone, mainContainer, tabLayout,
          toolbar, toolbarTitleLogo);
    }
    // Reachable only through a break, so id names a view for which findViewById returned null;
    // getResourceName turns it into the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
