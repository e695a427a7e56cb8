/*
 * Wraps the app's default SharedPreferences as a single injected instance. It offers typed
 * accessors for consent, dialog and pseudo-id flags, and stores arbitrary objects as Gson JSON
 * strings. Every write goes through apply(), which updates the in-memory values at once and writes
 * to disk in the background. Listener registration is passed straight through, so callers can
 * watch the same file.
 */
package com.lorvivia.changer.lib.preference

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lorvivia.changer.di.PerApplication
import javax.inject.Inject

@PerApplication
class Preference
@Inject
constructor(context: Context) {
    companion object {
        const val USER_PSEUDO_ID = "user_pseudo_id"
        const val IS_AGREEMENT_ACCEPTED = "is_agreement_accepted"
        const val IS_BATTERY_OPTIMIZATION_DIALOG_SHOWED = "is_battery_optimization_dialog_showed"
        const val IS_ADD_IMAGE_DIALOG_SHOWED = "is_add_image_dialog_showed"
        const val NOTIFICATION = "notification"
    }

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    // The first call records the current time, and every later call returns that stored value. The
    // 0 default is not reached after the first call, because apply() updates memory before
    // returning.
    fun firstOpenTime(): Long {
        if (!preferences.contains("first_open_time"))
            preferences.edit().putLong("first_open_time", System.currentTimeMillis()).apply()
        return preferences.getLong("first_open_time", 0)
    }

    fun <T> getObject(key: String, objectClass: Class<T>): T? {
        val json = preferences.getString(key, null)
        // A missing key, an empty string and JSON that Gson cannot parse all give null, because
        // any Throwable is caught.
        return if (json == null || json.isEmpty()) null else try {
            Gson().fromJson<T>(json, objectClass)
        } catch (ignored: Throwable) {
            null
        }
    }

    // This reads the key used by the IAB TCF convention for purpose consents. It returns an empty
    // string when the key is absent.
    fun getTcfPurposeConsents(): String = preferences.getString("IABTCF_PurposeConsents", "") ?: ""

    fun getUserPseudoId() = preferences.getString(USER_PSEUDO_ID, null)

    fun isAddImageDialogShowed() = preferences.getBoolean(IS_ADD_IMAGE_DIALOG_SHOWED, false)

    fun isAgreementAccepted() = preferences.getBoolean(IS_AGREEMENT_ACCEPTED, false)

    fun isBatteryOptimizationDialogShowed() = preferences.getBoolean(IS_BATTERY_OPTIMIZATION_DIALOG_SHOWED, false)

    fun putObject(key: String, value: Any?) {
        // Gson writes a null value as the text "null", which getObject later reads back as null.
        preferences.edit().putString(key, Gson().toJson(value)).apply()
    }

    fun registerListener(listener: OnSharedPreferenceChangeListener) {
        // SharedPreferences keeps its listeners weakly, so the caller must hold a strong reference
        // for callbacks to keep arriving.
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun removeNotification() = preferences.edit().remove(NOTIFICATION).apply()

    fun setAddImageDialogShowed(value: Boolean) = preferences.edit().putBoolean(IS_ADD_IMAGE_DIALOG_SHOWED, value).apply()

    fun setAgreementAccepted(value: Boolean) = preferences.edit().putBoolean(IS_AGREEMENT_ACCEPTED, value).apply()

    fun setBatteryOptimizationDialogShowed(value: Boolean) = preferences.edit().putBoolean(IS_BATTERY_OPTIMIZATION_DIALOG_SHOWED, value).apply()

    // Putting a null string removes the key, so getUserPseudoId then returns null.
    fun setUserPseudoId(pseudoId: String?) = preferences.edit().putString(USER_PSEUDO_ID, pseudoId).apply()

    fun unregisterListener(listener: OnSharedPreferenceChangeListener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    // This variant keeps generic type arguments, such as the element type of a List, which a plain
    // Class cannot carry.
    fun <T> getObject(key: String, typeToken: TypeToken<T>): T? {
        val json = preferences.getString(key, null)
        return if (json == null || json.isEmpty()) null else try {
            Gson().fromJson<T>(json, typeToken.type)
        } catch (ignored: Throwable) {
            null
        }
    }
}
