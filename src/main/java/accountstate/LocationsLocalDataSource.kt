/*
 * Caches locations for lookup by id and lowers their remaining coupon count by swapping in a
 * rebuilt list.
 */
package accountstate

import app.model.LocationModel

class LocationsLocalDataSource {

    var locations: List<LocationModel> = ArrayList()
        set(value) {
            field = value.toMutableList()
        }

    fun getLocation(locationId: Long): LocationModel? {
        return locations.firstOrNull { it.locationId == locationId }
    }

    fun decreaseCount(locationId: Long, count: Int) {
        this.locations = locations.map {
            // Locations with unlimited coupon purchase keep their count. Otherwise a null count is
            // treated as 0 and the result floors at 0, so 4 minus 6 gives 0.
            if (it.locationId == locationId && !it.isUnlimitedCouponsPurchaseEnabled) {
                val newCount =
                    ((it.remainingCouponsToPurchase ?: 0) - count).coerceAtLeast(0)
                it.copy(remainingCouponsToPurchase = newCount)
            } else it
        }
    }
}
