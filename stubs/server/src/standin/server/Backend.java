/*
 * Stand-in for the app's backend, for tests and local runs: the in-memory state and the logic of
 * every endpoint of parking.api.RestApi and RestApi.LogOutService. Seeded from stubs/server/seed.json;
 * every reply is computed from the request and the state. StandInServer does the HTTP part.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Endpoint methods are synchronized on this instance, which guards the plain HashMap and
 * LinkedHashMap state below. A caller first turns the Authorization header into a Session with
 * authorize(), then into an Account with account(Session), and passes that Account to the
 * endpoint. Every refusal is an ApiError thrown from wherever the check happens, often from deep
 * inside a helper. Most endpoints run all their checks before changing any state.
 */
final class Backend {

    /** A failed call: HTTP status plus the wire error code of app.parking.ErrorCode. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Marker for endpoints whose data is Unit: the envelope is then {} (no "data"). */
    static final Object UNIT = new Object();

    /**
     * No zone and no fraction of a second. Nanoseconds are simply not printed, so the withNano(0)
     * calls elsewhere matter for comparisons, not for output.
     */
    static final DateTimeFormatter WIRE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /**
     * Shared source for SMS codes, tokens, device ids and card profile ids.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Last SMS code per phone (digits of country code + ":" + digits of phone), across instances. */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();

    // ---- error helpers (codes from app/parking/ErrorCode.kt) ----
    static ApiError unauthorized(String m) { return new ApiError(401, "4001", m); }
    /**
     * Each helper pairs an HTTP status with a fixed four-digit code. Many codes share status 400,
     * so a client must tell them apart by code rather than by status.
     */
    static ApiError unsupportedVersion(String m) { return new ApiError(400, "4002", m); }
    static ApiError invalidEmail(String m) { return new ApiError(400, "4003", m); }
    static ApiError notFound(String m) { return new ApiError(404, "4004", m); }
    static ApiError invalidCard(String m) { return new ApiError(400, "4005", m); }
    static ApiError badParams(String m) { return new ApiError(400, "4006", m); }
    static ApiError exists(String m) { return new ApiError(409, "4009", m); }
    static ApiError blacklisted(String m) { return new ApiError(403, "4010", m); }
    static ApiError couponLimit(String m) { return new ApiError(400, "4011", m); }
    static ApiError amountLimit(String m) { return new ApiError(400, "4012", m); }
    static ApiError rejected(String m) { return new ApiError(402, "4013", m); }
    static ApiError areaInactive(String m) { return new ApiError(400, "4014", m); }
    static ApiError notParked(String m) { return new ApiError(400, "4015", m); }
    static ApiError mismatch(String m) { return new ApiError(400, "4016", m); }

    // ---- state ----
    static final class Area { long id; String name; boolean active; }

    /**
     * Amounts are whole minor units (cents), as money() divides them by 100. A null couponLimit
     * means unlimited purchases. A null singleCouponValue disables coupon purchase. A null
     * customMin or customMax means that bound is open.
     */
    static final class Location {
        long id; String name, address, logo, locale, currencySymbol, currencyFormat, couponName;
        boolean assignable, validations, couponsPurchase, selectArea;
        Integer couponLimit, singleCouponValue, customMin, customMax;
        int hourlyRate, dailyMax, feeFixed, feePercent, tipFeePercent;
        /**
         * Set whenever the seed has a tipConfiguration object, even an empty one; tipLocation
         * refuses tips when this is false.
         */
        boolean tips; // has a tip configuration
        /**
         * Each entry is {amount in cents, 1 if preselected else 0}. Tips of these exact amounts
         * skip the custom min/max checks.
         */
        List<int[]> predefinedTips = new ArrayList<>(); // {amount, selected 0/1}
        Map<Long, Area> areas = new LinkedHashMap<>();
    }

    /**
     * balance is the number of coupons still available to spend in validateTicket. purchased is
     * the lifetime number bought, and couponLimit is checked against it.
     */
    static final class AccountLocation { long locationId; boolean alert; int balance; int purchased; }

    /**
     * number holds the full number as digits only; profileId is the handle the client uses to
     * refer to the card.
     */
    static final class Card {
        String profileId, number, name; int month, year; boolean isDefault;
    }

    /**
     * Stored in accounts under key(countryCode, phone). Sessions point back to it through vipId.
     */
    static final class Account {
        long vipId; String countryCode, phone, email; boolean carBlacklisted, cardBlacklisted;
        Map<Long, AccountLocation> locations = new LinkedHashMap<>();
        List<Card> cards = new ArrayList<>();
        List<JsonObject> pastParkings = new ArrayList<>();
        List<JsonObject> tippings = new ArrayList<>();
        List<JsonObject> validations = new ArrayList<>();
        /**
         * Keys are "tx:" or "tip:" plus the client's actionId, so coupon purchases and tips never
         * collide even when they use the same actionId.
         */
        Map<String, Long> actions = new HashMap<>(); // actionId -> transaction/tip id (idempotency)
    }

    /**
     * Car membership is decided by the driver's phone key (see carsOf), not by a vipId, so a
     * driver whose number has no account yet still counts.
     */
    static final class Driver { long id; String countryCode, phone, first, last; boolean main; }

    /**
     * employee is null for messages the app user sends through sendMessage.
     */
    static final class Message { String employee, text; Instant at; }

    /**
     * Stored in parkings keyed by carId. status runs 0..4 and indexes statusText. vipCarId is null
     * for seeded tickets and for cars deleted by their main driver. statusSince is when the status
     * last changed, and tick measures valet progress from it.
     */
    static final class Parking {
        long carId, locationId; Long vipCarId, areaId; String ticket, tezCard, countryCode, phone, vehicle;
        LocalDateTime timeIn, autoRequest, statusSince; int status; int validatedCoupons, validatedAmount, tips;
        List<Message> messages = new ArrayList<>();
    }

    /**
     * carId is the key of the car's current parking in parkings, or null when the car is not
     * parked.
     */
    static final class Car {
        long vipCarId; Long nfcTag, carId; String make, description, plate;
        Map<String, String> fields = new LinkedHashMap<>();
        List<Driver> drivers = new ArrayList<>();
    }

    /**
     * One per verified device. The same object is indexed in both byAccess and byRefresh, and the
     * expiry fields are epoch milliseconds.
     */
    static final class Session {
        long vipId; String deviceId, access, refresh, culture, appVersion, osVersion, pushToken;
        long accessExpires, refreshExpires; int osType;
    }

    /**
     * expires is in epoch milliseconds.
     */
    static final class PendingCode { String code; long expires; }

    // settings
    long accessTokenSeconds = 900, refreshTokenSeconds = 2592000, smsCodeSeconds = 600, carProgressSeconds = 0;
    /**
     * With "0", compareVersions can never return a negative value, so no app version is refused
     * until the seed raises this value.
     */
    String minAppVersion = "0";
    /**
     * Holds the decoded key strings. The ApiKey header carries one of them in Base64.
     */
    final Set<String> apiKeys = new HashSet<>();
    /**
     * Stored as digits only, to match Card.number. A charge against one of these fails with 4013.
     */
    final Set<String> declinedCards = new HashSet<>();

    final Map<Long, Location> locations = new LinkedHashMap<>();
    /**
     * A second seeded account with the same phone key replaces the first one.
     */
    final Map<String, Account> accounts = new LinkedHashMap<>(); // key(countryCode, phone)
    final Map<Long, Car> cars = new LinkedHashMap<>();
    final Map<Long, Parking> parkings = new LinkedHashMap<>();
    /**
     * byAccess and byRefresh always point at the same Session objects; issueTokens and the log-out
     * paths update both together.
     */
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    /**
     * At most one pending code per phone key. A newer code replaces the older one, and a
     * successful verify removes it.
     */
    final Map<String, PendingCode> codes = new HashMap<>();
    /**
     * One counter for vipIds, driver ids, transaction ids and tip ids; the first id handed out is
     * 100001.
     */
    final AtomicLong ids = new AtomicLong(100000);

    /**
     * Keeps only the digits of both parts, so key("+48", "600 100-200") gives "48:600100200".
     * Differently formatted input therefore reaches the same account.
     */
    static String key(String countryCode, String phone) {
        return digits(countryCode) + ":" + digits(phone);
    }

    /**
     * Null becomes "", so key(null, null) is ":".
     */
    static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    // ======================================================================= seed

    Backend(JsonObject seed) {
        // All seeded times are relative to server start, truncated to whole seconds. Locations are
        // loaded before cars, tickets and accounts because the account history looks locations up,
        // and a missing location would lose its names and fees.
        LocalDateTime now = LocalDateTime.now().withNano(0);
        // Every setting is optional and keeps its field default when absent.
        JsonObject st = obj(seed, "settings");
        if (st != null) {
            accessTokenSeconds = lng(st, "accessTokenSeconds", accessTokenSeconds);
            refreshTokenSeconds = lng(st, "refreshTokenSeconds", refreshTokenSeconds);
            smsCodeSeconds = lng(st, "smsCodeSeconds", smsCodeSeconds);
            carProgressSeconds = lng(st, "carProgressSeconds", carProgressSeconds);
            minAppVersion = str(st, "minAppVersion", minAppVersion);
            for (JsonElement e : arr(st, "apiKeys")) apiKeys.add(e.getAsString());
            // Normalised to digits so that chargeableCard can compare them with Card.number
            // directly.
            for (JsonElement e : arr(st, "declinedCards")) declinedCards.add(digits(e.getAsString()));
        }
        for (JsonElement e : arr(seed, "locations")) {
            JsonObject o = e.getAsJsonObject();
            Location l = new Location();
            // locationId is the one mandatory field; every other field below falls back to a
            // default.
            l.id = o.get("locationId").getAsLong();
            l.name = str(o, "locationName", null);
            l.address = str(o, "address", null);
            l.logo = str(o, "logo", null);
            l.locale = str(o, "locale", "en_US");
            l.currencySymbol = str(o, "currencySymbol", "$");
            // "0" makes money() choose prefix or suffix from the locale; "2" always puts the
            // symbol after the number.
            l.currencyFormat = str(o, "currencyFormatType", "0");
            // Locations are assignable unless the seed says otherwise.
            l.assignable = bool(o, "assignable", true);
            l.validations = bool(o, "isResidentialValidationsEnabled", false);
            l.couponsPurchase = bool(o, "isCouponsPurchaseEnabled", false);
            l.selectArea = bool(o, "isSelectDeliveryAreaEnabled", false);
            // An absent couponLimit means purchases are unlimited.
            l.couponLimit = intOrNull(o, "couponLimit");
            l.couponName = str(o, "couponName", null);
            l.singleCouponValue = intOrNull(o, "singleCouponValue");
            l.hourlyRate = (int) lng(o, "hourlyRate", 0);
            l.dailyMax = (int) lng(o, "dailyMax", 0);
            l.feeFixed = (int) lng(o, "feeFixed", 0);
            l.feePercent = (int) lng(o, "feePercent", 0);
            l.tipFeePercent = (int) lng(o, "tipFeePercent", 0);
            JsonObject tc = obj(o, "tipConfiguration");
            // The presence of the object alone turns tipping on.
            if (tc != null) {
                l.tips = true;
                JsonObject ct = obj(tc, "customTip");
                if (ct != null) {
                    l.customMin = intOrNull(ct, "minAmount");
                    l.customMax = intOrNull(ct, "maxAmount");
                }
                for (JsonElement p : arr(tc, "predefinedTips")) {
                    JsonObject po = p.getAsJsonObject();
                    // isSelected is stored as 1 or 0 in the second slot of the pair.
                    l.predefinedTips.add(new int[]{po.get("amount").getAsInt(), bool(po, "isSelected", false) ? 1 : 0});
                }
            }
            for (JsonElement a : arr(o, "areas")) {
                JsonObject ao = a.getAsJsonObject();
                Area area = new Area();
                area.id = ao.get("areaId").getAsLong();
                area.name = str(ao, "name", null);
                // Areas are active unless the seed says otherwise.
                area.active = bool(ao, "isActive", true);
                l.areas.put(area.id, area);
            }
            locations.put(l.id, l);
        }
        for (JsonElement e : arr(seed, "cars")) {
            JsonObject o = e.getAsJsonObject();
            Car c = new Car();
            c.vipCarId = o.get("vipCarId").getAsLong();
            c.make = str(o, "make", "Other");
            c.description = str(o, "description", null);
            c.plate = str(o, "plate", null);
            // An absent or null nfcTag both give null.
            c.nfcTag = o.has("nfcTag") && !o.get("nfcTag").isJsonNull() ? o.get("nfcTag").getAsLong() : null;
            JsonObject f = obj(o, "fields");
            // Extra name/value pairs that car() lists after make and description, in seed order.
            if (f != null) f.entrySet().forEach(en -> c.fields.put(en.getKey(), en.getValue().getAsString()));
            for (JsonElement d : arr(o, "drivers")) {
                JsonObject dO = d.getAsJsonObject();
                Driver dr = new Driver();
                // Driver ids come from the shared counter, so they are not stable across restarts
                // and depend on seed order.
                dr.id = ids.incrementAndGet();
                dr.countryCode = str(dO, "countryCode", "");
                dr.phone = str(dO, "phoneNumber", "");
                dr.first = str(dO, "firstName", null);
                dr.last = str(dO, "lastName", null);
                dr.main = bool(dO, "isMainDriver", false);
                c.drivers.add(dr);
            }
            JsonObject p = obj(o, "parking");
            // seedParking has already registered the parking under its carId. Here it is linked
            // both ways with the car, and its status is overridden; the default "1" means parked.
            if (p != null) {
                Parking pk = seedParking(p, now);
                pk.vipCarId = c.vipCarId;
                // str() returns a JSON number as its text too, so both 2 and "2" parse here.
                pk.status = Integer.parseInt(str(p, "status", "1"));
                c.carId = pk.carId;
            }
            cars.put(c.vipCarId, c);
        }
        // Tickets are parkings that belong to no car (vipCarId stays null). They exist only so
        // that ticketsToValidate can find them by phone, ticket or card number.
        for (JsonElement e : arr(seed, "tickets")) {
            JsonObject o = e.getAsJsonObject();
            Parking pk = seedParking(o, now);
            pk.countryCode = str(o, "countryCode", null);
            pk.phone = str(o, "phoneNumber", null);
            pk.vehicle = str(o, "vehicle", null);
        }
        for (JsonElement e : arr(seed, "accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            // The default argument is evaluated first, so the counter advances even when the seed
            // gives a vipId.
            a.vipId = lng(o, "vipId", ids.incrementAndGet());
            a.countryCode = str(o, "countryCode", "");
            a.phone = str(o, "phoneNumber", "");
            a.email = str(o, "email", null);
            a.carBlacklisted = bool(o, "isCarRequestBlacklisted", false);
            a.cardBlacklisted = bool(o, "isCreditCardBlacklisted", false);
            for (JsonElement le : arr(o, "locations")) {
                JsonObject lo = le.getAsJsonObject();
                AccountLocation al = new AccountLocation();
                al.locationId = lo.get("locationId").getAsLong();
                al.alert = bool(lo, "isLocationAlertEnabled", false);
                al.balance = (int) lng(lo, "currentCouponBalance", 0);
                al.purchased = (int) lng(lo, "purchasedCoupons", 0);
                a.locations.put(al.locationId, al);
            }
            for (JsonElement ce : arr(o, "creditCards")) {
                JsonObject co = ce.getAsJsonObject();
                Card card = new Card();
                // Profile ids are random, so they change on every start.
                card.profileId = newProfileId();
                card.number = digits(str(co, "number", ""));
                card.month = (int) lng(co, "expiryMonth", 1);
                // Without a seeded expiry the card is valid until December 2030.
                card.year = (int) lng(co, "expiryYear", 2030);
                card.name = str(co, "name", null);
                // The first card of an account becomes the default one.
                card.isDefault = a.cards.isEmpty();
                a.cards.add(card);
            }
            JsonObject h = obj(o, "history");
            if (h != null) {
                for (JsonElement pe : arr(h, "parkings")) {
                    JsonObject po = pe.getAsJsonObject();
                    // dateIn is daysAgo days before now at 09:15:00, and dateOut adds
                    // minutesParked. For example, daysAgo 2 with 90 minutes gives 09:15 to 10:45
                    // two days back.
                    LocalDateTime in = now.minusDays(lng(po, "daysAgo", 1)).withHour(9).withMinute(15).withSecond(0);
                    long minutes = lng(po, "minutesParked", 60);
                    JsonObject rec = new JsonObject();
                    rec.addProperty("locationId", lng(po, "locationId", 0));
                    rec.addProperty("carId", lng(po, "carId", 0));
                    // Optional. history() uses it to find the car description.
                    if (po.has("vipCarId")) rec.addProperty("vipCarId", lng(po, "vipCarId", 0));
                    rec.addProperty("dateIn", WIRE.format(in));
                    rec.addProperty("dateOut", WIRE.format(in.plusMinutes(minutes)));
                    rec.addProperty("minutes", minutes);
                    rec.addProperty("charged", lng(po, "chargedAmount", 0));
                    if (po.has("tipAmount")) rec.addProperty("tip", lng(po, "tipAmount", 0));
                    rec.addProperty("driver", str(po, "driver", null));
                    // Stored as digits so history() can match it against the account's cards by
                    // number.
                    rec.addProperty("card", digits(str(po, "card", "")));
                    a.pastParkings.add(rec);
                }
                for (JsonElement te : arr(h, "tippings")) {
                    JsonObject to = te.getAsJsonObject();
                    // An unknown location leaves a record with locationId 0 and no fee, rather
                    // than failing the seed.
                    Location l = locations.get(lng(to, "locationId", 0));
                    Area area = l == null ? null : l.areas.get(lng(to, "areaId", 0));
                    int tip = (int) lng(to, "tipAmount", 0);
                    // Matched against the account's cards loaded above by digits; no match leaves
                    // creditCard null in the record.
                    Card card = a.cards.stream().filter(c -> c.number.equals(digits(str(to, "card", "")))).findFirst().orElse(null);
                    a.tippings.add(tipRecord(ids.incrementAndGet(), l, area,
                            now.minusDays(lng(to, "daysAgo", 1)), tip, l == null ? 0 : tipFee(l, tip), card));
                }
                for (JsonElement ve : arr(h, "validations")) { // coupon purchases, recorded as creditCardTransaction does
                    JsonObject vo = ve.getAsJsonObject();
                    Location l = locations.get(lng(vo, "locationId", 0));
                    // Priced as a live purchase would be. For example, 3 coupons at 200 with
                    // feeFixed 30 and feePercent 5 give price 600, fee 30 + 30 = 60, and 660
                    // charged.
                    int count = (int) lng(vo, "quantity", 1), price = couponPrice(l, count), fee = couponFee(l, price);
                    JsonObject v = validationRecord(ids.incrementAndGet(), l, "purchase", count);
                    // Seeded purchases are dated daysAgo days back at 11:30:00.
                    v.addProperty("date", WIRE.format(now.minusDays(lng(vo, "daysAgo", 1)).withHour(11).withMinute(30).withSecond(0).withNano(0)));
                    v.addProperty("chargedAmount", price + fee);
                    v.addProperty("amount", price);
                    v.addProperty("fee", fee);
                    // The masked card is added only when the seed's card matches one of the
                    // account's cards.
                    a.cards.stream().filter(c -> c.number.equals(digits(str(vo, "card", "")))).findFirst()
                            .ifPresent(c -> v.addProperty("creditCard", maskedCard(c)));
                    a.validations.add(v);
                }
            }
            accounts.put(key(a.countryCode, a.phone), a);
        }
    }

    /**
     * The parking is registered in parkings here, so a later seed entry with the same carId
     * replaces it. The caller sets the fields that depend on where it came from: the car link and
     * status for a car, or the phone and vehicle for a ticket.
     */
    private Parking seedParking(JsonObject o, LocalDateTime now) {
        Parking pk = new Parking();
        pk.carId = o.get("carId").getAsLong();
        pk.locationId = o.get("locationId").getAsLong();
        pk.ticket = str(o, "ticketNumber", null);
        pk.tezCard = str(o, "tezCard", null);
        // Parked 30 minutes before server start unless minutesAgo says otherwise; this start time
        // drives parkingFee.
        pk.timeIn = now.minusMinutes(lng(o, "minutesAgo", 30));
        // tick() counts valet progress from statusSince, so seeded requested cars advance from the
        // moment the server starts.
        pk.statusSince = now; // a seeded status starts at server start
        pk.status = 1;
        pk.areaId = o.has("areaId") ? o.get("areaId").getAsLong() : null;
        for (JsonElement m : arr(o, "messages")) {
            JsonObject mo = m.getAsJsonObject();
            Message msg = new Message();
            msg.employee = str(mo, "employee", null);
            msg.text = str(mo, "message", "");
            // Message times are whole seconds, minutesAgo before now.
            msg.at = Instant.now().minusSeconds(60 * lng(mo, "minutesAgo", 1)).truncatedTo(ChronoUnit.SECONDS);
            pk.messages.add(msg);
        }
        parkings.put(pk.carId, pk);
        return pk;
    }

    // ======================================================================= sign-in and tokens

    private void checkApiKey(String header) {
        // The header carries the Base64 encoding of one of apiKeys. A missing header, text that is
        // not Base64, and an unknown key all end in 4001.
        String key = null;
        if (header != null) {
            try {
                key = new String(Base64.getDecoder().decode(header.trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
                // not Base64: refused below
            }
        }
        if (key == null || !apiKeys.contains(key)) throw unauthorized("Missing or unknown ApiKey");
    }

    /**
     * Requires a country code with at least one digit and a phone number with at least 5 digits.
     * It returns the trimmed country code as given, sign included, and the phone as digits only;
     * key() strips the sign later.
     */
    private static String[] phoneOf(JsonObject body) {
        String cc = str(body, "countryCode", null), phone = str(body, "phoneNumber", null);
        if (digits(cc).isEmpty() || digits(phone).length() < 5) throw badParams("countryCode and phoneNumber are required");
        return new String[]{cc.trim(), digits(phone)};
    }

    /** POST Account/SendAuthorizationCode: a new random 4-digit code; unknown numbers get a new empty account. */
    synchronized Object sendAuthorizationCode(JsonObject body, String apiKeyHeader) {
        checkApiKey(apiKeyHeader);
        String[] p = phoneOf(body);
        String k = key(p[0], p[1]);
        accounts.computeIfAbsent(k, x -> {
            Account a = new Account();
            a.vipId = ids.incrementAndGet();
            a.countryCode = p[0];
            a.phone = p[1];
            return a;
        });
        PendingCode pc = new PendingCode();
        // %04d keeps leading zeros, so a draw of 42 becomes "0042".
        pc.code = String.format("%04d", RANDOM.nextInt(10000));
        // With the default of 600 seconds, a code stays valid for ten minutes.
        pc.expires = System.currentTimeMillis() + smsCodeSeconds * 1000;
        codes.put(k, pc);
        // Static, so tests can read the latest code even from another Backend instance.
        LAST_CODES.put(k, pc.code);
        System.out.println("[stand-in] SMS code for " + p[0] + " " + p[1] + ": " + pc.code);
        return UNIT;
    }

    /** POST Account/VerifyAuthorizationCode: the code is single-use; a match opens a device session. */
    synchronized Object verifyAuthorizationCode(JsonObject body, String apiKeyHeader) {
        checkApiKey(apiKeyHeader);
        String[] p = phoneOf(body);
        String k = key(p[0], p[1]);
        PendingCode pc = codes.get(k);
        String given = str(body, "authorizationCode", "").trim();
        if (pc == null || pc.expires < System.currentTimeMillis() || !pc.code.equals(given)) {
            throw unauthorized("Wrong or expired authorization code");
        }
        checkAppVersion(str(body, "appVersion", null));
        codes.remove(k);
        Account a = accounts.get(k);
        Session s = new Session();
        s.vipId = a.vipId;
        // A fresh random device id per verification; the same phone can hold several sessions at
        // once.
        s.deviceId = "device-" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        s.culture = str(body, "cultureName", null);
        s.appVersion = str(body, "appVersion", null);
        s.osVersion = str(body, "osVersion", null);
        s.pushToken = str(body, "pushNotificationToken", null);
        s.osType = (int) lng(body, "osType", 0);
        issueTokens(s);
        JsonObject out = tokenJson(s);
        // Unlike a token refresh, the sign-in reply also carries vipId and deviceId.
        out.addProperty("vipId", a.vipId);
        out.addProperty("deviceId", s.deviceId);
        return out;
    }

    /**
     * A missing or blank version skips the check.
     */
    private void checkAppVersion(String version) {
        if (version != null && !version.isBlank() && compareVersions(version, minAppVersion) < 0) {
            throw unsupportedVersion("App version " + version + " is below " + minAppVersion);
        }
    }

    /**
     * Splits on runs of non-digits and compares the parts numerically, counting missing parts as
     * 0. For example, "1.2" against "1.10" compares 2 with 10 and returns a negative value, while
     * "2.0" against "2" returns 0.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) return Long.compare(u, v);
        }
        return 0;
    }

    /**
     * Removes the old index entries first, so the previous access and refresh tokens stop working
     * as soon as new ones are issued.
     */
    private void issueTokens(Session s) {
        if (s.access != null) byAccess.remove(s.access);
        if (s.refresh != null) byRefresh.remove(s.refresh);
        long now = System.currentTimeMillis();
        s.access = "at-" + randomToken();
        s.refresh = "rt-" + randomToken();
        s.accessExpires = now + accessTokenSeconds * 1000;
        s.refreshExpires = now + refreshTokenSeconds * 1000;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
    }

    /**
     * expiresIn is the configured lifetime, not the time left. expiresAtUtc is the access expiry
     * in UTC, to the second.
     */
    private JsonObject tokenJson(Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("accessToken", s.access);
        t.addProperty("refreshToken", s.refresh);
        t.addProperty("tokenType", "Bearer");
        t.addProperty("expiresIn", accessTokenSeconds);
        t.addProperty("expiresAtUtc", WIRE.format(LocalDateTime.ofEpochSecond(s.accessExpires / 1000, 0, ZoneOffset.UTC)));
        return t;
    }

    /**
     * 24 random bytes give 32 URL-safe Base64 characters, with no padding.
     */
    private static String randomToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /**
     * The "Bearer " prefix is matched case-insensitively. A header without it is used whole as the
     * token, so both "bearer at-x" and "at-x" give "at-x".
     */
    static String bearer(String header) {
        if (header == null) return null;
        String h = header.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : h;
    }

    /** The session of a valid (known, unexpired) access token, or a 401 with 4001. */
    synchronized Session authorize(String authorizationHeader) {
        String token = bearer(authorizationHeader);
        Session s = token == null ? null : byAccess.get(token);
        if (s == null) throw unauthorized("Unknown access token");
        if (s.accessExpires < System.currentTimeMillis()) throw unauthorized("Access token expired");
        return s;
    }

    /**
     * POST Account/RefreshToken: the bearer is either the refresh token or the current (possibly
     * expired) access token of a session whose refresh token is still valid. Both tokens rotate.
     */
    synchronized Object refreshToken(String authorizationHeader, JsonObject body) {
        String token = bearer(authorizationHeader);
        if ((token == null || token.isEmpty()) && body != null) token = str(body, "refreshToken", null);
        Session s = token == null ? null : byRefresh.get(token);
        if (s == null && token != null) s = byAccess.get(token);
        if (s == null) throw unauthorized("Unknown token, sign in again");
        if (s.refreshExpires < System.currentTimeMillis()) {
            byAccess.remove(s.access);
            byRefresh.remove(s.refresh);
            throw unauthorized("Refresh token expired, sign in again");
        }
        issueTokens(s);
        return tokenJson(s);
    }

    /** DELETE VipDevice (log out): ends the session of the given access token, expired or not. */
    synchronized Object logOut(String authorizationHeader) {
        String token = bearer(authorizationHeader);
        Session s = token == null ? null : byAccess.get(token);
        if (s == null) throw unauthorized("Unknown access token");
        byAccess.remove(s.access);
        byRefresh.remove(s.refresh);
        return UNIT;
    }

    /** PUT VipDevice */
    synchronized Object updateDevice(Session s, JsonObject body) {
        String culture = str(body, "cultureName", null);
        if (culture == null || culture.isBlank()) throw badParams("cultureName is required");
        checkAppVersion(str(body, "appVersion", null));
        s.culture = culture;
        s.appVersion = str(body, "appVersion", s.appVersion);
        s.osVersion = str(body, "osVersion", s.osVersion);
        s.pushToken = str(body, "pushNotificationToken", s.pushToken);
        return UNIT;
    }

    /**
     * Linear scan of all accounts by vipId; 4004 when no account has the session's vipId.
     */
    Account account(Session s) {
        for (Account a : accounts.values()) if (a.vipId == s.vipId) return a;
        throw notFound("VIP account not found");
    }

    // ======================================================================= account

    synchronized Object accountInformation(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("vipId", a.vipId);
        o.addProperty("phoneNumber", a.phone);
        o.addProperty("countryCode", a.countryCode);
        o.addProperty("email", a.email);
        o.addProperty("isCarRequestBlacklisted", a.carBlacklisted);
        o.addProperty("isCreditCardBlacklisted", a.cardBlacklisted);
        JsonArray locs = new JsonArray();
        for (AccountLocation al : a.locations.values()) locs.add(accountLocationJson(al));
        o.add("accountLocations", locs);
        return o;
    }

    /**
     * The coupon fields appear only when the location has validations or coupon purchase enabled.
     * An unknown location gives just the id and the alert flag.
     */
    private JsonObject accountLocationJson(AccountLocation al) {
        Location l = locations.get(al.locationId);
        JsonObject o = new JsonObject();
        o.addProperty("locationId", al.locationId);
        o.addProperty("isLocationAlertEnabled", al.alert);
        if (l != null && (l.validations || l.couponsPurchase)) {
            o.addProperty("currentCouponBalance", al.balance);
            o.addProperty("couponName", l.couponName);
            o.addProperty("singleCouponValue", l.singleCouponValue);
        }
        return o;
    }

    /** PUT Account: the one string of the body (key "email", or any single string field) is the e-mail. */
    synchronized Object updateAccount(Account a, JsonObject body) {
        String email = emailOf(body);
        if (email == null || !EMAIL.matcher(email).matches()) throw invalidEmail("Invalid e-mail address");
        a.email = email;
        return UNIT;
    }

    private static String emailOf(JsonObject body) {
        if (body == null) return null;
        String email = str(body, "email", null);
        if (email != null) return email.trim();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) return e.getValue().getAsString().trim();
        }
        return null;
    }

    /** Body e-mail if valid, else the account's; 4003 when neither is usable. */
    private static String receiptEmail(Account a, JsonObject body) {
        String email = emailOf(body);
        if (email != null && !email.isEmpty()) {
            if (!EMAIL.matcher(email).matches()) throw invalidEmail("Invalid e-mail address");
            return email;
        }
        if (a.email == null || !EMAIL.matcher(a.email).matches()) throw invalidEmail("No e-mail address to send the receipt to");
        return a.email;
    }

    /**
     * A language starting with "pl" switches the labels, durations and messages to Polish.
     */
    synchronized Object history(Account a, String language) {
        boolean pl = isPolish(language);
        JsonObject o = new JsonObject();
        JsonArray parkingsOut = new JsonArray();
        // current parkings of the account's cars first (no dateOut), then the finished ones
        for (Car c : carsOf(a)) {
            Parking p = c.carId == null ? null : parkings.get(c.carId);
            if (p == null) continue;
            tick(p);
            Location l = locations.get(p.locationId);
            // Current parkings are priced live, from timeIn up to now.
            long minutes = java.time.Duration.between(p.timeIn, LocalDateTime.now()).toMinutes();
            JsonObject r = new JsonObject();
            r.addProperty("locationId", p.locationId);
            r.addProperty("locationName", l == null ? null : l.name);
            r.addProperty("carId", p.carId);
            r.addProperty("dateIn", WIRE.format(p.timeIn));
            r.addProperty("totalTime", duration(minutes, pl));
            // The fee minus validated coupons, never below 0. For example, hourlyRate 500 for 130
            // minutes is 3 started hours, so 1500; minus 600 validated leaves 900, shown as
            // "$9.00".
            r.addProperty("chargedAmount", money(l, Math.max(0, parkingFee(l, minutes) - p.validatedAmount)));
            if (p.tips > 0) r.addProperty("tipAmount", money(l, p.tips));
            r.addProperty("description", (pl ? "Parkowanie: " : "Parking: ") + nz(c.description));
            // A car with no main driver gets a null driver name.
            Driver main = c.drivers.stream().filter(d -> d.main).findFirst().orElse(null);
            r.addProperty("driver", main == null ? null : fullName(main));
            // Current parkings list no cards, since they have not been paid yet.
            r.add("creditCards", new JsonArray());
            parkingsOut.add(r);
        }
        // In the shown code, pastParkings is filled only from the seed history.
        for (JsonObject h : a.pastParkings) {
            Location l = locations.get(h.get("locationId").getAsLong());
            JsonObject r = new JsonObject();
            r.addProperty("locationId", h.get("locationId").getAsLong());
            r.addProperty("locationName", l == null ? null : l.name);
            r.addProperty("carId", h.get("carId").getAsLong());
            r.addProperty("dateIn", h.get("dateIn").getAsString());
            r.addProperty("totalTime", duration(h.get("minutes").getAsLong(), pl));
            r.addProperty("chargedAmount", money(l, h.get("charged").getAsInt()));
            if (h.has("tip")) r.addProperty("tipAmount", money(l, h.get("tip").getAsInt()));
            r.addProperty("dateOut", h.get("dateOut").getAsString());
            Car c = h.has("vipCarId") ? cars.get(h.get("vipCarId").getAsLong()) : null;
            r.addProperty("description", (pl ? "Parkowanie: " : "Parking: ") + (c == null ? "" : nz(c.description)));
            r.addProperty("driver", str(h, "driver", null));
            JsonArray cardsUsed = new JsonArray();
            String number = h.get("card").getAsString();
            // Every account card with the stored number is listed, masked; no match leaves the
            // list empty.
            a.cards.stream().filter(cd -> cd.number.equals(number)).forEach(cd -> cardsUsed.add(maskedCard(cd)));
            r.add("creditCards", cardsUsed);
            parkingsOut.add(r);
        }
        o.add("parkings", parkingsOut);
        JsonArray tips = new JsonArray();
        // Runtime tips are inserted at the front, so they come before the seeded ones, newest
        // first.
        a.tippings.forEach(tips::add);
        o.add("tippings", tips);
        JsonArray vals = new JsonArray();
        for (JsonObject v : a.validations) {
            // The localized message goes on a copy, so the stored record stays free of
            // language-specific text.
            JsonObject copy = v.deepCopy();
            boolean purchase = "purchase".equals(v.get("type").getAsString());
            int q = v.get("quantity").getAsInt();
            copy.addProperty("message", purchase
                    ? (pl ? "Zakupione kupony: " + q : q + " coupon(s) purchased")
                    : (pl ? "Zatwierdzone kupony: " + q : q + " coupon(s) validated"));
            vals.add(copy);
        }
        o.add("validations", vals);
        return o;
    }

    // ======================================================================= cars

    private List<Car> carsOf(Account a) {
        List<Car> out = new ArrayList<>();
        String k = key(a.countryCode, a.phone);
        for (Car c : cars.values()) {
            if (c.drivers.stream().anyMatch(d -> key(d.countryCode, d.phone).equals(k))) out.add(c);
        }
        return out;
    }

    /**
     * A car the account does not drive gives the same 4004 as a car that does not exist.
     */
    private Car ownCar(Account a, long vipCarId) {
        return carsOf(a).stream().filter(c -> c.vipCarId == vipCarId).findFirst()
                .orElseThrow(() -> notFound("Car " + vipCarId + " not found"));
    }

    /**
     * The parked car {carId} of one of the account's cars. A vipCarId is taken too: it means that
     * car's current parking, and 4015 when the car is not parked.
     */
    private Parking ownParking(Account a, long carId) {
        List<Car> mine = carsOf(a);
        for (Car c : mine) {
            if (c.carId != null && c.carId == carId && parkings.containsKey(carId)) {
                Parking p = parkings.get(carId);
                tick(p);
                return p;
            }
        }
        for (Car c : mine) {
            if (c.vipCarId != carId) continue;
            if (c.carId == null || !parkings.containsKey(c.carId)) throw notParked("Car is not parked");
            return ownParking(a, c.carId);
        }
        throw notFound("Car " + carId + " not found");
    }

    /** Time-driven changes: a due auto request becomes a request; optional valet progress 2 -> 3 -> 4. */
    private void tick(Parking p) {
        LocalDateTime now = LocalDateTime.now();
        if (p.autoRequest != null && !now.isBefore(p.autoRequest) && p.status == 1) {
            p.status = 2;
            p.statusSince = p.autoRequest;
            p.autoRequest = null;
        }
        while (carProgressSeconds > 0 && (p.status == 2 || p.status == 3)
                && !now.isBefore(p.statusSince.plusSeconds(carProgressSeconds))) {
            p.statusSince = p.statusSince.plusSeconds(carProgressSeconds);
            p.status++;
        }
    }

    /**
     * requestStatus is sent as a string, "0" when the car is not parked. Parking fields are added
     * only while the car is parked.
     */
    private JsonObject carJson(Car c) {
        Parking p = c.carId == null ? null : parkings.get(c.carId);
        if (p != null) tick(p);
        Location l = p == null ? null : locations.get(p.locationId);
        JsonObject o = new JsonObject();
        o.addProperty("vipCarId", c.vipCarId);
        if (p != null) o.addProperty("carId", p.carId);
        if (p != null) o.addProperty("ticketNumber", p.ticket);
        o.addProperty("nfcTag", c.nfcTag);
        o.addProperty("requestStatus", String.valueOf(p == null ? 0 : p.status));
        o.addProperty("description", c.description);
        o.addProperty("make", c.make);
        if (p != null && p.autoRequest != null) o.addProperty("autoRequestDate", WIRE.format(p.autoRequest));
        if (p != null) o.addProperty("areaId", p.areaId);
        if (l != null) {
            o.addProperty("locationId", l.id);
            o.addProperty("locationName", l.name);
        }
        return o;
    }

    synchronized Object cars(Account a) {
        JsonArray out = new JsonArray();
        for (Car c : carsOf(a)) out.add(carJson(c));
        return out;
    }

    /**
     * addField drops null values, so unset make, description or location names leave no entry.
     */
    synchronized Object car(Account a, long vipCarId, String language) {
        boolean pl = isPolish(language);
        Car c = ownCar(a, vipCarId);
        Parking p = c.carId == null ? null : parkings.get(c.carId);
        if (p != null) tick(p);
        JsonObject o = new JsonObject();
        o.addProperty("plate", c.plate);
        JsonArray fields = new JsonArray();
        addField(fields, pl ? "Marka" : "Make", c.make);
        addField(fields, pl ? "Opis" : "Description", c.description);
        c.fields.forEach((k, v) -> addField(fields, k, v));
        if (p != null) {
            Location l = locations.get(p.locationId);
            addField(fields, pl ? "Lokalizacja" : "Location", l == null ? null : l.name);
            addField(fields, pl ? "Numer biletu" : "Ticket", p.ticket);
            addField(fields, pl ? "Wjazd" : "Parked since", WIRE.format(p.timeIn));
            if (p.areaId != null && l != null && l.areas.containsKey(p.areaId)) {
                addField(fields, pl ? "Strefa odbioru" : "Pick-up area", l.areas.get(p.areaId).name);
            }
        }
        addField(fields, pl ? "Status" : "Status", statusText(p == null ? 0 : p.status, pl));
        o.add("carFields", fields);
        JsonArray drivers = new JsonArray();
        for (Driver d : c.drivers) {
            JsonObject dj = new JsonObject();
            dj.addProperty("driverId", d.id);
            dj.addProperty("phoneNumber", d.phone);
            dj.addProperty("countryCode", d.countryCode);
            dj.addProperty("firstName", d.first);
            dj.addProperty("lastName", d.last);
            dj.addProperty("isMainDriver", d.main);
            drivers.add(dj);
        }
        o.add("drivers", drivers);
        return o;
    }

    private static void addField(JsonArray fields, String name, String value) {
        if (value == null) return;
        JsonObject f = new JsonObject();
        f.addProperty("name", name);
        f.addProperty("value", value);
        fields.add(f);
    }

    /**
     * status must lie in 0..4, since it indexes the arrays directly.
     */
    private static String statusText(int status, boolean pl) {
        String[] en = {"Not parked", "Parked", "Requested", "On the way", "Ready"};
        String[] po = {"Nie zaparkowany", "Zaparkowany", "Zamówiony", "W drodze", "Gotowy"};
        return (pl ? po : en)[status];
    }

    /** DELETE VipCar/{id}: the main driver removes the car; another driver only leaves it. */
    synchronized Object deleteCar(Account a, long vipCarId) {
        Car c = ownCar(a, vipCarId);
        String k = key(a.countryCode, a.phone);
        Driver me = c.drivers.stream().filter(d -> key(d.countryCode, d.phone).equals(k)).findFirst().orElseThrow();
        if (me.main) {
            cars.remove(vipCarId);
            if (c.carId != null) {
                Parking p = parkings.get(c.carId);
                if (p != null) p.vipCarId = null;
            }
        } else {
            c.drivers.remove(me);
        }
        return UNIT;
    }

    /**
     * Any driver of the car can add another one. A phone already on the car gives 4009. New
     * drivers are never main, and the reply is the new driver id.
     */
    synchronized Object addCarDriver(Account a, long vipCarId, JsonObject body) {
        Car c = ownCar(a, vipCarId);
        String[] p = phoneOf(body);
        String k = key(p[0], p[1]);
        if (c.drivers.stream().anyMatch(d -> key(d.countryCode, d.phone).equals(k))) throw exists("Already a driver of this car");
        Driver d = new Driver();
        d.id = ids.incrementAndGet();
        d.countryCode = p[0];
        d.phone = p[1];
        d.first = str(body, "firstName", null);
        d.last = str(body, "lastName", null);
        c.drivers.add(d);
        return d.id;
    }

    /**
     * Lists only active areas, unlike locationAreas, which lists them all with a flag. A location
     * that differs from where the car is parked gives 4016.
     */
    synchronized Object carRequestAreas(Account a, long carId, long locationId) {
        Parking p = ownParking(a, carId);
        if (p.locationId != locationId) throw mismatch("Car " + carId + " is not parked at location " + locationId);
        Location l = locations.get(locationId);
        if (l == null) throw notFound("Location " + locationId + " not found");
        JsonArray out = new JsonArray();
        for (Area ar : l.areas.values()) {
            if (!ar.active) continue;
            JsonObject o = new JsonObject();
            o.addProperty("areaId", ar.id);
            o.addProperty("name", ar.name);
            out.add(o);
        }
        return out;
    }

    /** POST CarRequest/Add/{carId}: no requestTime = bring it now; a future time = auto request. */
    synchronized Object addCarRequest(Account a, long carId, JsonObject body) {
        if (a.carBlacklisted) throw blacklisted("Car requests are blocked for this account");
        Parking p = ownParking(a, carId);
        if (p.status == 0) throw notParked("Car is not parked");
        if (p.status >= 2) throw exists("Car is already requested");
        Location l = locations.get(p.locationId);
        Long areaId = body != null && body.has("areaId") && !body.get("areaId").isJsonNull() ? body.get("areaId").getAsLong() : null;
        if (areaId != null) {
            Area ar = l == null ? null : l.areas.get(areaId);
            if (ar == null) throw notFound("Area " + areaId + " not found at this location");
            if (!ar.active) throw areaInactive("Area " + ar.name + " is inactive");
        }
        String time = str(body, "requestTime", null);
        LocalDateTime at = null;
        if (time != null && !time.isBlank()) at = parseTime(time);
        p.areaId = areaId;
        LocalDateTime now = LocalDateTime.now().withNano(0);
        if (at == null || !at.isAfter(now)) {
            p.status = 2;
            p.statusSince = now;
            p.autoRequest = null;
        } else {
            p.autoRequest = at;
        }
        return UNIT;
    }

    /**
     * Tries a local time such as "2030-01-01T10:00:00" first. Then it tries one with an offset,
     * converted to the server's zone. Anything else gives 4006.
     */
    static LocalDateTime parseTime(String s) {
        try {
            return LocalDateTime.parse(s.trim(), DateTimeFormatter.ISO_LOCAL_DATE_TIME).withNano(0);
        } catch (DateTimeParseException e) {
            try {
                return OffsetDateTime.parse(s.trim()).atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDateTime().withNano(0);
            } catch (DateTimeParseException e2) {
                throw badParams("requestTime must be yyyy-MM-ddTHH:mm:ss");
            }
        }
    }

    /** DELETE CarRequest/{carId}: cancels a request or a pending auto request. */
    synchronized Object deleteCarRequest(Account a, long carId) {
        Parking p = ownParking(a, carId);
        if (p.status < 2 && p.autoRequest == null) throw notFound("No car request to cancel");
        p.status = 1;
        p.statusSince = LocalDateTime.now().withNano(0);
        p.autoRequest = null;
        p.areaId = null;
        return UNIT;
    }

    // ======================================================================= messages

    synchronized Object messages(Account a, long carId) {
        Parking p = ownParking(a, carId);
        JsonArray out = new JsonArray();
        p.messages.stream().sorted((x, y) -> x.at.compareTo(y.at)).forEach(m -> out.add(messageJson(m)));
        return out;
    }

    /**
     * The text comes from "message", or else from the first string field of the body. It must be
     * non-blank and at most 1000 characters. The stored message has no employee, which marks it as
     * the customer's.
     */
    synchronized Object sendMessage(Account a, long carId, JsonObject body) {
        Parking p = ownParking(a, carId);
        String text = str(body, "message", null);
        if (text == null) text = emailOf(body); // any single string field
        if (text == null || text.isBlank()) throw badParams("message is required");
        if (text.length() > 1000) throw badParams("message is too long");
        Message m = new Message();
        m.text = text;
        m.at = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        p.messages.add(m);
        return messageJson(m);
    }

    /**
     * The timestamp is sent in UTC.
     */
    private static JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("employee", m.employee);
        o.addProperty("message", m.text);
        o.addProperty("messageDateUtc", WIRE.format(LocalDateTime.ofInstant(m.at, ZoneOffset.UTC)));
        return o;
    }

    // ======================================================================= locations

    private JsonObject locationJson(Location l, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("locationId", l.id);
        o.addProperty("locationName", l.name);
        o.addProperty("address", l.address);
        o.addProperty("logo", l.logo);
        o.addProperty("isResidentialValidationsEnabled", l.validations);
        o.addProperty("isCouponsPurchaseEnabled", l.couponsPurchase);
        o.addProperty("isUnlimitedCouponsPurchase", l.couponsPurchase && l.couponLimit == null);
        if (l.couponsPurchase && l.couponLimit != null) {
            AccountLocation al = a.locations.get(l.id);
            o.addProperty("remainingCouponsToPurchase", Math.max(0, l.couponLimit - (al == null ? 0 : al.purchased)));
        }
        o.addProperty("isSelectDeliveryAreaEnabled", l.selectArea);
        o.addProperty("currencyFormatType", l.currencyFormat);
        o.addProperty("currencySymbol", l.currencySymbol);
        o.addProperty("locale", l.locale);
        if (l.tips) {
            JsonObject tc = new JsonObject();
            if (l.customMin != null || l.customMax != null) {
                JsonObject ct = new JsonObject();
                ct.addProperty("minAmount", l.customMin == null ? 0 : l.customMin);
                ct.addProperty("maxAmount", l.customMax == null ? Integer.MAX_VALUE : l.customMax);
                tc.add("customTip", ct);
            }
            JsonArray pre = new JsonArray();
            for (int[] t : l.predefinedTips) {
                JsonObject po = new JsonObject();
                po.addProperty("amount", t[0]);
                po.addProperty("isSelected", t[1] == 1);
                pre.add(po);
            }
            tc.add("predefinedTips", pre);
            o.add("tipConfiguration", tc);
        }
        return o;
    }

    /** GET VipLocation/Assignable: every assignable location, plus those already on the account. */
    synchronized Object assignableLocations(Account a) {
        JsonArray out = new JsonArray();
        for (Location l : locations.values()) if (l.assignable || a.locations.containsKey(l.id)) out.add(locationJson(l, a));
        return out;
    }

    private Location location(long id) {
        Location l = locations.get(id);
        if (l == null) throw notFound("Location " + id + " not found");
        return l;
    }

    /**
     * Lists every area, inactive ones included, for any location id; no account is needed.
     */
    synchronized Object locationAreas(long locationId) {
        JsonArray out = new JsonArray();
        for (Area ar : location(locationId).areas.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("areaId", ar.id);
            o.addProperty("name", ar.name);
            o.addProperty("isActive", ar.active);
            out.add(o);
        }
        return out;
    }

    /**
     * A location that cannot be assigned gives 4004, not 403. A new entry starts with no alert, no
     * balance and no purchases.
     */
    synchronized Object addLocation(Account a, long locationId) {
        Location l = location(locationId);
        if (!l.assignable) throw notFound("Location " + locationId + " cannot be assigned");
        if (a.locations.containsKey(locationId)) throw exists("Location already on the account");
        AccountLocation al = new AccountLocation();
        al.locationId = locationId;
        a.locations.put(locationId, al);
        return accountLocationJson(al);
    }

    private AccountLocation accountLocation(Account a, long locationId) {
        AccountLocation al = a.locations.get(locationId);
        if (al == null) throw notFound("Location " + locationId + " is not on the account");
        return al;
    }

    /**
     * A location not on the account gives 4004 before anything is removed.
     */
    synchronized Object deleteLocation(Account a, long locationId) {
        accountLocation(a, locationId);
        a.locations.remove(locationId);
        return UNIT;
    }

    /**
     * isLocationAlertEnabled is required; null counts as missing.
     */
    synchronized Object updateLocation(Account a, long locationId, JsonObject body) {
        AccountLocation al = accountLocation(a, locationId);
        if (body == null || !body.has("isLocationAlertEnabled") || body.get("isLocationAlertEnabled").isJsonNull()) {
            throw badParams("isLocationAlertEnabled is required");
        }
        al.alert = body.get("isLocationAlertEnabled").getAsBoolean();
        return UNIT;
    }

    // ======================================================================= credit cards

    private static String brand(String n) {
        if (n.startsWith("4")) return "Visa";
        if (n.matches("^(5[1-5]|2[2-7]).*")) return "MasterCard";
        if (n.matches("^3[47].*")) return "American Express";
        if (n.matches("^3(0[0-5]|[68]).*")) return "Diner's Club Carte Blanche";
        if (n.matches("^(6011|65|64[4-9]).*")) return "Discover";
        if (n.matches("^35.*")) return "JCB";
        return "invalid";
    }

    /**
     * Walks from the rightmost digit and doubles every second one, subtracting 9 when the result
     * exceeds 9. "79927398713" sums to 70 and passes. It expects digits only.
     */
    private static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * Brand plus the last four digits.
     */
    private static String maskedCard(Card c) {
        return brand(c.number) + " **** " + c.number.substring(c.number.length() - 4);
    }

    private static String newProfileId() { return "cp_" + Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE); }

    /**
     * Only the last four digits go out. The month is zero-padded ("03") and the year is sent as
     * text.
     */
    synchronized Object creditCards(Account a) {
        JsonArray out = new JsonArray();
        for (Card c : a.cards) {
            JsonObject o = new JsonObject();
            o.addProperty("profileId", c.profileId);
            o.addProperty("cardNumber", c.number.substring(c.number.length() - 4));
            o.addProperty("expiryMonth", String.format("%02d", c.month));
            o.addProperty("expiryYear", String.valueOf(c.year));
            o.addProperty("cardType", brand(c.number));
            o.addProperty("name", c.name);
            o.addProperty("isDefault", c.isDefault);
            out.add(o);
        }
        return out;
    }

    /**
     * Checks in order: blacklist (4010), then the number (13 to 19 digits, Luhn, known brand),
     * month, expiry and duplicate. All of these give 4005 except the blacklist and the duplicate
     * (4009). The current month still counts as valid. The name is not read from the body, so it
     * stays null. The reply is the new profileId.
     */
    synchronized Object addCreditCard(Account a, JsonObject body) {
        if (a.cardBlacklisted) throw blacklisted("Credit cards are blocked for this account");
        String n = digits(str(body, "creditCardNumber", ""));
        int month = (int) lng(body, "expiryMonth", 0), year = (int) lng(body, "expiryYear", 0);
        // A two-digit year is taken as 20xx, so 27 becomes 2027.
        if (year < 100) year += 2000;
        if (n.length() < 13 || n.length() > 19 || !luhn(n) || "invalid".equals(brand(n))) throw invalidCard("Invalid card number");
        if (month < 1 || month > 12) throw invalidCard("Invalid expiry month");
        LocalDateTime now = LocalDateTime.now();
        if (year < now.getYear() || (year == now.getYear() && month < now.getMonthValue())) throw invalidCard("Card expired");
        if (a.cards.stream().anyMatch(c -> c.number.equals(n))) throw exists("Card already added");
        Card c = new Card();
        c.profileId = newProfileId();
        c.number = n;
        c.month = month;
        c.year = year;
        c.isDefault = a.cards.isEmpty();
        a.cards.add(c);
        return c.profileId;
    }

    /**
     * When the default card is deleted, the first remaining card becomes the default.
     */
    synchronized Object deleteCreditCard(Account a, String profileId) {
        Card c = card(a, profileId);
        a.cards.remove(c);
        if (c.isDefault && !a.cards.isEmpty()) a.cards.get(0).isDefault = true;
        return UNIT;
    }

    private Card card(Account a, String profileId) {
        return a.cards.stream().filter(c -> c.profileId.equals(profileId)).findFirst()
                .orElseThrow(() -> notFound("Credit card " + profileId + " not found"));
    }

    /** Card checks shared by payments and tips; returns the card to charge. */
    private Card chargeableCard(Account a, JsonObject body) {
        if (a.cardBlacklisted) throw blacklisted("Credit cards are blocked for this account");
        Card c = card(a, str(body, "creditCardProfileId", ""));
        String cvv = str(body, "cvv", "");
        int len = "American Express".equals(brand(c.number)) ? 4 : 3;
        if (!cvv.matches("\\d{" + len + "}")) throw badParams("Invalid CVV");
        if (declinedCards.contains(c.number)) throw rejected("Transaction declined by the card issuer");
        LocalDateTime now = LocalDateTime.now();
        if (c.year < now.getYear() || (c.year == now.getYear() && c.month < now.getMonthValue())) throw rejected("Card expired");
        return c;
    }

    /**
     * Zero and negative values both give 4006.
     */
    private static int positive(int value, String name) {
        if (value <= 0) throw badParams(name + " must be positive");
        return value;
    }

    // ---- coupon payments ----

    private AccountLocation couponLocation(Account a, long locationId, int count) {
        Location l = location(locationId);
        AccountLocation al = accountLocation(a, locationId);
        if (!l.couponsPurchase || l.singleCouponValue == null) throw mismatch("Coupon purchase is not enabled at this location");
        positive(count, "couponCount");
        if (l.couponLimit != null && al.purchased + count > l.couponLimit) {
            throw couponLimit("Only " + Math.max(0, l.couponLimit - al.purchased) + " coupon(s) left to purchase");
        }
        return al;
    }

    private static int couponPrice(Location l, int count) { return count * l.singleCouponValue; }

    /**
     * A fixed part plus a percentage, rounded half up. For example, price 1000 with feeFixed 25
     * and feePercent 3 gives 25 + 30 = 55. A price of 0 costs no fee.
     */
    private static int couponFee(Location l, int price) {
        return price <= 0 ? 0 : l.feeFixed + Math.round(price * l.feePercent / 100f);
    }

    /**
     * Runs the same checks as a purchase but needs no card and changes nothing.
     */
    synchronized Object paymentSummary(Account a, long locationId, int couponCount) {
        couponLocation(a, locationId, couponCount);
        Location l = locations.get(locationId);
        int price = couponPrice(l, couponCount), fee = couponFee(l, price);
        JsonObject o = new JsonObject();
        o.addProperty("price", price);
        o.addProperty("fee", fee);
        o.addProperty("total", price + fee);
        return o;
    }

    /**
     * A repeated actionId returns the stored transaction id without charging again or checking the
     * body. All checks, the card's included, run before purchased and balance grow, so a refused
     * charge changes nothing. The record goes to the front of the history.
     */
    synchronized Object creditCardTransaction(Account a, JsonObject body) {
        String action = "tx:" + str(body, "actionId", "");
        if (a.actions.containsKey(action)) return a.actions.get(action); // same actionId: same transaction
        long locationId = lng(body, "locationId", 0);
        int count = (int) lng(body, "couponCount", 0);
        AccountLocation al = couponLocation(a, locationId, count);
        Card c = chargeableCard(a, body);
        Location l = locations.get(locationId);
        int price = couponPrice(l, count), fee = couponFee(l, price);
        al.purchased += count;
        al.balance += count;
        long id = ids.incrementAndGet();
        JsonObject v = validationRecord(id, l, "purchase", count);
        v.addProperty("chargedAmount", price + fee);
        v.addProperty("amount", price);
        v.addProperty("fee", fee);
        v.addProperty("creditCard", maskedCard(c));
        a.validations.add(0, v);
        a.actions.put(action, id);
        return id;
    }

    /**
     * referenceId is "R" plus the id. validationAmount is the quantity times the coupon value, or
     * 0 when no value is set. The date is now, and callers may overwrite it.
     */
    private JsonObject validationRecord(long id, Location l, String type, int quantity) {
        JsonObject v = new JsonObject();
        v.addProperty("transactionId", id);
        v.addProperty("referenceId", "R" + id);
        v.addProperty("type", type);
        v.addProperty("locationId", l.id);
        v.addProperty("locationName", l.name);
        v.addProperty("address", l.address);
        v.addProperty("currencySymbol", l.currencySymbol);
        v.addProperty("currencyFormatType", l.currencyFormat);
        v.addProperty("date", WIRE.format(LocalDateTime.now().withNano(0)));
        v.addProperty("description", l.couponName);
        v.addProperty("quantity", quantity);
        v.addProperty("validationAmount", quantity * (l.singleCouponValue == null ? 0 : l.singleCouponValue));
        return v;
    }

    // ---- tips ----

    private Location tipLocation(long locationId, int tipAmount) {
        Location l = location(locationId);
        if (!l.tips) throw mismatch("Tipping is not configured at this location");
        positive(tipAmount, "tipAmount");
        boolean predefined = l.predefinedTips.stream().anyMatch(t -> t[0] == tipAmount);
        if (!predefined) {
            if (l.customMin == null && l.customMax == null) throw amountLimit("Only the predefined tips are allowed here");
            if (l.customMin != null && tipAmount < l.customMin) throw amountLimit("Tip below the minimum of " + l.customMin);
            if (l.customMax != null && tipAmount > l.customMax) throw amountLimit("Tip above the maximum of " + l.customMax);
        }
        return l;
    }

    /**
     * Rounded half up: 500 at 3% gives 15, and 250 at 3% gives 7.5, which rounds to 8.
     */
    private static int tipFee(Location l, int tip) { return Math.round(tip * l.tipFeePercent / 100f); }

    /**
     * Validates and prices a tip without an account or card; nothing is recorded.
     */
    synchronized Object tipSummary(long locationId, int tipAmount) {
        Location l = tipLocation(locationId, tipAmount);
        JsonObject o = new JsonObject();
        o.addProperty("tipAmount", tipAmount);
        o.addProperty("fee", tipFee(l, tipAmount));
        o.addProperty("total", tipAmount + tipFee(l, tipAmount));
        return o;
    }

    private static JsonObject tipRecord(long id, Location l, Area area, LocalDateTime at, int tip, int fee, Card c) {
        JsonObject t = new JsonObject();
        t.addProperty("locationId", l == null ? 0 : l.id);
        t.addProperty("locationName", l == null ? null : l.name);
        t.addProperty("date", WIRE.format(at.withNano(0)));
        t.addProperty("chargedAmount", tip + fee);
        t.addProperty("creditCard", c == null ? null : maskedCard(c));
        t.addProperty("tipAmount", tip);
        t.addProperty("tipId", id);
        t.addProperty("areaName", area == null ? null : area.name);
        return t;
    }

    /**
     * The card is checked first, so a refused card records nothing. The tip goes to the front of
     * the list and its id is stored under the "tip:" actionId key.
     */
    private long recordTip(Account a, JsonObject body, Location l, Area area, int tip) {
        Card c = chargeableCard(a, body);
        long id = ids.incrementAndGet();
        a.tippings.add(0, tipRecord(id, l, area, LocalDateTime.now(), tip, tipFee(l, tip), c));
        a.actions.put("tip:" + str(body, "actionId", ""), id);
        return id;
    }

    /**
     * Idempotent by actionId, like coupon purchases. The area comes from the parking's chosen
     * pick-up area. The amount also adds to the parking's running tips, which history() shows for
     * the current parking.
     */
    synchronized Object carTip(Account a, JsonObject body) {
        String action = "tip:" + str(body, "actionId", "");
        if (a.actions.containsKey(action)) return a.actions.get(action);
        Parking p = ownParking(a, lng(body, "carId", 0));
        int tip = (int) lng(body, "tipAmount", 0);
        Location l = tipLocation(p.locationId, tip);
        long id = recordTip(a, body, l, p.areaId == null ? null : l.areas.get(p.areaId), tip);
        p.tips += tip;
        return id;
    }

    /**
     * Needs an existing, active area of the location. With no areaId in the body, the lookup uses
     * 0.
     */
    synchronized Object locationTip(Account a, JsonObject body) {
        String action = "tip:" + str(body, "actionId", "");
        if (a.actions.containsKey(action)) return a.actions.get(action);
        int tip = (int) lng(body, "tipAmount", 0);
        Location l = tipLocation(lng(body, "locationId", 0), tip);
        Area area = l.areas.get(lng(body, "areaId", 0));
        if (area == null) throw notFound("Area not found at this location");
        if (!area.active) throw areaInactive("Area " + area.name + " is inactive");
        return recordTip(a, body, l, area, tip);
    }

    // ======================================================================= receipts

    synchronized Object sendTipReceipt(Account a, long tipId, JsonObject body) {
        JsonObject t = a.tippings.stream().filter(x -> x.get("tipId").getAsLong() == tipId).findFirst()
                .orElseThrow(() -> notFound("Tip " + tipId + " not found"));
        String to = receiptEmail(a, body);
        System.out.println("[stand-in] tip receipt " + tipId + " (" + t.get("chargedAmount") + ") sent to " + to);
        return UNIT;
    }

    /**
     * The car counts as known when a past parking or a current car of the account has this carId.
     */
    synchronized Object sendParkingReceipt(Account a, long carId, JsonObject body) {
        boolean known = a.pastParkings.stream().anyMatch(h -> h.get("carId").getAsLong() == carId)
                || carsOf(a).stream().anyMatch(c -> c.carId != null && c.carId == carId);
        if (!known) throw notFound("Parking of car " + carId + " not found");
        String to = receiptEmail(a, body);
        System.out.println("[stand-in] parking receipt for car " + carId + " sent to " + to);
        return UNIT;
    }

    /**
     * The transaction must match both the id and the location.
     */
    synchronized Object sendValidationReceipt(Account a, long locationId, JsonObject body) {
        long tx = lng(body, "transactionId", 0);
        boolean known = a.validations.stream().anyMatch(v -> v.get("transactionId").getAsLong() == tx
                && v.get("locationId").getAsLong() == locationId);
        if (!known) throw notFound("Transaction " + tx + " not found at location " + locationId);
        String to = receiptEmail(a, body);
        System.out.println("[stand-in] validation receipt " + tx + " sent to " + to);
        return UNIT;
    }

    // ======================================================================= validations

    /** searchParamType: 1 phone number, 2 ticket number, 3 tez card number (app.enums.IdentifierType). */
    synchronized Object ticketsToValidate(Account a, String query, int type) {
        List<Long> mine = new ArrayList<>();
        for (AccountLocation al : a.locations.values()) {
            Location l = locations.get(al.locationId);
            if (l != null && l.validations) mine.add(l.id);
        }
        if (mine.isEmpty()) throw mismatch("No location with validations on this account");
        if (type < 1 || type > 3) throw badParams("searchParamType must be 1, 2 or 3");
        String q = query.trim();
        for (Parking p : parkings.values()) {
            if (!mine.contains(p.locationId)) continue;
            boolean hit;
            if (type == 1) {
                String d = digits(q), full = digits(p.countryCode) + digits(p.phone);
                hit = !d.isEmpty() && p.phone != null && (d.equals(digits(p.phone)) || d.equals(full));
            } else if (type == 2) {
                hit = q.equalsIgnoreCase(nz(p.ticket));
            } else {
                hit = q.equalsIgnoreCase(nz(p.tezCard));
            }
            if (hit) return ticketJson(p);
        }
        throw notFound("No ticket found");
    }

    /**
     * parkingFee is a raw number of minor units, not formatted text, net of validations and never
     * below 0. The duration language follows the location's locale, not the caller's.
     */
    private JsonObject ticketJson(Parking p) {
        tick(p);
        Location l = locations.get(p.locationId);
        long minutes = java.time.Duration.between(p.timeIn, LocalDateTime.now()).toMinutes();
        JsonObject o = new JsonObject();
        o.addProperty("carId", p.carId);
        o.addProperty("locationId", p.locationId);
        o.addProperty("phoneNumber", p.phone);
        o.addProperty("countryCode", p.countryCode);
        o.addProperty("tezCard", p.tezCard);
        o.addProperty("ticketNumber", p.ticket);
        o.addProperty("parkingFee", Math.max(0, parkingFee(l, minutes) - p.validatedAmount));
        o.addProperty("parkingTime", duration(minutes, l != null && l.locale.startsWith("pl")));
        o.addProperty("timeIn", WIRE.format(p.timeIn));
        return o;
    }

    /**
     * Works on any parking at a location of the account that has validations enabled, whoever
     * parked it. For example, balance 5, 2 coupons worth 300 each: the balance drops to 3, the
     * parking's validated amount grows by 600, and a "validation" record noting the ticket goes to
     * the front of the history.
     */
    synchronized Object validateTicket(Account a, long carId, int couponCount) {
        Parking p = parkings.get(carId);
        if (p == null) throw notFound("Ticket " + carId + " not found");
        Location l = locations.get(p.locationId);
        AccountLocation al = a.locations.get(p.locationId);
        if (al == null || l == null || !l.validations) throw mismatch("Validations are not enabled for this location on the account");
        positive(couponCount, "couponCount");
        if (couponCount > al.balance) throw couponLimit("Only " + al.balance + " coupon(s) left");
        al.balance -= couponCount;
        int value = couponCount * (l.singleCouponValue == null ? 0 : l.singleCouponValue);
        p.validatedCoupons += couponCount;
        p.validatedAmount += value;
        JsonObject v = validationRecord(ids.incrementAndGet(), l, "validation", couponCount);
        v.addProperty("amount", value);
        v.addProperty("phoneNumber", p.phone);
        v.addProperty("countryCode", p.countryCode);
        v.addProperty("vehicle", p.vehicle);
        v.addProperty("note", p.ticket);
        a.validations.add(0, v);
        return UNIT;
    }

    // ======================================================================= formatting

    /** Hourly rate per started hour, capped per started day at dailyMax. */
    static int parkingFee(Location l, long minutes) {
        if (l == null || l.hourlyRate == 0) return 0;
        long days = minutes / 1440, rest = minutes % 1440;
        long restFee = ((rest + 59) / 60) * l.hourlyRate;
        long dayFee = l.dailyMax > 0 ? l.dailyMax : 24L * l.hourlyRate;
        return (int) (days * dayFee + (l.dailyMax > 0 ? Math.min(restFee, l.dailyMax) : restFee));
    }

    /**
     * The symbol goes after the number when currencyFormat is "2", or when it is "0" with a locale
     * not starting with "en". For example, 1250 gives "12,50 zł" under pl_PL and "$12.50" under
     * en_US. Any other format puts the symbol first.
     */
    static String money(Location l, int cents) {
        String number = String.format(java.util.Locale.ROOT, "%d.%02d", cents / 100, Math.abs(cents % 100));
        if (l == null) return number;
        boolean suffix = "2".equals(l.currencyFormat) || ("0".equals(l.currencyFormat) && !l.locale.startsWith("en"));
        if (suffix) return number.replace('.', ',') + " " + l.currencySymbol;
        return l.currencySymbol + number;
    }

    /**
     * 135 minutes give "2h 15m", or "2 godz. 15 min" in Polish.
     */
    static String duration(long minutes, boolean pl) {
        return pl ? String.format("%d godz. %02d min", minutes / 60, minutes % 60)
                : String.format("%dh %02dm", minutes / 60, minutes % 60);
    }

    static boolean isPolish(String language) { return language != null && language.toLowerCase().startsWith("pl"); }

    /**
     * Trimmed, so a missing first or last name leaves no stray space.
     */
    private static String fullName(Driver d) { return (nz(d.first) + " " + nz(d.last)).trim(); }

    private static String nz(String s) { return s == null ? "" : s; }

    // ======================================================================= JSON helpers

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    /**
     * A missing key gives an empty array, so the seed loops simply do nothing.
     */
    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /**
     * Numbers and booleans come back as their text, while arrays and objects fall back to the
     * default.
     */
    static String str(JsonObject o, String k, String def) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull() || !o.get(k).isJsonPrimitive()) return def;
        return o.get(k).getAsString();
    }

    /**
     * A value that is not a number (such as "abc") gives 4006 naming the key, even during seeding
     * in the constructor.
     */
    static long lng(JsonObject o, String k, long def) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return def;
        try {
            return o.get(k).getAsLong();
        } catch (RuntimeException e) {
            throw badParams(k + " must be a number");
        }
    }

    /**
     * Null or absent gives null, so the caller can tell "not set" from 0.
     */
    static Integer intOrNull(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsInt();
    }

    /**
     * Null or absent gives the default.
     */
    static boolean bool(JsonObject o, String k, boolean def) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? def : o.get(k).getAsBoolean();
    }
}
