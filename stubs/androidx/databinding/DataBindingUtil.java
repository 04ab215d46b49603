/*
 * Stand-in for DataBindingUtil of androidx.databinding:databinding-runtime, which the registry does
 * not serve: it hands a layout's root to the app's layout-to-binding table.
 */
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    private static final be.pritanor.protkt.DataBinderMapperImpl sMapper =
            new be.pritanor.protkt.DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    /** No default component is ever set in this app. */
    public static DataBindingComponent getDefaultComponent() {
        return null;
    }

    static ViewDataBinding bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        return sMapper.getDataBinder(bindingComponent, root, layoutId);
    }
}
