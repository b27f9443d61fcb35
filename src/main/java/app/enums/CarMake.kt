/*
 * Maps each supported car make to a display name and a logo drawable, with OTHER as a catch-all
 * entry. Every constant overrides toString to give its display name and implements the abstract
 * getImage, which looks up that make's drawable through ContextCompat using the caller's Context.
 * No state is kept: nothing is cached, and the Context is only used for the lookup, so a Context
 * must be at hand whenever a logo is needed. Because toString is overridden, name and valueOf, not
 * toString, must be used to store or parse a make.
 */
package app.enums

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.R

/*
* Car makes with their display names and logos.
* */
enum class CarMake {
    /**
     * Each constant has its own body, so it compiles to an anonymous subclass of CarMake;
     * ACURA.javaClass is that subclass, so use declaringClass when the enum type itself is needed,
     * and compare makes with ==.
     */
    ACURA {
        // Resolves the drawable through the given Context's resources on every call;
        // ContextCompat.getDrawable covers the platform differences in loading drawables across
        // API levels.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_acura)
        // Display name only: persist name, not this string, because valueOf expects the constant
        // name.
        override fun toString(): String = "Acura"
    },

    ALFA_ROMEO {
        // For example, toString gives "Alfa Romeo" while name gives "ALFA_ROMEO", so
        // CarMake.valueOf("Alfa Romeo") throws IllegalArgumentException instead of returning this
        // constant.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_alfa_romeo)
        override fun toString(): String = "Alfa Romeo"
    },

    ASTON_MARTIN {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_aston_martin)
        override fun toString(): String = "Aston Martin"
    },

    AUDI {
        // Drawables loaded from the same resource share their constant state, so call mutate() on
        // the result before tinting it or changing its alpha if other views show the same logo.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_audi)
        override fun toString(): String = "Audi"
    },

    BENTLEY {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_bentley)
        override fun toString(): String = "Bentley"
    },

    BMW {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_bmw)
        // The display name is all capitals here, unlike title-cased entries such as Buick, so it
        // cannot be built by title-casing the constant name.
        override fun toString(): String = "BMW"
    },

    BUGATTI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_bugatti)
        override fun toString(): String = "Bugatti"
    },

    /**
     * Constants are listed in alphabetical order of their names, and ordinal follows that order;
     * inserting a new make shifts the ordinal of every later constant, which breaks any value
     * stored by ordinal.
     */
    BUICK {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_buick)
        override fun toString(): String = "Buick"
    },

    CADILLAC {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_cadillac)
        override fun toString(): String = "Cadillac"
    },

    CHEVROLET {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_chevrolet)
        override fun toString(): String = "Chevrolet"
    },

    CHRYSLER {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_chrysler)
        override fun toString(): String = "Chrysler"
    },

    CORVETTE {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_corvette)
        override fun toString(): String = "Corvette"
    },

    DODGE {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_dodge)
        override fun toString(): String = "Dodge"
    },

    FERRARI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_ferrari)
        override fun toString(): String = "Ferrari"
    },

    FIAT {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_fiat)
        override fun toString(): String = "Fiat"
    },

    FISKER_KARMA {
        // Underscores in the name become spaces in the display name, so FISKER_KARMA is shown as
        // Fisker Karma.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_fisker_karma)
        override fun toString(): String = "Fisker Karma"
    },

    FORD {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_ford)
        override fun toString(): String = "Ford"
    },

    GENESIS {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_genesis)
        override fun toString(): String = "Genesis"
    },

    GMC {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_gmc)
        // Like BMW, the display name keeps the constant's capitals rather than being title-cased.
        override fun toString(): String = "GMC"
    },

    HONDA {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_honda)
        override fun toString(): String = "Honda"
    },

    HUMMER {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_hummer)
        override fun toString(): String = "Hummer"
    },

    HYUNDAI {
        // Nothing is cached, so a list with fifty rows for this make loads the drawable fifty
        // times, once per getImage call.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_hyundai)
        override fun toString(): String = "Hyundai"
    },

    INFINITI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_infiniti)
        override fun toString(): String = "Infiniti"
    },

    ISUZU {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_isuzu)
        override fun toString(): String = "Isuzu"
    },

    JAGUAR {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_jaguar)
        override fun toString(): String = "Jaguar"
    },

    JEEP {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_jeep)
        override fun toString(): String = "Jeep"
    },

    KAWASAKI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_kawasaki)
        override fun toString(): String = "Kawasaki"
    },

    KIA {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_kia)
        override fun toString(): String = "Kia"
    },

    LAMBORGHINI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_lamborghini)
        override fun toString(): String = "Lamborghini"
    },

    LAND_ROVER {
        // Land Rover and Range Rover are separate constants, each with its own logo, so equality
        // checks treat them as different makes.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_land_rover)
        override fun toString(): String = "Land Rover"
    },

    LEXUS {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_lexus)
        override fun toString(): String = "Lexus"
    },

    LINCOLN {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_lincoln)
        override fun toString(): String = "Lincoln"
    },

    LOTUS {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_lotus)
        override fun toString(): String = "Lotus"
    },

    MASERATI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_maserati)
        override fun toString(): String = "Maserati"
    },

    MAYBACH {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_maybach)
        override fun toString(): String = "Maybach"
    },

    MAZDA {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_mazda)
        override fun toString(): String = "Mazda"
    },

    MCLAREN {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_mclaren)
        // Title-casing the name MCLAREN would give "Mclaren", not "McLaren", which is why each
        // constant spells out its own display string instead of deriving it from name.
        override fun toString(): String = "McLaren"
    },

    MERCEDES_BENZ {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_mercedes_benz)
        // The display name uses a space, not a hyphen, where the name has an underscore, as with
        // the other multi-word makes.
        override fun toString(): String = "Mercedes Benz"
    },

    MERCURY {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_mercury)
        override fun toString(): String = "Mercury"
    },

    MINI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_mini)
        override fun toString(): String = "Mini"
    },

    MITSUBISHI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_mitsubishi)
        override fun toString(): String = "Mitsubishi"
    },

    MORGAN {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_morgan)
        override fun toString(): String = "Morgan"
    },

    NISSAN {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_nissan)
        override fun toString(): String = "Nissan"
    },

    OLDSMOBILE {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_oldsmobile)
        override fun toString(): String = "Oldsmobile"
    },

    OTHER {
        // OTHER gives a generic entry whose logo is ic_car_make_other, a resource name that does
        // not follow the ic_ plus make pattern of the other constants. It sits in its alphabetical
        // position rather than at the end, so values() does not end with it.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_car_make_other)
        override fun toString(): String = "Other"
    },

    PEUGEOT {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_peugeot)
        override fun toString(): String = "Peugeot"
    },

    PONTIAC {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_pontiac)
        override fun toString(): String = "Pontiac"
    },

    PORSCHE {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_porsche)
        override fun toString(): String = "Porsche"
    },

    RANGE_ROVER {
        // Range Rover shares the word Rover with Land Rover but has its own resource,
        // ic_range_rover, and its own display name.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_range_rover)
        override fun toString(): String = "Range Rover"
    },

    RENAULT {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_renault)
        override fun toString(): String = "Renault"
    },

    ROLLS_ROYCE {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_rolls_royce)
        // ROLLS_ROYCE is shown as "Rolls Royce", with a space between the two words.
        override fun toString(): String = "Rolls Royce"
    },

    SAAB {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_saab)
        override fun toString(): String = "Saab"
    },

    SATURN {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_saturn)
        override fun toString(): String = "Saturn"
    },

    SCION {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_scion)
        override fun toString(): String = "Scion"
    },

    SEAT {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_seat)
        override fun toString(): String = "Seat"
    },

    SMART {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_smart)
        override fun toString(): String = "Smart"
    },

    SUBARU {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_subaru)
        override fun toString(): String = "Subaru"
    },

    SUZUKI {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_suzuki)
        override fun toString(): String = "Suzuki"
    },

    TESLA {
        // Each logo resource is referenced through R.drawable, so renaming or removing a drawable
        // breaks compilation of this enum rather than failing at runtime.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_tesla)
        override fun toString(): String = "Tesla"
    },

    THUNDERBIRD {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_thunderbird)
        override fun toString(): String = "Thunderbird"
    },

    TOYOTA {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_toyota)
        override fun toString(): String = "Toyota"
    },

    VOLVO {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_volvo)
        override fun toString(): String = "Volvo"
    },

    VW {
        // The display name is the abbreviation VW while the logo resource is ic_volkswagen, so the
        // drawable name can be derived from neither the constant name nor toString.
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_volkswagen)
        // Here the display name equals the constant name, so valueOf(toString()) happens to work
        // for this constant but not for most others.
        override fun toString(): String = "VW"
    },

    YAMAHA {
        override fun getImage(context: Context): Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_yamaha)
        // The semicolon after the last constant is required because the enum body goes on to
        // declare a member.
        override fun toString(): String = "Yamaha"
    };

    /**
     * Abstract, so every constant must supply its own logo; adding a make without a getImage
     * override does not compile. The return type is nullable because ContextCompat.getDrawable is
     * declared nullable, so callers must handle a null image.
     */
    abstract fun getImage(context: Context): Drawable?
}
