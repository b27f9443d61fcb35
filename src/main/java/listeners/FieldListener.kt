package listeners

import app.model.CarModel

/**
 * The actions of a car row (date text, chat, tip and details icons); each receives the row's car.
 */
interface FieldListener {

    fun onRequestCar(carModel : CarModel)
    fun onOpenChat(carModel: CarModel)
    fun onLeaveTip(carModel: CarModel)
    fun onOpenDetails(carModel: CarModel)
}
