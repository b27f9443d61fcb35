package app.model

import android.os.Parcelable

/**
 * An entry of the account history: a parking, a tip or a validation.
 */
interface HistoryItem : Parcelable
