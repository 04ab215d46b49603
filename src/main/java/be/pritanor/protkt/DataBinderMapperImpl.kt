package be.pritanor.protkt

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import be.pritanor.protkt.databinding.ActivityLicenseBindingImpl

/**
 * The layout-to-binding table that data binding generates for the app: activity_license is its only
 * bound layout.
 */
class DataBinderMapperImpl {
    fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_license -> ActivityLicenseBindingImpl(component, view)
            else -> null
        }
}
