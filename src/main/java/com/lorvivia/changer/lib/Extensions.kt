/*
 * Small extension helpers that shorten common Android calls. They cover ViewModel lookup through a
 * factory at fragment, parent-fragment or activity scope, LiveData transforms and guarded updates,
 * view inflation and fragment transactions, Parcel and clipboard conversions, and locale and time
 * conversions. Each wraps one framework call, so they share no state and need no call order.
 */
package com.lorvivia.changer.lib

import android.content.ClipData
import android.content.Context
import android.content.res.Configuration
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.os.ParcelCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import org.threeten.bp.ZonedDateTime
import java.util.Locale

inline fun <reified VM : ViewModel> Fragment.viewModelProvider(provider: ViewModelProvider.Factory) =
        ViewModelProviders.of(this, provider).get(VM::class.java)

/**
 * parentFragment!! throws if this fragment is not nested in another fragment.
 */
inline fun <reified VM : ViewModel> Fragment.parentViewModelProvider(provider: ViewModelProvider.Factory) =
        ViewModelProviders.of(parentFragment!!, provider).get(VM::class.java)

/**
 * requireActivity throws IllegalStateException if the fragment is not attached.
 */
inline fun <reified VM : ViewModel> Fragment.activityViewModelProvider(provider: ViewModelProvider.Factory) =
        ViewModelProviders.of(requireActivity(), provider).get(VM::class.java)

inline fun <reified VM : ViewModel> FragmentActivity.viewModelProvider(provider: ViewModelProvider.Factory) =
        ViewModelProviders.of(this, provider).get(VM::class.java)

inline fun <X, Y> LiveData<X>.map(noinline body: (X) -> Y): LiveData<Y> = Transformations.map(this, body)

/**
 * LayoutInflater returns the parent itself when attaching and the new view otherwise.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View = when (attachToRoot) {
    true -> LayoutInflater.from(this.context).inflate(layout, this, true)
    false -> LayoutInflater.from(this.context).inflate(layout, this, false)
}

/**
 * The block must return the transaction it was given; commit is asynchronous and throws if the
 * host state is already saved.
 */
inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    beginTransaction().func().commit()
}

/**
 * Runs the block and always returns true, so a block can be used where a Boolean result is
 * expected.
 */
inline fun consume(f: () -> Unit): Boolean {
    f()
    return true
}

inline fun Parcel.readBooleanUsingCompat(): Boolean = ParcelCompat.readBoolean(this)
inline fun Parcel.writeBooleanUsingCompat(value: Boolean) = ParcelCompat.writeBoolean(this, value)

/**
 * An empty ClipData gives an empty list; items holding text rather than a URI give null entries.
 */
fun ClipData.convertToUriList() = (0 until itemCount).map { getItemAt(it).uri }

/**
 * Returns the receiver unchanged; applied to a when, it makes the when an expression, so the
 * compiler demands every case.
 */
inline val <T> T.checkAllMatched: T
    get() = this

/**
 * Compares with equals, so observers are not notified for an equal value; setting value must
 * happen on the main thread.
 */
inline fun <T> MutableLiveData<T>.setValueIfNew(newValue: T) {
    if (this.value != newValue) {
        this.value = newValue
    }
}

/**
 * Copies the configuration so the app's own resources keep their locale.
 */
inline fun Context.getLocaleString(@StringRes resId: Int, locale: Locale): String {
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(locale)
    return createConfigurationContext(configuration).getString(resId)
}

/**
 * Converts through Instant, so the zone does not affect the result.
 */
inline fun ZonedDateTime.toEpochMilli() = toInstant().toEpochMilli()
