/*
 * Concrete binding for activity_license. A static table gives every named view id a slot,
 * mapBindings fills an array of those slots from the root, and the constructor casts each slot
 * into the matching base-class field. The binding declares no variables and watches no observable
 * fields. Its dirty-flag cycle therefore runs but sets no view values: invalidateAll sets a flag
 * and requests a rebind, and executeBindings clears the flag.
 */
package be.pritanor.protkt.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import be.pritanor.protkt.R;

public class ActivityLicenseBindingImpl extends ActivityLicenseBinding {

    /**
     * Stays null because the layout maps no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each R.id value to a slot index from 1 to 44; slot 0 is kept for the root, so 45 slots
     * are needed in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.licenseInstall, 1);
        sViewsWithIds.put(R.id.licenseInstall2, 2);
        sViewsWithIds.put(R.id.licenseInstall3, 3);
        sViewsWithIds.put(R.id.licenseIntroTitre, 4);
        sViewsWithIds.put(R.id.licenseIntro, 5);
        sViewsWithIds.put(R.id.licenseIntro2, 6);
        sViewsWithIds.put(R.id.licenseTitle, 7);
        sViewsWithIds.put(R.id.licenseChapter, 8);
        sViewsWithIds.put(R.id.licenseChapterbis, 9);
        sViewsWithIds.put(R.id.licenseChapterter, 10);
        sViewsWithIds.put(R.id.licenseTitle2, 11);
        sViewsWithIds.put(R.id.licenseChapter2, 12);
        sViewsWithIds.put(R.id.licenseTitle3, 13);
        sViewsWithIds.put(R.id.licenseChapter3, 14);
        sViewsWithIds.put(R.id.licenseChapter3bis, 15);
        sViewsWithIds.put(R.id.licenseChapter3ter, 16);
        sViewsWithIds.put(R.id.licenseTitle4, 17);
        sViewsWithIds.put(R.id.licenseChapter4, 18);
        sViewsWithIds.put(R.id.licenseChapter4bis, 19);
        sViewsWithIds.put(R.id.licenseChapter4ter, 20);
        sViewsWithIds.put(R.id.licenseChapter4quater, 21);
        sViewsWithIds.put(R.id.licenseChapter4quinter, 22);
        sViewsWithIds.put(R.id.licenseChapter4sexter, 23);
        sViewsWithIds.put(R.id.licenseChapter4septer, 24);
        sViewsWithIds.put(R.id.licenseTitle5, 25);
        sViewsWithIds.put(R.id.licenseChapter5, 26);
        sViewsWithIds.put(R.id.licenseChapter5bis, 27);
        sViewsWithIds.put(R.id.licenseChapter5ter, 28);
        sViewsWithIds.put(R.id.licenseChapter5quater, 29);
        sViewsWithIds.put(R.id.licenseChapter5sexter, 30);
        sViewsWithIds.put(R.id.licenseTitle6, 31);
        sViewsWithIds.put(R.id.licenseChapter6, 32);
        sViewsWithIds.put(R.id.licenseChapter6bis, 33);
        sViewsWithIds.put(R.id.licenseChapter6ter, 34);
        sViewsWithIds.put(R.id.licenseTitle13, 35);
        sViewsWithIds.put(R.id.licenseChapter13, 36);
        sViewsWithIds.put(R.id.licenseTitle14, 37);
        sViewsWithIds.put(R.id.licenseChapter14, 38);
        sViewsWithIds.put(R.id.licenseTitle15, 39);
        sViewsWithIds.put(R.id.licenseChapter15, 40);
        sViewsWithIds.put(R.id.cbAcceptLicense, 41);
        sViewsWithIds.put(R.id.btnReject, 42);
        sViewsWithIds.put(R.id.btnAccept, 43);
        sViewsWithIds.put(R.id.btnReturnToMain, 44);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks root and stores each view whose id is in sViewsWithIds in its slot, with
     * the root at 0. The size 45 must exceed the highest index, 44, or a slot would fall outside
     * the array.
     */
    public ActivityLicenseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast must use the slot registered for that id. For example, btnAccept is put at 43, so
     * bindings[43] is the first view argument. licenseChapter4ter (slot 20) comes after
     * licenseChapter4sexter (slot 23) because arguments follow the base constructor's order. A
     * view of another type throws ClassCastException here.
     */
    private ActivityLicenseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are registered, which matches
        // onFieldChange returning false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[43]
            , (android.widget.Button) bindings[42]
            , (android.widget.Button) bindings[44]
            , (android.widget.CheckBox) bindings[41]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[31]
            );
        // Slot 0 is the root itself, so the layout's root must be a LinearLayout for this cast to
        // succeed.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root during mapping. setRootTag then stores this binding
        // on root, so a later bind on the same root can return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, so the first rebind it requests sees a fully built
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
