/*
 * Stand-in for the app's backend, for tests and local runs: an HTTPS server on 127.0.0.1 serving
 * every endpoint of parking.api.RestApi and RestApi.LogOutService under /api/, backed by the
 * in-memory Backend seeded from stubs/server/seed.json. JDK HttpsServer + Gson, no framework.
 *
 * In-process:  StandInServer s = StandInServer.start(8443, "target/standin/keystore.p12", "changeit");
 *              ... StandInServer.lastCode("+1", "2015550101") ... s.stop();
 * Standalone:  java -cp gson.jar:classes standin.server.StandInServer [--port 8443]
 *              [--keystore target/standin/keystore.p12] [--password changeit] [--seed stubs/server/seed.json]
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    /** Host names the app uses (ApiEndpointSettings); the certificate of make-cert.sh covers them all. */
    public static final String[] HOSTS = {"api.service.example", "stage.service.example", "test.service.example"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private final List<Route> routes = new ArrayList<>();

    // ======================================================================= start / stop

    private static StandInServer running;

    /** Stops the instance started through here before (in any test sandbox of this JVM), then starts afresh. */
    public static synchronized StandInServer restart(int port, String keystorePath, String password) throws Exception {
        if (running != null) running.stop();
        running = start(port, keystorePath, password);
        return running;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the PKCS12 keystore at keystorePath. */
    public static StandInServer start(int port, String keystorePath, String password) throws Exception {
        return start(port, loadKeyStore(Paths.get(keystorePath), password), password.toCharArray(), null);
    }

    public static StandInServer start(int port, KeyStore keyStore, char[] password) throws Exception {
        return start(port, keyStore, password, null);
    }

    /** seedFile null: system property standin.seed, else stubs/server/seed.json found from the working directory up. */
    public static StandInServer start(int port, KeyStore keyStore, char[] password, Path seedFile) throws Exception {
        Path seed = seedFile != null ? seedFile : defaultSeed();
        JsonObject json = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        return new StandInServer(port, keyStore, password, new Backend(json));
    }

    public static KeyStore loadKeyStore(Path path, String password) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(path)) {
            ks.load(in, password.toCharArray());
        }
        return ks;
    }

    static Path defaultSeed() throws IOException {
        String prop = System.getProperty("standin.seed");
        if (prop != null) return Paths.get(prop);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path p = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(p)) return p;
            if (Files.isRegularFile(dir.resolve("seed.json")) && dir.endsWith(Paths.get("stubs/server"))) return dir.resolve("seed.json");
        }
        throw new IOException("seed.json not found: set -Dstandin.seed=/path/to/stubs/server/seed.json");
    }

    private StandInServer(int port, KeyStore keyStore, char[] password, Backend backend) throws Exception {
        this.backend = backend;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // A loopback address of its own (-Dstandin.address) lets several checkouts run their tests at once.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        defineRoutes();
        server.start();
        System.out.println("[stand-in] backend listening on https://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/api/");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "https://127.0.0.1:" + port() + "/api/"; }

    /** The last SMS code sent to this number by any running instance, or null. */
    public static String lastCode(String countryCode, String phoneNumber) {
        return Backend.LAST_CODES.get(Backend.key(countryCode, phoneNumber));
    }

    /** Token lifetimes, changeable at run time (new tokens only), e.g. 1 s to make the app refresh. */
    public void setTokenLifetimes(long accessSeconds, long refreshSeconds) {
        synchronized (backend) {
            backend.accessTokenSeconds = accessSeconds;
            backend.refreshTokenSeconds = refreshSeconds;
        }
    }

    /** The device state the session of this access token holds (culture, app and OS version, push token), or null. */
    public Map<String, String> deviceState(String accessToken) {
        synchronized (backend) {
            Backend.Session s = backend.byAccess.get(accessToken);
            if (s == null) return null;
            Map<String, String> state = new HashMap<>();
            state.put("cultureName", s.culture);
            state.put("appVersion", s.appVersion);
            state.put("osVersion", s.osVersion);
            state.put("pushNotificationToken", s.pushToken);
            return state;
        }
    }

    /** Seconds per valet step REQUESTED -> ON_THE_WAY -> READY; 0 = cars stay requested. */
    public void setCarProgressSeconds(long seconds) {
        synchronized (backend) {
            backend.carProgressSeconds = seconds;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = 8443;
        String keystore = "target/standin/keystore.p12", password = "changeit", seed = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--password": password = args[i + 1]; break;
                case "--seed": seed = args[i + 1]; break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (!Files.isRegularFile(Paths.get(keystore))) {
            System.err.println("Keystore " + keystore + " not found; run stubs/server/make-cert.sh first");
            System.exit(2);
        }
        StandInServer s = start(port, loadKeyStore(Paths.get(keystore), password), password.toCharArray(),
                seed == null ? null : Paths.get(seed));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ======================================================================= routing

    /** One call: path parameters, parsed body, headers and (for RestApi routes) the caller. */
    static final class Call {
        HttpExchange ex;
        List<String> params = new ArrayList<>();
        JsonObject body;
        Backend.Session session;
        Backend.Account account;

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        long id(int i) {
            try {
                return Long.parseLong(params.get(i));
            } catch (NumberFormatException e) {
                throw Backend.badParams("Path value '" + params.get(i) + "' must be a number");
            }
        }

        String lang() { return header("Accept-Language"); }
    }

    interface Handler { Object handle(Call c); }

    private static final class Route {
        final String method; final String[] parts; final boolean auth; final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method; this.parts = pattern.split("/"); this.auth = auth; this.handler = handler;
        }
    }

    private void on(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, true, h)); }

    private void open(String method, String pattern, Handler h) { routes.add(new Route(method, pattern, false, h)); }

    private void defineRoutes() {
        Backend b = backend;
        // RestApi.LogOutService (no-auth client: credentials are explicit headers)
        open("POST", "Account/SendAuthorizationCode", c -> b.sendAuthorizationCode(c.body, c.header("ApiKey")));
        open("POST", "Account/VerifyAuthorizationCode", c -> b.verifyAuthorizationCode(c.body, c.header("ApiKey")));
        open("POST", "Account/RefreshToken", c -> b.refreshToken(c.header("Authorization"), c.body));
        open("DELETE", "VipDevice", c -> b.logOut(c.header("Authorization")));
        // RestApi (token client)
        on("GET", "Account/Information", c -> b.accountInformation(c.account));
        on("GET", "Account/History", c -> b.history(c.account, c.lang()));
        on("PUT", "Account", c -> b.updateAccount(c.account, c.body));
        on("GET", "VipCar", c -> b.cars(c.account));
        on("GET", "VipCar/{vipCarId}", c -> b.car(c.account, c.id(0), c.lang()));
        on("DELETE", "VipCar/{vipCarId}", c -> b.deleteCar(c.account, c.id(0)));
        on("POST", "CarDriver/Add/{vipCarId}", c -> b.addCarDriver(c.account, c.id(0), c.body));
        on("POST", "Parking/SendReceipt/{carId}", c -> b.sendParkingReceipt(c.account, c.id(0), c.body));
        on("GET", "CarRequest/Areas/{carId}/{locationId}", c -> b.carRequestAreas(c.account, c.id(0), c.id(1)));
        on("POST", "CarRequest/Add/{carId}", c -> b.addCarRequest(c.account, c.id(0), c.body));
        on("DELETE", "CarRequest/{carId}", c -> b.deleteCarRequest(c.account, c.id(0)));
        on("GET", "CreditCard", c -> b.creditCards(c.account));
        on("POST", "CreditCard/Add", c -> b.addCreditCard(c.account, c.body));
        on("POST", "CreditCard/Transaction", c -> b.creditCardTransaction(c.account, c.body));
        on("GET", "CreditCard/PaymentSummary/{locationId}/{couponCount}",
                c -> b.paymentSummary(c.account, c.id(0), (int) c.id(1)));
        on("GET", "CreditCard/Tip/Summary/{locationId}/{tipAmount}", c -> b.tipSummary(c.id(0), (int) c.id(1)));
        on("POST", "CreditCard/Tip/Car", c -> b.carTip(c.account, c.body));
        on("POST", "CreditCard/Tip/Location", c -> b.locationTip(c.account, c.body));
        on("POST", "CreditCard/Tip/SendReceipt/{tipId}", c -> b.sendTipReceipt(c.account, c.id(0), c.body));
        on("DELETE", "CreditCard/{creditCardProfileId}", c -> b.deleteCreditCard(c.account, c.params.get(0)));
        on("GET", "VipLocation/Areas/{locationId}", c -> b.locationAreas(c.id(0)));
        on("GET", "VipLocation/Assignable", c -> b.assignableLocations(c.account));
        on("POST", "VipLocation/{locationId}", c -> b.addLocation(c.account, c.id(0)));
        on("DELETE", "VipLocation/{locationId}", c -> b.deleteLocation(c.account, c.id(0)));
        on("PUT", "VipLocation/{locationId}", c -> b.updateLocation(c.account, c.id(0), c.body));
        on("POST", "Message/Send/{carId}", c -> b.sendMessage(c.account, c.id(0), c.body));
        on("GET", "Message/{carId}", c -> b.messages(c.account, c.id(0)));
        on("PUT", "VipDevice", c -> b.updateDevice(c.session, c.body));
        on("GET", "Validation/TicketsToValidate/{searchQuery}/{searchParamType}",
                c -> b.ticketsToValidate(c.account, c.params.get(0), (int) c.id(1)));
        on("POST", "Validation/SendReceipt/{locationId}", c -> b.sendValidationReceipt(c.account, c.id(0), c.body));
        on("POST", "Validation/ValidateTicket/{carId}/{couponCount}",
                c -> b.validateTicket(c.account, c.id(0), (int) c.id(1)));
    }

    /** Percent-decodes one path segment; '+' stays a plus (Retrofit leaves it literal in paths). */
    private static String decode(String segment) {
        return URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String json;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith("/api/")) throw Backend.notFound("Unknown path " + path);
            String[] segs = path.substring(5).replaceAll("/+$", "").split("/");
            Call call = new Call();
            call.ex = ex;
            Route route = match(ex.getRequestMethod(), segs, call);
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (raw.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    call.body = e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (JsonParseException e) {
                    throw Backend.badParams("Malformed JSON body");
                }
            }
            if (call.body == null) call.body = new JsonObject();
            if (route.auth) {
                call.session = backend.authorize(ex.getRequestHeaders().getFirst("Authorization"));
                synchronized (backend) {
                    call.account = backend.account(call.session);
                }
            }
            Object data = route.handler.handle(call);
            status = 200;
            JsonObject envelope = new JsonObject();
            if (data != Backend.UNIT) envelope.add("data", GSON.toJsonTree(data));
            json = GSON.toJson(envelope);
        } catch (Backend.ApiError e) {
            status = e.status;
            json = error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            json = error("5000", String.valueOf(e));
        }
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return GSON.toJson(o);
    }

    private Route match(String method, String[] segs, Call call) {
        boolean pathKnown = false;
        for (Route r : routes) {
            if (r.parts.length != segs.length) continue;
            List<String> params = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < segs.length && ok; i++) {
                if (r.parts[i].startsWith("{")) params.add(decode(segs[i]));
                else ok = r.parts[i].equalsIgnoreCase(segs[i]);
            }
            if (!ok) continue;
            pathKnown = true;
            if (r.method.equals(method)) {
                call.params = params;
                return r;
            }
        }
        if (pathKnown) throw new Backend.ApiError(405, "4006", "Method " + method + " not allowed here");
        throw Backend.notFound("Unknown endpoint " + method + " " + String.join("/", segs));
    }
}
