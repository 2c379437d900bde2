package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the plain stand-in for the app's own server (see RewardServer): what the server keeps in
 * memory for one user, and the JSON views of it that the app's models read (UserProfile, SpinInfo,
 * BalanceSummary, NotificationMessage, MemberInfo, PaymentRequest).
 */
class Account {

    /** One payout request ("paytm" or "paypal"); status "0" in process, "2" cancelled. */
    static class Payment {
        String id, type, amount, coin, charges, bonus, email, mobile, status = "0", remarks = "", created, modified;

        /** PaymentRequest: type "1" Paytm, "2" PayPal. */
        JsonObject toJson(String userId) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("user_id", userId);
            o.addProperty("payment_type", type.equals("paytm") ? "1" : "2");
            o.addProperty("amount", amount);
            o.addProperty("service_charges", charges);
            o.addProperty("bonus_amount", bonus);
            o.addProperty("email", email);
            o.addProperty("mobile", mobile);
            o.addProperty("is_status", status);
            o.addProperty("remarks", remarks);
            o.addProperty("today_date", created.substring(0, 10));
            o.addProperty("created", created);
            o.addProperty("modified", modified);
            return o;
        }
    }

    /** Coins the user earned on one day; referral coins are also counted apart. */
    static class Earning {
        LocalDate day;
        int coins;
        boolean referral;
    }

    final String id;
    final String created;
    String name = "", email = "", photo = "", country = "", mobile = "";
    String glToken = "", fbToken = "", referralCode = "", referredBy = "";
    /** Set by the admin: is_active "1" active, "0" inactive, "2" blocked; network_type "0" any, "1" Wi-Fi only, "2" mobile data only. */
    String active = "1", networkType = "0";
    int coins, spins, spentCoins;
    LocalDate spinDay;
    int boughtSpins;
    LocalDate boughtDay;
    long lastGoogleVideo, lastUnityVideo;
    int checkInStreak;
    LocalDate lastCheckIn;
    int boxSetId;
    int[] boxCoins = new int[0];
    boolean[] boxOpened = new boolean[0];
    long nextBoxTime;
    LocalDateTime lastScratchWin;
    final List<Payment> payments = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final List<Earning> earnings = new ArrayList<>();
    final List<JsonObject> questions = new ArrayList<>();
    /** Day each kind of extra-spin video (e.g. "2spin") was last rewarded. */
    final Map<String, LocalDate> moreEarnDays = new HashMap<>();

    Account(String id) {
        this.id = id;
        this.created = RewardServer.now();
    }

    void earn(int amount, boolean referral) {
        coins += amount;
        Earning e = new Earning();
        e.day = LocalDate.now();
        e.coins = amount;
        e.referral = referral;
        earnings.add(e);
    }

    int earned(LocalDate from, LocalDate to, boolean referralOnly) {
        int sum = 0;
        for (Earning e : earnings) {
            if (!e.day.isBefore(from) && !e.day.isAfter(to) && (e.referral || !referralOnly)) {
                sum += e.coins;
            }
        }
        return sum;
    }

    /** Coins (or, for one payout type, the amounts) of the payout requests not cancelled. */
    int redeemed(String type) {
        int sum = 0;
        for (Payment p : payments) {
            if (!p.status.equals("2") && (type == null || p.type.equals(type))) {
                sum += Integer.parseInt(type == null ? p.coin : p.amount);
            }
        }
        return sum;
    }

    void notify(String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("id", "" + (notifications.size() + 1));
        n.addProperty("today_date", LocalDate.now().toString());
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("is_type", "1");
        n.addProperty("user_id", id);
        n.addProperty("group_id", "0");
        n.addProperty("created_by", "admin");
        n.addProperty("created", RewardServer.now());
        notifications.add(0, n);
    }

    /** The UserProfile the app keeps as its session ("data" of the sign-in replies). */
    JsonObject profile() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("username", email);
        o.addProperty("icon", photo);
        o.addProperty("country_code", country);
        o.addProperty("mobile", mobile);
        o.addProperty("code", referralCode);
        o.addProperty("fb_token", fbToken);
        o.addProperty("gl_token", glToken);
        o.addProperty("is_active", active);
        o.addProperty("network_type", networkType);
        o.addProperty("today_date", LocalDate.now().toString());
        o.addProperty("created", created);
        o.addProperty("modified", RewardServer.now());
        o.addProperty("total_coin_balance", "" + coins);
        o.addProperty("total_coin_paid", "" + redeemed(null));
        o.addProperty("total_coin_unpaid", "" + coins);
        o.addProperty("paypal_amount", "" + redeemed("paypal"));
        o.addProperty("paytm_amount", "" + redeemed("paytm"));
        o.addProperty("referral_balance", "" + earned(LocalDate.of(2000, 1, 1), LocalDate.now(), true));
        o.addProperty("bonus_coins", "0");
        return o;
    }

    /** MemberInfo, as a row of the referrer's team. */
    JsonObject member() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("created", created);
        o.addProperty("username", email);
        o.addProperty("mobile", mobile);
        o.addProperty("is_active", active);
        o.addProperty("icon", photo);
        return o;
    }

    /** SpinInfo: remaining spins and coins; "id" is the token the wheel sends back. */
    JsonObject spinInfo(boolean videoReady) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("total_remaining", "" + spins);
        o.addProperty("is_video_show", videoReady ? "1" : "0");
        o.addProperty("today_date", LocalDate.now().toString());
        o.addProperty("total_coin_balance", "" + coins);
        return o;
    }

    /** BalanceSummary: coins, and money (coins / coinsPerUnit) earned by period. */
    JsonObject balance(int teamSize, double coinsPerUnit) {
        LocalDate today = LocalDate.now();
        LocalDate weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate monthStart = today.withDayOfMonth(1);
        LocalDate all = LocalDate.of(2000, 1, 1);
        JsonObject o = new JsonObject();
        o.addProperty("current_balance", money(coins, coinsPerUnit));
        o.addProperty("current_coin_balance", "" + coins);
        o.addProperty("total_balance", money(earned(all, today, false), coinsPerUnit));
        o.addProperty("total_coin_balance", "" + coins);
        o.addProperty("total_coin_paid", "" + redeemed(null));
        o.addProperty("today_balance", (int) (earned(today, today, false) / coinsPerUnit));
        o.addProperty("this_week_balance", money(earned(weekStart, today, false), coinsPerUnit));
        o.addProperty("last_week_income", (int) (earned(weekStart.minusWeeks(1), weekStart.minusDays(1), false) / coinsPerUnit));
        o.addProperty("this_month_income", money(earned(monthStart, today, false), coinsPerUnit));
        o.addProperty("last_month_income", (int) (earned(monthStart.minusMonths(1), monthStart.minusDays(1), false) / coinsPerUnit));
        o.addProperty("total_referral", "" + teamSize);
        o.addProperty("this_month_referral_income", (int) (earned(monthStart, today, true) / coinsPerUnit));
        o.addProperty("total_expanse", money(spentCoins, coinsPerUnit));
        return o;
    }

    private static String money(int coins, double coinsPerUnit) {
        return String.format(java.util.Locale.US, "%.2f", coins / coinsPerUnit);
    }

    JsonArray notificationList() {
        JsonArray a = new JsonArray();
        notifications.forEach(a::add);
        return a;
    }
}
