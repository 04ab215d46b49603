/*
 * Exposes the 44 named views of the activity_license layout as typed final fields: 3 Buttons, 1
 * CheckBox and 40 TextViews. Callers get an instance through the static inflate or bind factories
 * rather than the protected constructor. Those factories hand the layout id to ViewDataBinding,
 * which builds the concrete binding for that layout. The concrete subclass pulls each view out of
 * the inflated tree and passes them up to the constructor in its parameter order.
 */
package be.pritanor.protkt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import be.pritanor.protkt.R;

/**
 * Abstract, so instances come only from subclasses built through the static factories below.
 */
public abstract class ActivityLicenseBinding extends ViewDataBinding {
  /**
   * Like every view field here, it is final and assigned once in the constructor from whatever the
   * subclass passes in.
   */
  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final Button btnReturnToMain;

  /**
   * The only CheckBox held by this binding; it comes from slot 41 of the view array built in
   * ActivityLicenseBindingImpl.
   */
  @NonNull
  public final CheckBox cbAcceptLicense;

  /**
   * The licenseChapter, licenseTitle, licenseIntro and licenseInstall fields are all TextViews
   * held only for direct access, since the binding declares no variables to set their text.
   */
  @NonNull
  public final TextView licenseChapter;

  @NonNull
  public final TextView licenseChapter13;

  @NonNull
  public final TextView licenseChapter14;

  @NonNull
  public final TextView licenseChapter15;

  @NonNull
  public final TextView licenseChapter2;

  @NonNull
  public final TextView licenseChapter3;

  @NonNull
  public final TextView licenseChapter3bis;

  @NonNull
  public final TextView licenseChapter3ter;

  @NonNull
  public final TextView licenseChapter4;

  @NonNull
  public final TextView licenseChapter4bis;

  @NonNull
  public final TextView licenseChapter4quater;

  @NonNull
  public final TextView licenseChapter4quinter;

  @NonNull
  public final TextView licenseChapter4septer;

  @NonNull
  public final TextView licenseChapter4sexter;

  @NonNull
  public final TextView licenseChapter4ter;

  @NonNull
  public final TextView licenseChapter5;

  @NonNull
  public final TextView licenseChapter5bis;

  @NonNull
  public final TextView licenseChapter5quater;

  @NonNull
  public final TextView licenseChapter5sexter;

  @NonNull
  public final TextView licenseChapter5ter;

  @NonNull
  public final TextView licenseChapter6;

  @NonNull
  public final TextView licenseChapter6bis;

  @NonNull
  public final TextView licenseChapter6ter;

  @NonNull
  public final TextView licenseChapterbis;

  @NonNull
  public final TextView licenseChapterter;

  @NonNull
  public final TextView licenseInstall;

  @NonNull
  public final TextView licenseInstall2;

  @NonNull
  public final TextView licenseInstall3;

  @NonNull
  public final TextView licenseIntro;

  @NonNull
  public final TextView licenseIntro2;

  @NonNull
  public final TextView licenseIntroTitre;

  @NonNull
  public final TextView licenseTitle;

  @NonNull
  public final TextView licenseTitle13;

  @NonNull
  public final TextView licenseTitle14;

  @NonNull
  public final TextView licenseTitle15;

  @NonNull
  public final TextView licenseTitle2;

  @NonNull
  public final TextView licenseTitle3;

  @NonNull
  public final TextView licenseTitle4;

  @NonNull
  public final TextView licenseTitle5;

  @NonNull
  public final TextView licenseTitle6;

  /**
   * The parameters follow the field order, which is not the slot order in the subclass's id table.
   * Any added view needs a matching parameter here, a field assignment and a cast in the subclass,
   * all in the same position.
   */
  protected ActivityLicenseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAccept, Button btnReject, Button btnReturnToMain, CheckBox cbAcceptLicense,
      TextView licenseChapter, TextView licenseChapter13, TextView licenseChapter14,
      TextView licenseChapter15, TextView licenseChapter2, TextView licenseChapter3,
      TextView licenseChapter3bis, TextView licenseChapter3ter, TextView licenseChapter4,
      TextView licenseChapter4bis, TextView licenseChapter4quater,
      TextView licenseChapter4quinter, TextView licenseChapter4septer,
      TextView licenseChapter4sexter, TextView licenseChapter4ter, TextView licenseChapter5,
      TextView licenseChapter5bis, TextView licenseChapter5quater,
      TextView licenseChapter5sexter, TextView licenseChapter5ter, TextView licenseChapter6,
      TextView licenseChapter6bis, TextView licenseChapter6ter, TextView licenseChapterbis,
      TextView licenseChapterter, TextView licenseInstall, TextView licenseInstall2,
      TextView licenseInstall3, TextView licenseIntro, TextView licenseIntro2,
      TextView licenseIntroTitre, TextView licenseTitle, TextView licenseTitle13,
      TextView licenseTitle14, TextView licenseTitle15, TextView licenseTitle2,
      TextView licenseTitle3, TextView licenseTitle4, TextView licenseTitle5, TextView licenseTitle6) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.btnReturnToMain = btnReturnToMain;
    this.cbAcceptLicense = cbAcceptLicense;
    this.licenseChapter = licenseChapter;
    this.licenseChapter13 = licenseChapter13;
    this.licenseChapter14 = licenseChapter14;
    this.licenseChapter15 = licenseChapter15;
    this.licenseChapter2 = licenseChapter2;
    this.licenseChapter3 = licenseChapter3;
    this.licenseChapter3bis = licenseChapter3bis;
    this.licenseChapter3ter = licenseChapter3ter;
    this.licenseChapter4 = licenseChapter4;
    this.licenseChapter4bis = licenseChapter4bis;
    this.licenseChapter4quater = licenseChapter4quater;
    this.licenseChapter4quinter = licenseChapter4quinter;
    this.licenseChapter4septer = licenseChapter4septer;
    this.licenseChapter4sexter = licenseChapter4sexter;
    this.licenseChapter4ter = licenseChapter4ter;
    this.licenseChapter5 = licenseChapter5;
    this.licenseChapter5bis = licenseChapter5bis;
    this.licenseChapter5quater = licenseChapter5quater;
    this.licenseChapter5sexter = licenseChapter5sexter;
    this.licenseChapter5ter = licenseChapter5ter;
    this.licenseChapter6 = licenseChapter6;
    this.licenseChapter6bis = licenseChapter6bis;
    this.licenseChapter6ter = licenseChapter6ter;
    this.licenseChapterbis = licenseChapterbis;
    this.licenseChapterter = licenseChapterter;
    this.licenseInstall = licenseInstall;
    this.licenseInstall2 = licenseInstall2;
    this.licenseInstall3 = licenseInstall3;
    this.licenseIntro = licenseIntro;
    this.licenseIntro2 = licenseIntro2;
    this.licenseIntroTitre = licenseIntroTitre;
    this.licenseTitle = licenseTitle;
    this.licenseTitle13 = licenseTitle13;
    this.licenseTitle14 = licenseTitle14;
    this.licenseTitle15 = licenseTitle15;
    this.licenseTitle2 = licenseTitle2;
    this.licenseTitle3 = licenseTitle3;
    this.licenseTitle4 = licenseTitle4;
    this.licenseTitle5 = licenseTitle5;
    this.licenseTitle6 = licenseTitle6;
  }

  /**
   * Inflates activity_license under root, attaching only if attachToRoot is true, using the global
   * default binding component.
   */
  @NonNull
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Shared path for the inflate(inflater, root, attachToRoot) overloads; inflateInternal inflates
   * the layout id and returns the binding created for it, cast to this type.
   */
  @NonNull
  @Deprecated
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLicenseBinding>inflateInternal(inflater, be.pritanor.protkt.R.layout.activity_license, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view is never attached and its layout params are not
   * resolved against a container.
   */
  @NonNull
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null root and attachToRoot false to inflateInternal, so the returned root stays
   * detached until the caller adds it.
   */
  @NonNull
  @Deprecated
  public static ActivityLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLicenseBinding>inflateInternal(inflater, be.pritanor.protkt.R.layout.activity_license, null, false, component);
  }

  /**
   * For a view tree that is already inflated, such as one set through setContentView; view must be
   * the root of activity_license.
   */
  public static ActivityLicenseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates to ViewDataBinding's static bind with the layout id, then casts the result; a
   * binding for another layout would fail this cast.
   */
  @Deprecated
  public static ActivityLicenseBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLicenseBinding)bind(component, view, be.pritanor.protkt.R.layout.activity_license);
  }
}
