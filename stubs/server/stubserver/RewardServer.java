package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A plain stand-in for the app's own server, which cannot be had. It runs on the JDK's HTTP server;
 * the app reaches it as its HTTP proxy (System properties http.proxyHost/http.proxyPort), so the
 * request target is the app's absolute URL. It routes on the endpoint names the app sends, held
 * here as opaque keys copied from the screens (none is decoded), and on the literal more-apps
 * address. Replies are computed from the request and from per-user state kept in memory; "data",
 * "config_data" and "box_data" are encrypted as the app decrypts them: Base64(IV || AES/CBC/PKCS5
 * (UTF-8 text)) with the shared key. Start: new RewardServer(key).start(), or main [port] [key].
 */
public class RewardServer {

    // Endpoint names, as the screens send them (URL-decoded path).
    static final String SIGN_UP_OR_REFRESH = "mub0ijYRjlxWGTozgnrhX7Hfm04hi1hjIsSRFw4QNM2quNqnuReaF1t2KW+0bHW7DQtixJBHWy9N6NldrPz1Fg==_new";
    static final String GOOGLE_LOGIN = "mub0ijYRjlxWGTozgnrhX+DX7jqr/e/u+tpV9HlpF33fCbt/9q09t9D6KHEj+VPVCaXz7yFPwS7V0ZqDAgt6yw==_new";
    static final String LOGOUT = "mub0ijYRjlxWGTozgnrhXwGvtljhLVlVHjfyogp+xn8Jre/HClbqjz0BsDj6PwDAs03mpAEA/xGxUN1kiTLgPA==";
    static final String SET_COUNTRY = "mub0ijYRjlxWGTozgnrhX5JHP6OHtvC5zMQ+ouE5Fv9S8L60Xvx7eDvyrudAi207kQS5H/6gpQ7vUPX9o0uS6A==";
    static final String NOTIFICATIONS = "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2JFrk7owS/fPsGJzh3ucOM+sn1SqsO+hefDFz2IkE2F4arteJvvJNnKAnu6J5wxU1Q=";
    static final String TOP_PLAYERS = "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2IUsPnkaJuK8s+Njf2KtnaFauMeYyNxhqAfdkWtl7UQ9A==";
    static final String BUY_SPINS = "mub0ijYRjlxWGTozgnrhX9cyeAIY+O6CA6S/MZRpnfEUVa+KtNSpgLTxpavfCJzYWJaOFJKBaJGegDo60i1UUQ==";
    static final String BALANCE = "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2L1I57kZTXG1ObQXgw2WMpdiOdVtxm28ipCg4M4+CuBuA==";
    static final String CHECK_IN_LIST = "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2LiQYuQ0pHGz7/J22+eHAjAke9Vhe8yesL9eB2eg1KF9VBUNPcdsrkCWh9G9yv7mfw=";
    static final String CHECK_IN_CLAIM = "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0HTbrBT9/YO0Yz/sS3A4KAJJIxx+xe+9nb4oVvZZl5jAcrJI7qc9vtQqDUbaWlHYls=";
    static final String SCRATCH_BOXES = "mub0ijYRjlxWGTozgnrhX5JHP6OHtvC5zMQ+ouE5Fv+CacQElK58G71EmS0nEKOblZ92aRq0Nibk4zYZQehxp9afrHkwYAEDIYBmttiGjt4=";
    static final String SCRATCH_BOX_OPEN = "mub0ijYRjlxWGTozgnrhX9cyeAIY+O6CA6S/MZRpnfE1Tbi7enEdn9w3el6AxTsrfnF9BfJd3I2mPjlzgK7UgA==";
    static final String SCRATCH_CARD = "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0EcABxSfiWPD0KdcHeAN0/jaanfmO6IV8s7FTPAP5BWHirUQ5fLeeFMuLGgsO97cqk=";
    static final String VIDEO_STATUS = "mub0ijYRjlxWGTozgnrhX3hVJwRNXRVfNptm9Asqe8f0H/ORf+IOl9c++xZ3IJrv8jh7NElpZpTSa7U71afpY0/W68B6LGW1YLrKrpkM+20=";
    static final String SPIN_RESULT = "mub0ijYRjlxWGTozgnrhX+sjrc5wrrLCden/2GwwQ0FQ7mNT1SDiyKqdyIMuD9QUAXbHjkoOiDgjAi6D3JCTUA==";
    static final String SPIN_STATUS = "mub0ijYRjlxWGTozgnrhXxsxyTcWq3yzsvBhq5JXe2IyZfuqnMv0HDRQjdrYugFJ85l6ZVgtJFB6v7/QKs1pyA==";
    static final String PAYPAL_PAYOUT = "mub0ijYRjlxWGTozgnrhXz1l9lY95DfLaTkdKOlgYYWXI8LHhST205emWnagSUWoTJhT5m/UT39StwKhNQK/Pl8A+AYBzIYfuItOyjud1SY=";
    static final String PAYTM_PAYOUT = "mub0ijYRjlxWGTozgnrhXz1l9lY95DfLaTkdKOlgYYWXI8LHhST205emWnagSUWoyHMYoENeUPdpVm4qYylKxJKm0h09UOxP5Ypkvlazu1w=";
    static final String CANCEL_PAYOUT = "mub0ijYRjlxWGTozgnrhX7Hfm04hi1hjIsSRFw4QNM2C7ie27IRvFNnbJtPyN56q1/ezbdOK124rbgFnjSGWNQ==";
    // Names the screens added with this stand-in send as they are.
    static final String MY_TEAM = "my_team_list";
    static final String PAYMENT_HISTORY = "payment_history_list";
    static final String HELP_LIST = "user_help_list";
    static final String HELP_SEND = "user_help_send";
    // The more-apps address Main posts to.
    static final String MORE_APPS = "http://moreapps.example/api/getMoreApps";

    static final int DAILY_SPINS = 10;
    static final int REFERRAL_COINS = 100;
    static final int GOOGLE_VIDEO_WAIT_MIN = 30;
    static final int UNITY_VIDEO_WAIT_MIN = 15;
    static final int BOX_WAIT_MIN = 60;
    static final int[] BOX_COIN_CHOICES = {5, 10, 15, 20, 25, 50};
    static final int BOX_COUNT = 6;
    static final int[] CHECK_IN_COINS = {10, 15, 20, 25, 30, 35, 40, 45, 100};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The settings sent as config_data, in the formats the screens split. */
    public final Map<String, String> settings = new LinkedHashMap<>();

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<Map<String, String>, JsonObject>> routes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> deviceUsers = new HashMap<>();
    private int nextUserId = 1001, nextBoxSetId = 1, nextPaymentId = 1;
    private HttpServer server;

    public RewardServer(String aesKey) {
        key = new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES");
        settings.put("version_code", "2.0");
        settings.put("version_code_old", "1.0");
        settings.put("update_app_url", "http://play.google.com/store/apps/details?id=com.pelvenor.luck.by.spim");
        settings.put("total_coin", "0");
        settings.put("dashboard_onoff", "luck=1xxxluckynumber=1xxxboxspin=1xxxluckyscratch=1xxxtreasurebox=1xxxscratchwin=1xxxdailycheckin=1xxxbuyspin=1");
        settings.put("paypal_spin_amount_list", "1=1000xxx2=2000xxx5=5000xxx10=10000xxx20=20000xxx50=50000");
        settings.put("paytm_spin_amount_list_box", "[{\"gst\":0,\"amount\":10,\"bonus\":0,\"coin\":1000},{\"gst\":2,\"amount\":20,\"bonus\":0,\"coin\":2000},"
                + "{\"gst\":0,\"amount\":50,\"bonus\":5,\"coin\":5000},{\"gst\":0,\"amount\":100,\"bonus\":15,\"coin\":10000}]");
        settings.put("buy_spin_spin_coin_rate", "10");
        settings.put("buy_spin_spin_coin_rate_out", "20");
        settings.put("buy_spin_per_day_limit", "50");
        settings.put("country_code_for_more_coin_wheel", "0");
        settings.put("spin_wheel_coin_value_indian", "10xxx20xxx+1xxx5xxx50xxx15xxx30xxx+1xxx25xxx100");
        settings.put("spin_wheel_coin_value_outside", "5xxx10xxx+1xxx2xxx20xxx8xxx15xxx+1xxx12xxx40");
        settings.put("spin_wheel_randome_type", "0");
        settings.put("spin_faceBook_timer_display", "1");
        settings.put("morespin_onoff", "googlevideo=1xxxunityvideo=1xxx2freespin=1xxx4freespin=1xxx10freespin=1xxx15freespin=1");
        settings.put("privacy_policy_link", "http://privacy.example/policy");
        settings.put("about_us_link", "http://privacy.example/about");
        settings.put("rate_us_message", "Enjoying the game? Please rate us.");
        settings.put("RewardedVideoSpin", "5");
        settings.put("SpinWinShareText", "I am winning coins every day by spinning the wheel. Join me!");
        settings.put("ReferYourFriendShareText", "Spin the wheel and win coins. Sign up with my referral code.");
        settings.put("google_video_delay_time", "30");
        settings.put("spin_between_delay_time", "10");
        settings.put("scratch_duration", "2");
        settings.put("unity_ads_flag", "1");
        settings.put("signature_flag", "0");
        settings.put("lbs_sign", "");
        settings.put("video_type", "1");
        settings.put("setting_param", "1");
        settings.put("extra_param_key", "unity_count_cal_type");
        settings.put("extra_param_value", "1");
        settings.put("luck_count", "1");

        routes.put(SIGN_UP_OR_REFRESH, p -> p.getOrDefault("username", "").isEmpty() ? refreshSession(p) : signUp(p));
        routes.put(GOOGLE_LOGIN, this::googleLogin);
        routes.put(LOGOUT, user(this::logout));
        routes.put(SET_COUNTRY, user(this::setCountry));
        routes.put(NOTIFICATIONS, user(this::notifications));
        routes.put(TOP_PLAYERS, user(this::topPlayers));
        routes.put(BUY_SPINS, user(this::buySpins));
        routes.put(BALANCE, user(this::balance));
        routes.put(CHECK_IN_LIST, user(this::checkInList));
        routes.put(CHECK_IN_CLAIM, user(this::checkInClaim));
        routes.put(SCRATCH_BOXES, user(this::scratchBoxes));
        routes.put(SCRATCH_BOX_OPEN, user(this::scratchBoxOpen));
        routes.put(SCRATCH_CARD, user(this::scratchCard));
        routes.put(VIDEO_STATUS, user(this::videoStatus));
        routes.put(SPIN_RESULT, user(this::spinResult));
        routes.put(SPIN_STATUS, user(this::spinStatus));
        routes.put(PAYPAL_PAYOUT, user(this::paypalPayout));
        routes.put(PAYTM_PAYOUT, user(this::paytmPayout));
        routes.put(CANCEL_PAYOUT, user(this::cancelPayout));
        routes.put(MY_TEAM, user(this::myTeam));
        routes.put(PAYMENT_HISTORY, user(this::paymentHistory));
        routes.put(HELP_LIST, user(this::helpList));
        routes.put(HELP_SEND, user(this::helpSend));
    }

    public void start() throws IOException {
        start(0);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        RewardServer s = new RewardServer(args.length > 1 ? args[1] : "PelveNorSpinKey1");
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Reward server stand-in on port " + s.port()
                + " (use -Dhttp.proxyHost=" + InetAddress.getLoopbackAddress().getHostAddress() + " -Dhttp.proxyPort=" + s.port() + ")");
    }

    /** Writes the accounts to a file, so that a later run of the launcher finds the same users. */
    public synchronized void saveState(java.nio.file.Path file) throws IOException {
        Object[] state = {accounts, deviceUsers, new int[]{nextUserId, nextBoxSetId, nextPaymentId}};
        java.nio.file.Files.writeString(file, gson().toJson(state));
    }

    /** Reads what saveState wrote, when the file exists. */
    public synchronized void loadState(java.nio.file.Path file) throws IOException {
        if (!java.nio.file.Files.exists(file)) return;
        JsonArray state = JsonParser.parseString(java.nio.file.Files.readString(file)).getAsJsonArray();
        com.google.gson.Gson gson = gson();
        accounts.putAll(gson.fromJson(state.get(0), new com.google.gson.reflect.TypeToken<Map<String, Account>>() {}.getType()));
        deviceUsers.putAll(gson.fromJson(state.get(1), new com.google.gson.reflect.TypeToken<Map<String, String>>() {}.getType()));
        int[] next = gson.fromJson(state.get(2), int[].class);
        nextUserId = next[0];
        nextBoxSetId = next[1];
        nextPaymentId = next[2];
    }

    /**
     * The admin's part of the real server, which no screen of the app reaches (used by tests): marks
     * the user with this email active ("1"), inactive ("0") or blocked ("2") and sets the network
     * type the user must use ("0" any, "1" Wi-Fi, "2" mobile data). The app sees it in the next
     * session reply.
     */
    public synchronized void setUserState(String email, String isActive, String networkType) {
        Account a = find(each -> each.email.equalsIgnoreCase(email));
        a.active = isActive;
        a.networkType = networkType;
    }

    private static com.google.gson.Gson gson() {
        return new com.google.gson.GsonBuilder()
                .registerTypeAdapter(LocalDate.class, adapter(LocalDate::parse))
                .registerTypeAdapter(LocalDateTime.class, adapter(LocalDateTime::parse)).create();
    }

    private static <T> com.google.gson.TypeAdapter<T> adapter(Function<String, T> parse) {
        return new com.google.gson.TypeAdapter<T>() {
            public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
                if (value == null) out.nullValue(); else out.value(value.toString());
            }

            public T read(com.google.gson.stream.JsonReader in) throws IOException {
                if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                return parse.apply(in.nextString());
            }
        };
    }

    private void exchange(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
        Map<String, String> params = new HashMap<>();
        form(uri.getRawQuery(), params);
        form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JsonObject reply;
        if (("http://" + host + uri.getRawPath()).equals(MORE_APPS)) {
            reply = moreApps(params);
        } else if (MORE_APPS.startsWith("http://" + host + "/")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        } else {
            Function<Map<String, String>, JsonObject> route = routes.get(URLDecoder.decode(uri.getRawPath().substring(1), StandardCharsets.UTF_8));
            synchronized (this) {
                try {
                    reply = route == null ? reply(0, "Unknown request") : route.apply(params);
                } catch (NumberFormatException e) {
                    reply = reply(0, "Invalid request");
                }
            }
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject reply(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonObject reply(int status, String msg, String field, JsonElement plain) {
        JsonObject o = reply(status, msg);
        o.addProperty(field, encrypt(plain));
        return o;
    }

    private String encrypt(JsonElement plain) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[16 + body.length];
            System.arraycopy(iv, 0, all, 0, 16);
            System.arraycopy(body, 0, all, 16, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(Map<String, String> p, String name) {
        String v = p.getOrDefault(name, "").trim();
        return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
    }

    // ---- users ----

    private interface UserRoute {
        JsonObject apply(Account a, Map<String, String> p);
    }

    /** A route for a signed-in caller: by user_id, else by user_token (the Google id), else by the device last signed in. */
    private Function<Map<String, String>, JsonObject> user(UserRoute route) {
        return p -> {
            Account a = caller(p);
            return a == null ? reply(0, "Please login again") : route.apply(a, p);
        };
    }

    private Account caller(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("user_id", ""));
        a = a != null ? a : find(each -> !each.glToken.isEmpty() && each.glToken.equals(p.get("user_token")));
        return a != null ? a : accounts.get(deviceUsers.get(device(p)));
    }

    private static String device(Map<String, String> p) {
        return p.getOrDefault("android_id", "") + "/" + p.getOrDefault("device_id", "");
    }

    private Account find(Predicate<Account> test) {
        return accounts.values().stream().filter(test).findFirst().orElse(null);
    }

    private List<Account> team(Account a) {
        return accounts.values().stream().filter(each -> each.referredBy.equals(a.id)).collect(Collectors.toList());
    }

    /** Profile and settings, which the app keeps as its session. */
    private JsonObject session(Account a, String msg) {
        JsonObject r = reply(1, msg, "data", a.profile());
        JsonObject config = new JsonObject();
        settings.forEach(config::addProperty);
        r.addProperty("config_data", encrypt(config));
        return r;
    }

    private JsonObject googleLogin(Map<String, String> p) {
        String email = p.getOrDefault("username", ""), gl = p.getOrDefault("gl_token", "");
        if (email.isEmpty() && gl.isEmpty()) {
            return reply(0, "Please sign in with your Google account");
        }
        Account a = find(each -> (!gl.isEmpty() && gl.equals(each.glToken)) || (!email.isEmpty() && email.equalsIgnoreCase(each.email)));
        if (a == null) {
            JsonObject r = reply(1, "Please complete your registration");
            r.addProperty("is_user_exist", 2);
            return r;
        }
        a.photo = p.getOrDefault("profile_picture", a.photo);
        deviceUsers.put(device(p), a.id);
        JsonObject r = session(a, "Login successful");
        r.addProperty("is_user_exist", 1);
        return r;
    }

    private JsonObject signUp(Map<String, String> p) {
        String email = p.get("username").trim(), code = p.getOrDefault("referral_code", "").trim();
        if (find(each -> each.email.equalsIgnoreCase(email)) != null) {
            return reply(0, "This email is already registered");
        }
        Account referrer = code.isEmpty() ? null : find(each -> each.referralCode.equalsIgnoreCase(code));
        if (!code.isEmpty() && referrer == null) {
            return reply(0, "Invalid referral code");
        }
        Account a = new Account("" + nextUserId++);
        a.name = p.getOrDefault("name", "");
        a.email = email;
        a.photo = p.getOrDefault("profile_picture", "");
        a.country = p.getOrDefault("country_code", "");
        a.mobile = p.getOrDefault("mobile", "");
        a.glToken = p.getOrDefault("gl_token", "");
        a.fbToken = p.getOrDefault("fb_token", "");
        a.referralCode = "LBS" + a.id;
        a.spins = DAILY_SPINS;
        a.spinDay = LocalDate.now();
        if (referrer != null) {
            a.referredBy = referrer.id;
            referrer.earn(REFERRAL_COINS, true);
            referrer.notify("New team member", a.name + " joined with your referral code. You got " + REFERRAL_COINS + " coins.");
        }
        a.notify("Welcome", "Welcome " + a.name + "! You have " + DAILY_SPINS + " spins every day.");
        accounts.put(a.id, a);
        deviceUsers.put(device(p), a.id);
        return session(a, "Registration successful");
    }

    /** The stored login's user by its id; with signature_flag "1", only the app signed with lbs_sign is served. */
    private JsonObject refreshSession(Map<String, String> p) {
        Account a = accounts.get(p.getOrDefault("user_id", ""));
        if (a == null) {
            return reply(4, "Your session has ended. Please login again.");
        }
        if ("1".equals(settings.get("signature_flag")) && !settings.get("lbs_sign").equals(p.get("lbs_sign"))) {
            return reply(0, "Please install the app from the Play Store");
        }
        deviceUsers.put(device(p), a.id);
        return session(a, "Welcome back");
    }

    private JsonObject logout(Account a, Map<String, String> p) {
        deviceUsers.remove(device(p));
        return reply(1, "Logout successfully");
    }

    private JsonObject setCountry(Account a, Map<String, String> p) {
        String country = p.getOrDefault("country_code", "").trim();
        if (country.isEmpty()) {
            return reply(0, "Please select your country");
        }
        a.country = country;
        return session(a, "Country saved");
    }

    // ---- lists ----

    private JsonObject notifications(Account a, Map<String, String> p) {
        return reply(1, a.notifications.size() + " notifications", "data", a.notificationList());
    }

    private JsonObject topPlayers(Account a, Map<String, String> p) {
        JsonArray list = new JsonArray();
        accounts.values().stream().sorted((x, y) -> y.coins - x.coins).limit(20).forEach(each -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", each.name);
            o.addProperty("total_coin_balance", "" + each.coins);
            list.add(o);
        });
        return reply(1, "Top players", "data", list);
    }

    private JsonObject myTeam(Account a, Map<String, String> p) {
        JsonArray list = new JsonArray();
        team(a).forEach(each -> list.add(each.member()));
        return reply(1, list.size() + " team members", "data", list);
    }

    private JsonObject paymentHistory(Account a, Map<String, String> p) {
        JsonArray list = new JsonArray();
        for (int i = a.payments.size() - 1; i >= 0; i--) {
            list.add(a.payments.get(i).toJson(a.id));
        }
        return reply(1, list.size() + " payment requests", "data", list);
    }

    private JsonObject helpList(Account a, Map<String, String> p) {
        JsonArray list = new JsonArray();
        a.questions.forEach(list::add);
        return reply(1, list.size() + " questions", "data", list);
    }

    private JsonObject helpSend(Account a, Map<String, String> p) {
        String question = p.getOrDefault("question", "").trim();
        if (question.isEmpty()) {
            return reply(0, "Please write your question");
        }
        List<JsonObject> list = a.questions;
        JsonObject o = new JsonObject();
        o.addProperty("id", "" + (list.size() + 1));
        o.addProperty("user_id", a.id);
        o.addProperty("imei", p.getOrDefault("device_id", ""));
        o.addProperty("question", question);
        o.addProperty("question_ans", "");
        o.addProperty("que_date", LocalDate.now().toString());
        o.addProperty("ans_date", "");
        o.addProperty("is_status", "0");
        o.addProperty("created", now());
        o.addProperty("modified", now());
        list.add(o);
        return reply(1, "Your question has been sent. We will answer soon.");
    }

    private JsonObject moreApps(Map<String, String> p) {
        String[][] apps = {
                {"Word Puzzle Quest", "com.example.wordpuzzle"},
                {"Daily Quiz Master", "com.example.dailyquiz"},
                {"Spin and Earn", "com.pelvenor.luck.by.spim"},
                {"Color Block Match", "com.example.blockmatch"}};
        JsonArray list = new JsonArray();
        for (String[] app : apps) {
            if (!app[1].equals(p.get("pkg_name"))) {
                JsonObject o = new JsonObject();
                o.addProperty("title", app[0]);
                o.addProperty("icon", "http://moreapps.example/icons/" + app[1] + ".png");
                o.addProperty("link", "http://play.google.com/store/apps/details?id=" + app[1]);
                o.addProperty("pkg_name", app[1]);
                list.add(o);
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.add("ads_data", list);
        return r;
    }

    // ---- coins and spins ----

    private boolean isIndia(Account a) {
        return a.country.equalsIgnoreCase("IN");
    }

    private JsonObject balance(Account a, Map<String, String> p) {
        // Money per coin from the first redeem option of the user's country.
        double coinsPerUnit;
        if (isIndia(a)) {
            JsonObject first = JsonParser.parseString(settings.get("paytm_spin_amount_list_box")).getAsJsonArray().get(0).getAsJsonObject();
            coinsPerUnit = first.get("coin").getAsDouble() / first.get("amount").getAsDouble();
        } else {
            String[] first = settings.get("paypal_spin_amount_list").split("xxx")[0].split("=");
            coinsPerUnit = Double.parseDouble(first[1]) / Double.parseDouble(first[0]);
        }
        return reply(1, "Balance", "data", a.balance(team(a).size(), coinsPerUnit));
    }

    private JsonObject buySpins(Account a, Map<String, String> p) {
        int spins = num(p, "spin");
        if (spins < 1) {
            return reply(0, "Enter valid spin");
        }
        if (!LocalDate.now().equals(a.boughtDay)) {
            a.boughtDay = LocalDate.now();
            a.boughtSpins = 0;
        }
        int limit = Integer.parseInt(settings.get("buy_spin_per_day_limit"));
        if (a.boughtSpins + spins > limit) {
            return reply(0, "You can buy " + (limit - a.boughtSpins) + " more spins today");
        }
        int cost = spins * Integer.parseInt(settings.get(isIndia(a) ? "buy_spin_spin_coin_rate" : "buy_spin_spin_coin_rate_out"));
        if (a.coins < cost) {
            return reply(0, "You need " + cost + " coins to buy " + spins + " spins");
        }
        a.coins -= cost;
        a.spentCoins += cost;
        a.spins += spins;
        a.boughtSpins += spins;
        return reply(1, "Successfully bought " + spins + " spins for " + cost + " coins", "data", a.profile());
    }

    private void refillSpins(Account a) {
        if (!LocalDate.now().equals(a.spinDay)) {
            a.spinDay = LocalDate.now();
            a.spins = Math.max(a.spins, DAILY_SPINS);
        }
    }

    private static long waitLeft(long last, int minutes) {
        return Math.max(0, last + minutes * 60000L - System.currentTimeMillis());
    }

    private JsonObject spinStatus(Account a, Map<String, String> p) {
        refillSpins(a);
        JsonObject r = reply(1, "Spin status");
        r.addProperty("data", encrypt(a.spinInfo(waitLeft(a.lastGoogleVideo, GOOGLE_VIDEO_WAIT_MIN) == 0)));
        r.addProperty("is_unity_video_watch", waitLeft(a.lastUnityVideo, UNITY_VIDEO_WAIT_MIN) == 0 ? "1" : "0");
        return r;
    }

    private JsonObject videoStatus(Account a, Map<String, String> p) {
        long google = waitLeft(a.lastGoogleVideo, GOOGLE_VIDEO_WAIT_MIN), unity = waitLeft(a.lastUnityVideo, UNITY_VIDEO_WAIT_MIN);
        JsonObject r = reply(1, "Video status");
        r.addProperty("is_gvideo_watch", google == 0 ? "1" : "2");
        r.addProperty("min_wait", "" + (google + 59999) / 60000);
        r.addProperty("unity_video_remain_time", unity / 60000.0);
        r.addProperty("is_unity_video_watch", unity == 0 ? "1" : "0");
        return r;
    }

    /** A wheel result or a video reward: spends the spin used, adds the coins and spins won. */
    private JsonObject spinResult(Account a, Map<String, String> p) {
        refillSpins(a);
        int used = num(p, "spin"), coins = num(p, "coin_earn"), luck = num(p, "spin_win"), video = num(p, "video_spin");
        boolean google = "1".equals(p.get("is_video_show")), unity = "1".equals(p.get("is_unity_video"));
        long wait = Math.max(google ? waitLeft(a.lastGoogleVideo, GOOGLE_VIDEO_WAIT_MIN) : 0, unity ? waitLeft(a.lastUnityVideo, UNITY_VIDEO_WAIT_MIN) : 0);
        String kind = p.get("more_earn_spin");
        if (used < 0 || coins < 0 || luck < 0 || video < 0) {
            return reply(0, "Invalid request");
        }
        if (used > a.spins) {
            return reply(0, "No spins left. Watch a video to get more spins.");
        }
        if (wait > 0) {
            return reply(0, "Next video in " + (wait + 59999) / 60000 + " minutes");
        }
        if (kind != null && LocalDate.now().equals(a.moreEarnDays.get(kind))) {
            return reply(0, "You already got these spins today. Come back tomorrow.");
        }
        if (google) {
            a.lastGoogleVideo = System.currentTimeMillis();
        }
        if (unity) {
            a.lastUnityVideo = System.currentTimeMillis();
        }
        if (kind != null) {
            a.moreEarnDays.put(kind, LocalDate.now());
        }
        a.spins += luck + video - used;
        if (coins > 0) {
            a.earn(coins, false);
        }
        return reply(1, coins > 0 ? "You won " + coins + " coins" : (luck + video) + " spins added", "data", a.spinInfo(waitLeft(a.lastGoogleVideo, GOOGLE_VIDEO_WAIT_MIN) == 0));
    }

    // ---- check-in and scratch ----

    /** Index of the day to claim next; a missed day or a finished run starts over at day 1. */
    private static int checkInDay(Account a) {
        LocalDate today = LocalDate.now();
        if (a.lastCheckIn == null || a.lastCheckIn.isBefore(today.minusDays(1))
                || (a.checkInStreak == CHECK_IN_COINS.length && !today.equals(a.lastCheckIn))) {
            a.checkInStreak = 0;
        }
        return a.checkInStreak;
    }

    private JsonObject checkInList(Account a, Map<String, String> p) {
        int next = checkInDay(a);
        boolean done = LocalDate.now().equals(a.lastCheckIn);
        JsonArray days = new JsonArray();
        for (int i = 0; i < CHECK_IN_COINS.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("day", i + 1);
            o.addProperty("coin", "" + CHECK_IN_COINS[i]);
            o.addProperty("checkin", i < next ? 2 : (i == next && !done ? 1 : 0));
            days.add(o);
        }
        return reply(1, "Daily check-in", "data", days);
    }

    private JsonObject checkInClaim(Account a, Map<String, String> p) {
        int next = checkInDay(a);
        if (LocalDate.now().equals(a.lastCheckIn)) {
            return reply(0, "You have already checked in today. Come back tomorrow.");
        }
        if (num(p, "day") != next + 1) {
            return reply(0, "Please check in for day " + (next + 1));
        }
        a.earn(CHECK_IN_COINS[next], false);
        a.checkInStreak++;
        a.lastCheckIn = LocalDate.now();
        return reply(1, "You got " + CHECK_IN_COINS[next] + " coins for day " + (next + 1));
    }

    private static boolean boxesLeft(Account a) {
        for (boolean opened : a.boxOpened) {
            if (!opened) {
                return true;
            }
        }
        return false;
    }

    private JsonObject scratchBoxes(Account a, Map<String, String> p) {
        long left = Math.max(0, a.nextBoxTime - System.currentTimeMillis());
        if (!boxesLeft(a) && left > 0) {
            JsonObject r = reply(1, "New boxes soon");
            r.addProperty("is_box_watch", "0");
            r.addProperty("min_wait", "" + (left + 59999) / 60000);
            return r;
        }
        if (!boxesLeft(a)) {
            a.boxSetId = nextBoxSetId++;
            a.boxCoins = new int[BOX_COUNT];
            a.boxOpened = new boolean[BOX_COUNT];
            for (int i = 0; i < BOX_COUNT; i++) {
                a.boxCoins[i] = BOX_COIN_CHOICES[random.nextInt(BOX_COIN_CHOICES.length)];
            }
        }
        JsonArray boxes = new JsonArray();
        for (int i = 0; i < BOX_COUNT; i++) {
            if (!a.boxOpened[i]) {
                JsonObject o = new JsonObject();
                o.addProperty("box_no", i + 1);
                o.addProperty("box_coin", "" + a.boxCoins[i]);
                boxes.add(o);
            }
        }
        JsonObject r = reply(1, "Pick a box");
        r.addProperty("is_box_watch", "1");
        r.addProperty("user_box_id", "" + a.boxSetId);
        r.addProperty("min_wait", "0");
        r.addProperty("box_data", encrypt(boxes));
        return r;
    }

    private JsonObject scratchBoxOpen(Account a, Map<String, String> p) {
        int box = num(p, "box_no");
        if (!p.getOrDefault("user_box_id", "").equals("" + a.boxSetId) || box < 1 || box > a.boxCoins.length) {
            return reply(0, "This box is no longer available");
        }
        if (a.boxOpened[box - 1]) {
            return reply(0, "This box is already opened");
        }
        int won = a.boxCoins[box - 1] * ("1".equals(p.get("is_double_coin")) ? 2 : 1);
        a.boxOpened[box - 1] = true;
        a.earn(won, false);
        if (!boxesLeft(a)) {
            a.nextBoxTime = System.currentTimeMillis() + BOX_WAIT_MIN * 60000L;
        }
        JsonObject r = reply(1, "You won " + won + " coins");
        r.addProperty("current_date_time", now());
        return r;
    }

    /** One scratch card per scratch_duration hours; a refusal gives the last scratch time the lock counts from. */
    private JsonObject scratchCard(Account a, Map<String, String> p) {
        LocalDateTime now = LocalDateTime.now(), last = a.lastScratchWin;
        int won = num(p, "scratch_win_coin");
        JsonObject r;
        if (last != null && now.isBefore(last.plusHours(Integer.parseInt(settings.get("scratch_duration"))))) {
            r = reply(0, "Your next scratch card opens at " + last.plusHours(Integer.parseInt(settings.get("scratch_duration"))).format(TIME));
        } else if (won < 0) {
            return reply(0, "Invalid request");
        } else {
            a.earn(won, false);
            a.lastScratchWin = last = now;
            r = reply(1, won > 0 ? "You won " + won + " coins" : "Better luck next time");
        }
        r.addProperty("current_date_time", last.format(TIME));
        r.addProperty("last_time", last.format(TIME));
        return r;
    }

    // ---- payouts ----

    private JsonObject payout(Account a, String type, String amount, int coin, String charges, String bonus, String email, String mobile) {
        if (a.coins < coin) {
            return reply(0, "You need " + coin + " coins for this request");
        }
        Account.Payment pay = new Account.Payment();
        pay.id = "" + nextPaymentId++;
        pay.type = type;
        pay.amount = amount;
        pay.coin = "" + coin;
        pay.charges = charges;
        pay.bonus = bonus;
        pay.email = email;
        pay.mobile = mobile;
        pay.created = now();
        pay.modified = pay.created;
        a.payments.add(pay);
        a.coins -= coin;
        a.notify("Payment request", "Your request of " + amount + " for " + coin + " coins is received.");
        return reply(1, "Your request of " + amount + " is received. It will be paid within 7 working days.");
    }

    private JsonObject paypalPayout(Account a, Map<String, String> p) {
        String email = p.getOrDefault("email", "").trim(), amount = p.getOrDefault("amount", "").trim();
        int coin = num(p, "coin");
        if (isIndia(a)) {
            return reply(0, "PayPal is not available in your country");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return reply(0, "Please enter a valid PayPal email");
        }
        if (!("xxx" + settings.get("paypal_spin_amount_list") + "xxx").contains("xxx" + amount + "=" + coin + "xxx")) {
            return reply(0, "This redeem option is not available");
        }
        return payout(a, "paypal", amount, coin, "0", "0", email, "");
    }

    private JsonObject paytmPayout(Account a, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        int amount = num(p, "amount"), coin = num(p, "coin");
        if (!isIndia(a)) {
            return reply(0, "Paytm is only available in India");
        }
        if (mobile.isEmpty()) {
            return reply(0, "Please enter valid Mobile Number");
        }
        for (JsonElement e : JsonParser.parseString(settings.get("paytm_spin_amount_list_box")).getAsJsonArray()) {
            JsonObject option = e.getAsJsonObject();
            if (option.get("amount").getAsInt() == amount && option.get("coin").getAsInt() == coin) {
                return payout(a, "paytm", "" + amount, coin, "" + amount * option.get("gst").getAsInt() / 100,
                        option.get("bonus").getAsString(), "", mobile);
            }
        }
        return reply(0, "This redeem option is not available");
    }

    private JsonObject cancelPayout(Account a, Map<String, String> p) {
        Account.Payment pay = null;
        for (Account.Payment each : a.payments) {
            if (each.id.equals(p.getOrDefault("request_id", ""))) {
                pay = each;
            }
        }
        if (pay == null) {
            return reply(0, "Request not found");
        }
        if (!pay.status.equals("0")) {
            return reply(0, "Only requests in process can be cancelled");
        }
        pay.status = "2";
        pay.remarks = p.getOrDefault("remarks", "");
        pay.modified = now();
        a.coins += Integer.parseInt(pay.coin);
        a.notify("Request cancelled", "Your request of " + pay.amount + " is cancelled and " + pay.coin + " coins are returned.");
        return reply(1, "Your request is cancelled and " + pay.coin + " coins are returned");
    }
}
