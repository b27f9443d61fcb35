/*
 * Defines the car makes the server can send, each decoded by Gson through the string given in its
 * annotation, and converts a decoded make into the UI enum of the same constant name. Decoding and
 * mapping use different keys: Gson matches the wire string, while mapToModelUI matches only the
 * Kotlin constant name.
 */
package app.parking

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Car make as sent by the server, mapped by name to the UI model.
 */
enum class CarMake {
    /**
     * The annotation string is the exact JSON value Gson accepts for this constant, so "Alfa
     * Romeo" decodes to ALFA_ROMEO. A spelling that matches none of these strings is not decoded
     * to any constant here.
     */
    @JsonName("Acura")
    ACURA,
    @JsonName("Alfa Romeo")
    ALFA_ROMEO,
    @JsonName("Aston Martin")
    ASTON_MARTIN,
    @JsonName("Audi")
    AUDI,
    @JsonName("Bentley")
    BENTLEY,
    @JsonName("BMW")
    BMW,
    @JsonName("Bugatti")
    BUGATTI,
    @JsonName("Buick")
    BUICK,
    @JsonName("Cadillac")
    CADILLAC,
    @JsonName("Chevrolet")
    CHEVROLET,
    @JsonName("Chrysler")
    CHRYSLER,
    @JsonName("Corvette")
    CORVETTE,
    @JsonName("Dodge")
    DODGE,
    @JsonName("Ferrari")
    FERRARI,
    @JsonName("Fiat")
    FIAT,
    @JsonName("Fisker Karma")
    FISKER_KARMA,
    @JsonName("Ford")
    FORD,
    @JsonName("Genesis")
    GENESIS,
    @JsonName("GMC")
    GMC,
    @JsonName("Honda")
    HONDA,
    @JsonName("Hummer")
    HUMMER,
    @JsonName("Hyundai")
    HYUNDAI,
    @JsonName("Infiniti")
    INFINITI,
    @JsonName("Isuzu")
    ISUZU,
    @JsonName("Jaguar")
    JAGUAR,
    @JsonName("Jeep")
    JEEP,
    @JsonName("Kawasaki")
    KAWASAKI,
    @JsonName("Kia")
    KIA,
    @JsonName("Lamborghini")
    LAMBORGHINI,
    @JsonName("Land Rover")
    LAND_ROVER,
    @JsonName("Lexus")
    LEXUS,
    @JsonName("Lincoln")
    LINCOLN,
    @JsonName("Lotus")
    LOTUS,
    @JsonName("Maserati")
    MASERATI,
    @JsonName("Maybach")
    MAYBACH,
    @JsonName("Mazda")
    MAZDA,
    @JsonName("McLaren")
    MCLAREN,
    @JsonName("Mercedes Benz")
    MERCEDES_BENZ,
    @JsonName("Mercury")
    MERCURY,
    @JsonName("Mini")
    MINI,
    @JsonName("Mitsubishi")
    MITSUBISHI,
    @JsonName("Morgan")
    MORGAN,
    @JsonName("Nissan")
    NISSAN,
    @JsonName("Oldsmobile")
    OLDSMOBILE,
    /**
     * OTHER is decoded like any other make, and it maps to the UI side only if app.enums.CarMake
     * also has a constant named OTHER.
     */
    @JsonName("Other")
    OTHER,
    @JsonName("Peugeot")
    PEUGEOT,
    @JsonName("Pontiac")
    PONTIAC,
    @JsonName("Porsche")
    PORSCHE,
    @JsonName("Range Rover")
    RANGE_ROVER,
    @JsonName("Renault")
    RENAULT,
    @JsonName("Rolls Royce")
    ROLLS_ROYCE,
    @JsonName("Saab")
    SAAB,
    @JsonName("Saturn")
    SATURN,
    @JsonName("Scion")
    SCION,
    @JsonName("Seat")
    SEAT,
    @JsonName("Smart")
    SMART,
    @JsonName("Subaru")
    SUBARU,
    @JsonName("Suzuki")
    SUZUKI,
    @JsonName("Tesla")
    TESLA,
    @JsonName("Thunderbird")
    THUNDERBIRD,
    @JsonName("Toyota")
    TOYOTA,
    @JsonName("Volvo")
    VOLVO,
    @JsonName("VW")
    VW,
    @JsonName("Yamaha")
    YAMAHA;

    /**
     * Scans the UI enum and returns the first constant whose name equals this constant's name. For
     * example, MERCEDES_BENZ matches only a UI constant named MERCEDES_BENZ. Renaming a constant
     * on either side silently turns its result into null.
     */
    fun mapToModelUI(): app.enums.CarMake? {
        for (uiType in app.enums.CarMake.values()) {
            // The comparison is exact and case-sensitive, so Mercedes_Benz would not match.
            if (name.equals(uiType.name)) {
                return uiType
            }
        }
        // Reached when the UI enum has no constant with this name, so callers must handle null.
        return null
    }
}
