package listeners

import app.model.CarModel

/**
 * Each focus and validity callback receives the CarModel it concerns.
 */
interface FieldListener {

    fun onFocusGained(carModel : CarModel)
    fun onFocusLost(carModel: CarModel)
    fun onValid(carModel: CarModel)
    fun onInvalid(carModel: CarModel)
}
