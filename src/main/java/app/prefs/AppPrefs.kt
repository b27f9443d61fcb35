/*
 * Keeps session values in memory only and mirrors the app version name, version code and OS
 * version into a private shared-preferences file. Each setter updates the field first and then
 * writes the file asynchronously with apply. The getters prefer the in-memory field and fall back
 * to the file while it is still empty, so values written in an earlier process can be read before
 * the setters run again.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import org.koin.core.context.GlobalContext

/**
 * In-memory session values (loaded by SessionManager and FcmTokenManager from the settings prefs)
 * and the app/device versions, which are kept in their own prefs file once Koin has the
 * application context. Written as setVersionName/setOsVersion/firebaseToken and read as
 * appVersion()/osVersion()/pushNotificationToken().
 */
object AppPrefs {
    var countryCode: String = ""
    var phoneNumber: String = ""
    var deviceId: String = ""
    var vipId: Long = -1L
    var firebaseToken: String = ""

    private var versionName: String = ""
    private var versionCode: Int = 0
    private var osVersion: String = ""

    /**
     * Resolved again on every access and never cached. Before Koin is started, or with no Context
     * registered, it is null, and the setters then change only memory.
     */
    private val prefs: SharedPreferences?
        get() = GlobalContext.getOrNull()?.getOrNull<Context>()
            ?.getSharedPreferences("AppPrefs\$VipParker", Context.MODE_PRIVATE)

    fun setVersionName(versionName: String) {
        this.versionName = versionName
        prefs?.edit()?.putString(VERSION_NAME_KEY, versionName)?.apply()
    }

    fun setVersionCode(versionCode: Int) {
        this.versionCode = versionCode
        prefs?.edit()?.putInt(VERSION_CODE_KEY, versionCode)?.apply()
    }

    fun setOsVersion(osVersion: String) {
        this.osVersion = osVersion
        prefs?.edit()?.putString(OS_VERSION_KEY, osVersion)?.apply()
    }

    /**
     * Example: after a restart versionName is "" so the stored value is read. If nothing was
     * stored, or the prefs are unavailable, the result is "".
     */
    fun appVersion(): String = versionName.ifEmpty { prefs?.getString(VERSION_NAME_KEY, "") ?: "" }

    fun osVersion(): String = osVersion.ifEmpty { prefs?.getString(OS_VERSION_KEY, "") ?: "" }

    /**
     * The token lives only in memory and is never written to the prefs file, so it stays empty
     * until it is set in this process.
     */
    fun pushNotificationToken(): String = firebaseToken

    private const val VERSION_NAME_KEY = "VersionNamePrefKey\$VipParker"
    private const val VERSION_CODE_KEY = "VersionCodePrefKey\$VipParker"
    private const val OS_VERSION_KEY = "OsVersionPrefKey\$VipParker"
}
