/*
 * Holds a fixed table of countries with ISO code, name, international dial code and, for some, a
 * digit pattern, and finds entries by their position in that table. The companion builds the list
 * once. indexOfCountry and indexOfDialCode scan it from the start and return the first matching
 * index, or -1 if nothing matches. defaultIndex asks for "US". Entries built with the six-argument
 * constructor derive a length value from the tail of their pattern and keep a prefix array, while
 * entries built without a pattern keep -1 and an empty array. toString renders an entry as the ISO
 * code followed by the dial code in parentheses.
 */
package app.phone

/**
 * Represents a country with ISO code, name, dial code, and optional phone number pattern.
 * 
 * @property country The two-letter country code (e.g., "US", "GB")
 * @property countryName The full name of the country
 * @property countryCode The international dialing code (e.g., "1", "44")
 * @property pattern Optional pattern string for phone number formatting using 'N' as digit placeholder
 * @property numberLength Expected length of the local phone number (calculated from pattern)
 * @property prefixes Optional array of valid area code prefixes for the country
 */
class Country(
    val country: String,
    val countryName: String, 
    val countryCode: String, 
    val pattern: String?
) {
    /**
     * Stays -1 for entries made by the primary constructor. The secondary constructor overwrites
     * it with the value derived from the pattern tail.
     */
    private var numberLength = -1
    /**
     * Empty unless the secondary constructor receives a non-null array. RU passes an explicitly
     * empty array, which ends up the same as passing null.
     */
    private var prefixes: Array<String> = arrayOf()

    /**
     * Constructor for countries with phone number formatting patterns and prefixes.
     * 
     * @param country ISO country code
     * @param countryName Full country name
     * @param countryCode International dialing code
     * @param pattern Phone number formatting pattern
     * @param digits Number of trailing pattern characters used to compute the number length
     * @param prefixes Array of valid area code prefixes
     */
    constructor(
        country: String, 
        countryName: String, 
        countryCode: String,
        pattern: String, 
        digits: Int, 
        prefixes: Array<String>?
    ) : this(country, countryName, countryCode, pattern) {

        // Counts the last `digits` characters of the pattern as digits and adds one for every
        // separator among them, so the result covers the trailing group plus any separators inside
        // it. For US "(NNN) NNN-NNNN" with 4, the tail is "NNNN", giving 4. For DE "(N NN) N NN
        // NN" with 4, the tail is "N NN", which holds one space, giving 5.
        run {
            // Start of the tail. `digits` must not exceed the pattern length, because a negative
            // start index throws StringIndexOutOfBoundsException on the first read.
            var i = pattern.length - digits
            var j = 0
            val len = pattern.length
            while (i < len) {
                // Each 'N' becomes '0' so placeholders count as digits, and any other character,
                // such as a space, dash or parenthesis, reaches j++. The index advances inside the
                // subscript, so the continue branch still moves on to the next character.
                if (Character.isDigit(pattern.replace("N", "0")[i++]))
                    continue
                j++
            }
            // PL "NNN-NNN-NNN" with 3 has the tail "NNN", so its value is 3.
            this.numberLength = digits + j
        }

        // A null array is replaced by an empty one, so prefixes is never null after construction.
        if (prefixes != null) {
            this.prefixes = prefixes
        } else {
            this.prefixes = arrayOf()
        }
    }

    /**
     * Returns a string representation of the country in format "ISO(dialCode)".
     * 
     * @return String in format like "US(1)" or "GB(44)"
     */
    override fun toString(): String {
        // The local copy shadows the property, so the dial code can be trimmed without changing
        // the property. Every listed pattern contains 'N' and every dial code is digits only, so
        // nothing is removed: US gives "US(1)", and GB, which has no pattern, gives "GB(44)".
        var countryCode = countryCode
        if (pattern != null) {
            countryCode = countryCode.replaceFirst(pattern.replace("\\D+", ""), "")
        }
        return "$country($countryCode)"
    }

    /**
     * Lookup of the supported countries.
     */
    companion object CountryLookup {

        /**
         * Returns the default country index (US).
         * 
         * @return Int index of the default country in the countries list
         */
        fun defaultIndex(): Int = indexOfCountry("US")

        /**
         * Finds the index of a country by its ISO country code.
         * 
         * @param country ISO country code to search for
         * @return Int index of the country, or -1 if not found
         */
        fun indexOfCountry(country: String): Int {
            // Linear scan from index 0, so the alphabetical order of the list is not relied on.
            // The comparison is case-sensitive, so "us" returns -1.
            var i = 0
            val size = countries.size
            while (i < size) {
                // Matches on the ISO code rather than countryName because names repeat: CD and CG
                // are both "Congo", and KP and KR are both "Korea".
                if (countries[i].country == country) {
                    return i
                }
                i++
            }
            // Returned for an empty or unmatched code, so callers must check for -1 before
            // indexing countries.
            return -1
        }
        
        /**
         * Finds the index of a country by its dialing code.
         * 
         * @param countryCode Dialing code to search for
         * @return Int index of the country, or -1 if not found
         */
        fun indexOfDialCode(countryCode: String): Int {
            // Dial codes are shared: "1" belongs to CA, DO, PR and US, and "44" to GB and UK. The
            // scan returns the first hit in list order, so "1" resolves to CA and "44" to GB,
            // never to US or UK.
            var i = 0
            val size = countries.size
            while (i < size) {
                // Exact string match, so a code given with a leading "+" or surrounding spaces
                // finds nothing.
                if (countries[i].countryCode == countryCode) {
                    return i
                }
                i++
            }
            return -1
        }

        /**
         * Static list of supported countries with phone number formatting rules,
         * sorted alphabetically by ISO code.
         */
        val countries: List<Country> = arrayListOf(
            Country("AD", "Andorra", "376", null),
            Country("AE", "United Arab Emirates", "971", "NNN NNN NNNN", 4, arrayOf("055", "050", "052", "056")),
            Country("AF", "Afghanistan", "93", null),
            Country("AL", "Albania", "355", null),
            Country("AM", "Armenia", "374", null),
            Country("AO", "Angola", "244", null),
            Country("AQ", "Antarctica", "672", null),
            Country("AR", "Argentina", "54", null),
            Country("AT", "Austria", "43", null),
            Country("AU", "Australia", "61", null),
            Country("AW", "Aruba", "297", null),
            Country("AZ", "Azerbaijan", "994", null),
            Country("BA", "Bosnia And Herzegovina", "387", null),
            Country("BD", "Bangladesh", "880", null),
            Country("BE", "Belgium", "32", null),
            Country("BF", "Burkina Faso", "226", null),
            Country("BG", "Bulgaria", "359", null),
            Country("BH", "Bahrain", "973", null),
            Country("BI", "Burundi", "257", null),
            Country("BJ", "Benin", "229", null),
            Country("BL", "Saint Barthélemy", "590", null),
            Country("BN", "Brunei Darussalam", "673", null),
            Country("BO", "Bolivia", "591", null),
            Country("BR", "Brazil", "55", null),
            Country("BT", "Bhutan", "975", null),
            Country("BW", "Botswana", "267", null),
            Country("BY", "Belarus", "375", null),
            Country("BZ", "Belize", "501", null),
            Country("CA", "Canada", "1", "(NNN) NNN-NNNN", 4, null),
            Country("CD", "Congo", "243", null),
            Country("CF", "Central African Republic", "236", null),
            Country("CG", "Congo", "242", null),
            Country("CH", "Switzerland", "41", "NN NNN NN NN", 4, null),
            Country("CI", "Côte D'ivoire", "225", null),
            Country("CK", "Cook Islands", "682", null),
            Country("CL", "Chile", "56", null),
            Country("CM", "Cameroon", "237", null),
            Country("CN", "China", "86", null),
            Country("CO", "Colombia", "57", null),
            Country("CR", "Costa Rica", "506", null),
            Country("CU", "Cuba", "53", null),
            Country("CV", "Cape Verde", "238", null),
            Country("CY", "Cyprus", "357", null),
            Country("CZ", "Czech Republic", "420", null),
            Country("DE", "Germany", "49", "(N NN) N NN NN", 4, null),
            Country("DJ", "Djibouti", "253", null),
            Country("DK", "Denmark", "45", null),
            Country("DO", "Dominican Republic", "1", "(NNN) NNN-NNNN", 4, null),
            Country("DZ", "Algeria", "213", null),
            Country("EC", "Ecuador", "593", null),
            Country("EE", "Estonia", "372", null),
            Country("EG", "Egypt", "20", null),
            Country("ER", "Eritrea", "291", null),
            Country("ES", "Spain", "34", "NNN NNN NNN", 4, null),
            Country("ET", "Ethiopia", "251", null),
            Country("FI", "Finland", "358", null),
            Country("FJ", "Fiji", "679", null),
            Country("FK", "Falkland Islands", "500", null),
            Country("FM", "Micronesia", "691", null),
            Country("FO", "Faroe Islands", "298", null),
            Country("FR", "France", "33", null),
            Country("GA", "Gabon", "241", null),
            Country("GB", "Great Britain", "44", null),
            Country("GE", "Georgia", "995", null),
            Country("GH", "Ghana", "233", null),
            Country("GI", "Gibraltar", "350", null),
            Country("GL", "Greenland", "299", null),
            Country("GM", "Gambia", "220", null),
            Country("GN", "Guinea", "224", null),
            Country("GQ", "Equatorial Guinea", "240", null),
            Country("GR", "Greece", "30", null),
            Country("GT", "Guatemala", "502", null),
            Country("GW", "Guinea-bissau", "245", null),
            Country("GY", "Guyana", "592", null),
            Country("HK", "Hong Kong", "852", null),
            Country("HN", "Honduras", "504", null),
            Country("HR", "Croatia", "385", null),
            Country("HT", "Haiti", "509", null),
            Country("HU", "Hungary", "36", null),
            Country("ID", "Indonesia", "62", null),
            Country("IE", "Ireland", "353", null),
            Country("IL", "Israel", "972", null),
            Country("IN", "India", "91", null),
            Country("IQ", "Iraq", "964", null),
            Country("IR", "Iran", "98", null),
            Country("IS", "Iceland", "354", null),
            Country("IT", "Italy", "39", null),
            Country("JO", "Jordan", "962", null),
            Country("JP", "Japan", "81", null),
            Country("KE", "Kenya", "254", null),
            Country("KG", "Kyrgyzstan", "996", null),
            Country("KH", "Cambodia", "855", null),
            Country("KI", "Kiribati", "686", null),
            Country("KM", "Comoros", "269", null),
            Country("KP", "Korea", "850", null),
            Country("KR", "Korea", "82", null),
            Country("KW", "Kuwait", "965", "NN NNN NNNN", 4, arrayOf("05", "06", "09")),
            Country("LA", "Lao People's Democratic Republic", "856", null),
            Country("LB", "Lebanon", "961", "NN NNN NNN", 4, arrayOf("03", "70", "71", "76", "78", "79")),
            Country("LI", "Liechtenstein", "423", null),
            Country("LK", "Sri Lanka", "94", null),
            Country("LR", "Liberia", "231", null),
            Country("LS", "Lesotho", "266", null),
            Country("LT", "Lithuania", "370", null),
            Country("LU", "Luxembourg", "352", null),
            Country("LV", "Latvia", "371", null),
            Country("LY", "Libya", "218", null),
            Country("MA", "Morocco", "212", null),
            Country("MC", "Monaco", "377", null),
            Country("MD", "Moldova", "373", null),
            Country("ME", "Montenegro", "382", null),
            Country("MG", "Madagascar", "261", null),
            Country("MH", "Marshall Islands", "692", null),
            Country("MK", "Macedonia", "389", null),
            Country("ML", "Mali", "223", null),
            Country("MM", "Myanmar", "95", null),
            Country("MN", "Mongolia", "976", null),
            Country("MO", "Macao", "853", null),
            Country("MR", "Mauritania", "222", null),
            Country("MT", "Malta", "356", null),
            Country("MU", "Mauritius", "230", null),
            Country("MV", "Maldives", "960", null),
            Country("MW", "Malawi", "265", null),
            Country("MX", "Mexico", "52", null),
            Country("MY", "Malaysia", "60", null),
            Country("MZ", "Mozambique", "258", null),
            Country("NA", "Namibia", "264", null),
            Country("NC", "New Caledonia", "687", null),
            Country("NE", "Niger", "227", null),
            Country("NG", "Nigeria", "234", null),
            Country("NI", "Nicaragua", "505", null),
            Country("NL", "Netherlands", "31", "NN NNNNNNNN", 4, null),
            Country("NO", "Norway", "47", "NNN NN NNN", 4, null),
            Country("NP", "Nepal", "977", null),
            Country("NR", "Nauru", "674", null),
            Country("NU", "Niue", "683", null),
            Country("NZ", "New Zealand", "64", null),
            Country("OM", "Oman", "968", null),
            Country("PA", "Panama", "507", null),
            Country("PE", "Peru", "51", "NN NNN NNNN", 4, null),
            Country("PF", "French Polynesia", "689", null),
            Country("PG", "Papua New Guinea", "675", null),
            Country("PH", "Philippines", "63", null),
            Country("PK", "Pakistan", "92", "NN NNNNNNNN", 4, null),
            Country("PL", "Poland", "48", "NNN-NNN-NNN", 3, null),
            Country("PM", "Saint Pierre And Miquelon", "508", null),
            Country("PN", "Pitcairn", "870", null),
            Country("PR", "Puerto Rico", "1", "(NNN) NNN-NNNN", 4, null),
            Country("PT", "Portugal", "351", null),
            Country("PW", "Palau", "680", null),
            Country("PY", "Paraguay", "595", null),
            Country("QA", "Qatar", "974", "NNN NNN NNN", 4, arrayOf("033", "055", "066", "077")),
            Country("RO", "Romania", "40", null),
            Country("RS", "Serbia", "381", null),
            Country("RU", "Russian Federation", "7", "(NNN) NNN NN NN", 4, arrayOf()),
            Country("RW", "Rwanda", "250", null),
            Country("SA", "Saudi", "966", "NNN NNN NNNN", 4, arrayOf("050", "053", "054", "055", "056", "058", "059")),
            Country("SB", "Solomon Islands", "677", null),
            Country("SC", "Seychelles", "248", null),
            Country("SD", "Sudan", "249", null),
            Country("SE", "Sweden", "46", null),
            Country("SG", "Singapore", "65", "NNNN NNNN", 4, null),
            Country("SH", "Saint Helena", "290", null),
            Country("SI", "Slovenia", "386", null),
            Country("SK", "Slovakia", "421", null),
            Country("SL", "Sierra Leone", "232", null),
            Country("SM", "San Marino", "378", null),
            Country("SN", "Senegal", "221", null),
            Country("SO", "Somalia", "252", null),
            Country("SR", "Suriname", "597", null),
            Country("ST", "Sao Tome And Principe", "239", null),
            Country("SV", "El Salvador", "503", null),
            Country("SY", "Syrian Arab Republic", "963", null),
            Country("SZ", "Swaziland", "268", null),
            Country("TD", "Chad", "235", null),
            Country("TG", "Togo", "228", null),
            Country("TH", "Thailand", "66", null),
            Country("TJ", "Tajikistan", "992", null),
            Country("TK", "Tokelau", "690", null),
            Country("TL", "Timor-leste", "670", null),
            Country("TM", "Turkmenistan", "993", null),
            Country("TN", "Tunisia", "216", null),
            Country("TO", "Tonga", "676", null),
            Country("TR", "Turkey", "90", null),
            Country("TV", "Tuvalu", "688", null),
            Country("TW", "Taiwan", "886", null),
            Country("TZ", "Tanzania", "255", null),
            Country("UA", "Ukraine", "380", null),
            Country("UG", "Uganda", "256", null),
            Country("UK", "United Kingdom", "44", null),
            Country("US", "United States", "1", "(NNN) NNN-NNNN", 4, null),
            Country("UY", "Uruguay", "598", null),
            Country("UZ", "Uzbekistan", "998", null),
            Country("VE", "Venezuela", "58", null),
            Country("VN", "Vietnam", "84", null),
            Country("VU", "Vanuatu", "678", null),
            Country("WF", "Wallis And Futuna", "681", null),
            Country("WS", "Samoa","685", null),
            Country("YE", "Yemen", "967", null),
            Country("YT", "Mayotte", "262", null),
            Country("ZA", "South Africa", "27", null),
            Country("ZM", "Zambia", "260", null),
            Country("ZW", "Zimbabwe", "263", null)
        )
    }
}
