/*
 * Routes game analytics events to several analytics SDKs through one lazily created instance:
 * DevToDev, AppsFlyer and MRGS, plus Google Analytics, Facebook app events and Firebase when
 * Constants.isAmazonDefine() returns 0. The public static native-prefixed methods are the entry
 * points; each fetches the instance, parses any JSON string argument, and calls a private log
 * method that sends the event to whichever SDKs are available. onApplicationDidFinishLaunching
 * must run first: it stores the application context and creates the trackers, and until then the
 * optional trackers are null and every context-dependent AppsFlyer call is skipped.
 * onActivityCreated and onActivityDestroyed keep a weak reference to the current activity, which
 * user authorization needs in order to reach the UI thread.
 */
package com.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.devtodev.core.DevToDev;
import com.devtodev.core.data.consts.AccrualType;
import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.caldavo.silkroad.Constants;
import com.util.billing.Purchase;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSMetrics;
import ru.mail.mrgservice.MRGSUsers;
import ru.mail.mrgservice.utils.optional.Optional;

public class StatisticsManager {

    /**
     * Single shared instance, created on the first getInstance call and never reset afterwards.
     */
    private static  StatisticsManager instance;

    /**
     * Optional trackers: each stays null until onApplicationDidFinishLaunching, and stays null
     * after it too when Constants.isAmazonDefine() is nonzero, so every use below is guarded by a
     * null check.
     */
    private Tracker gaTracker;
    private AppEventsLogger fbEventsLogger;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Starts with no trackers and empty weak references, so events logged before initialization
     * skip the guarded SDKs instead of failing on a null reference.
     */
    private StatisticsManager() {
        this.gaTracker = null;
        this.fbEventsLogger = null;
        this.firebaseAnalytics = null;
        this.contextWeakReference = new WeakReference<Context>(null);
        this.activityWeakReference = new WeakReference<Activity>(null);
    }

    /**
     * Every static entry point reaches the private logging methods through this accessor.
     */
    public static StatisticsManager getInstance() {
        if (StatisticsManager.instance == null ) {
            StatisticsManager.instance = new StatisticsManager();
        }

        return StatisticsManager.instance;
    }

    /**
     * Weak references mean that holding the context and the current activity here does not keep
     * them from being collected, so either can read back as null.
     */
    private WeakReference<Context> contextWeakReference;
    private WeakReference<Activity> activityWeakReference;

    /**
     * Returns null before onApplicationDidFinishLaunching has stored the context; callers treat
     * null as a reason to skip their AppsFlyer event.
     */
    private Context getApplicationContext() {
        return contextWeakReference.get();
    }

    private void applicationDidFinishLaunching() {
    }

    public static void nativeApplicationDidFinishLaunching() {

    }

    /**
     * Must run once before events are logged. It stores the application context and initializes
     * DevToDev and AppsFlyer unconditionally. It builds the Google Analytics tracker, Facebook
     * logger and Firebase instance only when Constants.isAmazonDefine() returns 0.
     */
    public void onApplicationDidFinishLaunching(Application application) {
        Context applicationContext = application.getApplicationContext();
        contextWeakReference = new WeakReference<Context>(applicationContext);

        DevToDev.init(applicationContext, Constants.DEV_TO_DEV_APP_ID, Constants.DEV_TO_DEV_SECRET_KEY);

        if (Constants.isAmazonDefine() == 0) {
            this.gaTracker = GoogleAnalytics.getInstance(applicationContext).newTracker(Constants.GOOGLE_ANALYTICS_TRAKING_ID);
            this.gaTracker.enableAdvertisingIdCollection(true);

            this.fbEventsLogger = AppEventsLogger.newLogger(applicationContext);
            AppEventsLogger.activateApp(application);

            this.firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext);
        }

        AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();

        // AppsFlyer is initialized with no conversion listener and then started against the
        // application.
        appsFlyerLib.init(Constants.APPSFLYER_DEVKEY, null, applicationContext);
        appsFlyerLib.startTracking(application);
    }

    /**
     * Replaces any earlier activity reference, so performOnUIThread posts to the most recently
     * created activity.
     */
    public void onActivityCreated(@NonNull Activity activity) {
        activityWeakReference = new WeakReference<Activity>(activity);
    }

    /**
     * Clears the reference only when the destroyed activity is the one held. Example: A is
     * created, then B, then A is destroyed; the reference still points at B, so UI-thread work can
     * still run.
     */
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activityWeakReference.get() == activity) {
            activityWeakReference.clear();
        }
    }

    /**
     * If no activity is held, or the held one has been collected, the runnable is dropped without
     * running.
     */
    private void performOnUIThread(@NonNull Runnable runnable) {
        Activity activity = activityWeakReference.get();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Sets the DevToDev user id at once. Then, on the UI thread, MRGS registers a new user unless
     * the last logged-in user already has this id, and it authorizes the user in either case. The
     * whole MRGS part is skipped if no activity is available.
     */
    private void onUserAuthorized(final String userId) {
        DevToDev.setUserId(userId);
        performOnUIThread(
            new Runnable() {
                @Override
                public void run() {
                    MRGSUsers users = MRGSUsers.instance();

                    Optional<MRGSMap> lastLoggedInUserOptional = users.getLastLoggedInUser();

                    boolean needCreateNewUser = true;

                    if (lastLoggedInUserOptional.isPresent()) {
                        MRGSMap lastLoggedInUser = lastLoggedInUserOptional.get();
                        String lastLoggedInUserId = users.getUserIdFromUser(lastLoggedInUser);

                        // compareTo returning 0 means the two ids are equal strings, so a
                        // returning user is not registered a second time.
                        if (lastLoggedInUserId.compareTo(userId) == 0) {
                            needCreateNewUser = false;
                        }
                    }

                    if (needCreateNewUser) {
                        users.registerNewUser(userId);
                    }

                    users.authorizationUserWithId(userId);
                }
            }
        );
    }

    public static void nativeOnUserAuthorized(final String userId) {
        StatisticsManager.getInstance().onUserAuthorized(userId);
    }

    /**
     * Requires token, productName, price, currency and category. If any of them is missing or
     * can't be read as the requested type, the stack trace is printed and no SDK receives
     * anything, because all parsing finishes before the first SDK call.
     */
    private void logPaymentEvent(JSONObject jsonParams) {
        String token = "";
        String productName = "";
        double price = 0.0;
        String currency = "";
        String category = "";

        boolean parametrsAreOk = true;

        try {
            token = jsonParams.getString("token");

            productName = jsonParams.getString("productName");
            price = jsonParams.getDouble("price");
            currency = jsonParams.getString("currency");
            category = jsonParams.getString("category");
        } catch (JSONException e) {
            e.printStackTrace();
            parametrsAreOk = false;
        }

        if (!parametrsAreOk) {
            return;
        }

        // DevToDev gets the price narrowed to float, so 4.99 becomes the nearest float value; the
        // other SDKs receive the double.
        DevToDev.realPayment(token, (float) price, productName, currency);

        if (this.fbEventsLogger != null) {
            // BigDecimal.valueOf uses the double's shortest string form, so 4.99 stays 4.99 and
            // not its exact binary expansion. The currency must be an ISO 4217 code that
            // Currency.getInstance accepts.
            BigDecimal bigDecimalPrice = BigDecimal.valueOf(price);
            Currency currencyFB = Currency.getInstance(currency);

            this.fbEventsLogger.logPurchase(bigDecimalPrice, currencyFB);
        }

        if (this.gaTracker != null) {

            // The product name serves as the product id too, and the quantity is fixed at 1, so
            // the revenue equals this one item's price.
            Product product = new Product()
                .setId(productName)
                .setName(productName)
                .setCategory(category)
                .setPrice(price)
                .setQuantity(1);


            // The purchase token is used as the transaction id, the same token that DevToDev,
            // Firebase and the MRGS lookup below receive.
            ProductAction action = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(token)
                .setTransactionAffiliation("In-app Google Play")
                .setTransactionRevenue(price);


            HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(action);

            // The tracker keeps this screen name, so the purchase event below and any later hit
            // sent without its own screen name are attributed to "transaction" until another name
            // is set.
            this.gaTracker.setScreenName("transaction");
            this.gaTracker.send(builder.build());


            // The label is the price as text: 4.99 gives "4.99" and 5.0 gives "5.0".
            this.gaTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Purchase")
                .setAction("Done")
                .setLabel(String.valueOf(price))
                .build()
            );
        }

        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_revenue", price);
            eventValue.put("af_content_type", category);
            eventValue.put("af_content_id", productName);
            eventValue.put("af_currency", currency);
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_purchase",
                    eventValue);
        }

        // MRGS is told of the purchase only when PurchaseHelper exists and finds a purchase whose
        // order id equals the token; otherwise MRGS is skipped without notice.
        PurchaseHelper purchaseHelper = PurchaseHelper.getInstance();
        if (purchaseHelper != null) {
            Purchase purchase = purchaseHelper.getPurchaseByOrderId(token);

            if (purchase != null) {
                MRGSMetrics.addPurchase(purchase.getSku(), purchase.getOriginalJson(), purchase.getSignature());
            }
        }

        if (this.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("currency", currency);
            bundle.putDouble("value", price);
            bundle.putString("transaction_id", token);
            this.firebaseAnalytics.logEvent("ecommerce_purchase", bundle);
        }
    }

    /**
     * Any type other than 1 is recorded as Purchased; for example, both 0 and 2 map to Purchased.
     */
    private void logCurrencyAccrual(String name, int amount, int type) {
        if (type == 1) {
            DevToDev.currencyAccrual(name, amount, AccrualType.Earned);
        }
        else {
            DevToDev.currencyAccrual(name, amount, AccrualType.Purchased);
        }
    }

    /**
     * Requires type, itemName, itemAmount and a currencies array of objects with name and amount,
     * and an empty array logs nothing. A single currency goes to DevToDev with its amount and name
     * and produces spend events whatever its name. Several currencies are gathered into a
     * name-to-amount map for DevToDev and produce spend events only for entries named res_hard.
     */
    private void logCurrencySpend(JSONObject jsonParams) {
        try {
            String itemType = jsonParams.getString("type");
            String itemName = jsonParams.getString("itemName");
            int itemAmount = jsonParams.getInt("itemAmount");
            JSONArray currencies = jsonParams.getJSONArray("currencies");

            int currenciesSpentCount = currencies.length();

            if (currenciesSpentCount <= 0) {
                return;
            }
            else if (currenciesSpentCount > 1) {
                HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

                // A repeated currency name overwrites its earlier amount in the map, so
                // [{res_soft,10},{res_soft,20}] reports res_soft=20 to DevToDev, while a repeated
                // res_hard still sends one spend event per entry.
                for (int indexCurrency = 0; indexCurrency < currencies.length(); ++indexCurrency) {

                    JSONObject currency = currencies.getJSONObject(indexCurrency);

                    String name = currency.getString("name");
                    int amount = currency.getInt("amount");

                    hashMap.put(name, amount);

                    // Only res_hard triggers Firebase and AppsFlyer events in this branch. For
                    // example, [{res_hard,5},{res_soft,100}] sends one spend event with value 5
                    // and passes both entries to DevToDev.
                    if ("res_hard".equals(name)) {
                        if (this.firebaseAnalytics != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("item_name", itemName);
                            bundle.putString("virtual_currency_name", name);
                            bundle.putInt("value", amount);
                            this.firebaseAnalytics.logEvent("spend_virtual_currency", bundle);
                        }

                        Context context = getApplicationContext();
                        if (context != null) {
                            Map<String, Object> eventValue = new HashMap<String, Object>();
                            eventValue.put("item_name", itemName);
                            eventValue.put("virtual_currency_name", name);
                            eventValue.put("value", amount);
                            AppsFlyerLib.getInstance().trackEvent(
                                    context,
                                    "spend_virtual_currency",
                                    eventValue);
                        }
                    }
                }

                // Runs only after every entry has parsed. A JSONException partway through skips
                // this DevToDev call, but spend events already sent for earlier entries stay sent.
                DevToDev.inAppPurchase(itemName, itemType, itemAmount, hashMap);
            }
            else {
                JSONObject currency = currencies.getJSONObject(0);

                String name = currency.getString("name");
                int amount = currency.getInt("amount");

                DevToDev.inAppPurchase(itemName, itemType, itemAmount, amount, name);

                if (this.firebaseAnalytics != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("item_name", itemName);
                    bundle.putString("virtual_currency_name", name);
                    bundle.putInt("value", amount);
                    this.firebaseAnalytics.logEvent("spend_virtual_currency", bundle);
                }

                Context context = getApplicationContext();
                if (context != null) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("item_name", itemName);
                    eventValue.put("virtual_currency_name", name);
                    eventValue.put("value", amount);
                    AppsFlyerLib.getInstance().trackEvent(
                            context,
                            "spend_virtual_currency",
                            eventValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the level and every currency entry before any SDK call, so a missing key or a bad
     * entry prints the trace and sends nothing. An empty currencies array is allowed and gives an
     * empty map, and a duplicate name keeps its last amount.
     */
    private void logLevelUpEvent(JSONObject jsonParams) {
        int level;

        HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

        try {
            level = jsonParams.getInt("level");

            JSONArray currencies = jsonParams.getJSONArray("currencies");

            for (int indexCurrency = 0; indexCurrency < currencies.length(); ++indexCurrency) {
                JSONObject currency = currencies.getJSONObject(indexCurrency);

                String name = currency.getString("name");
                int amount = currency.getInt("amount");

                hashMap.put(name, amount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        DevToDev.levelUp(level, hashMap);

        if (this.gaTracker != null) {
            this.gaTracker.send(new HitBuilders.EventBuilder()
                .setCategory("levelUp")
                .setAction("Done")
                .setLabel(String.valueOf(level))
                .build()
            );
        }

        if (this.fbEventsLogger != null) {
            // The level is passed as the value to sum, so level 7 is logged as 7.0 and not as a
            // named parameter.
            this.fbEventsLogger.logEvent("level_up", level);
        }

        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_level", level);
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_level_achieved",
                    eventValue);
        }

        if (this.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("level", level);
            this.firebaseAnalytics.logEvent("level_up", bundle);
        }
    }

    /**
     * Copies only top-level Double, Integer and String values into the DevToDev parameters;
     * booleans, nulls, nested objects and arrays are dropped without notice. Numbers keep the type
     * org.json parsed them as: 1.5 arrives as Double and 7 as Integer, but 3000000000 is parsed as
     * a Long and so is dropped.
     */
    private void logCustomD2DEvent(String name, JSONObject jsonParams) {

        CustomEventParams eventParams = new CustomEventParams();

        for (Iterator<String> keyIterator = jsonParams.keys(); keyIterator.hasNext();) {
            String key = keyIterator.next();
            Object value = jsonParams.opt(key);

            if (value instanceof Double) {
                eventParams.putDouble(key, (Double) value);
            }
            else if (value instanceof Integer) {
                eventParams.putInteger(key, (Integer) value);
            }
            else if (value instanceof String) {
                eventParams.putString(key, (String) value);
            }
        }

        DevToDev.customEvent(name, eventParams);
    }

    /**
     * Sets the tracker's lasting screen name and sends a screen view; without Google Analytics
     * this does nothing.
     */
    private void logScreen(String screenName) {
        if (this.gaTracker != null) {
            this.gaTracker.setScreenName(screenName);
            this.gaTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * DevToDev records the step number itself, while Google Analytics gets a screen named after
     * it: step 3 gives "Tutorial_Step_End_3".
     */
    private void logTutorialStepEvent(int step) {
        DevToDev.tutorialCompleted(step);

        if (this.gaTracker != null) {
            String screenName = "Tutorial_Step_End_" + step;

            this.gaTracker.setScreenName(screenName);
            this.gaTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Sent to AppsFlyer only, with the step number kept as the string it arrived as, and dropped
     * if the context is not yet stored.
     */
    private void logTutorialPassedEvent(String stepNumber) {
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_success", true);
            eventValue.put("af_content_id", stepNumber);
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_tutorial_completion",
                    eventValue);
        }
    }

    private void logTutorialEndedEvent() {
        if (this.fbEventsLogger != null) {
            this.fbEventsLogger.logEvent("tutorial_complete");
        }

        if (this.gaTracker != null) {
            this.gaTracker.setScreenName("TutorialEnd");
            this.gaTracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Sent after setScreenName, so this Completed event also carries the TutorialEnd
            // screen name.
            this.gaTracker.send(
                new HitBuilders.EventBuilder()
                    .setCategory("Tutorial")
                    .setAction("Completed")
                    .setLabel("0")
                    .build()
            );
        }

        if (this.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            this.firebaseAnalytics.logEvent("tutorial_complete", bundle);
        }
    }

    private void logTutorialStartEvent() {
        if (this.fbEventsLogger != null) {
            this.fbEventsLogger.logEvent("tutorial_start");
        }

        if (this.gaTracker != null) {
            this.gaTracker.setScreenName("TutorialStart");
            this.gaTracker.send(new HitBuilders.ScreenViewBuilder().build());
            // Sent after setScreenName, so this Start event also carries the TutorialStart screen
            // name.
            this.gaTracker.send(
                new HitBuilders.EventBuilder()
                    .setCategory("Tutorial")
                    .setAction("Start")
                    .setLabel("0")
                    .build()
            );
        }
    }

    /**
     * Facebook and native-platform sign-ups use the same event name, sign_up, in both Firebase and
     * AppsFlyer, and differ only in the sign_up_method value.
     */
    private void logSignUpInFacebookEvent(){
        if (this.firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("sign_up_method", "Facebook Sign Up");
            this.firebaseAnalytics.logEvent("sign_up", bundle);
        }
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("sign_up_method", "Facebook Sign Up");
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "sign_up",
                    eventValue);
        }
    }

    private void logSignUpInNativePlatformEvent(){
        if (this.firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString("sign_up_method", "Google Play Sign up");
            this.firebaseAnalytics.logEvent("sign_up", bundle);
        }
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("sign_up_method", "Google Play Sign up");
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "sign_up",
                    eventValue);
        }
    }

    /**
     * Firebase and AppsFlyer receive different event names for the same action, ShareEvent and
     * af_share; the help_type value marks it as a caravan help request.
     */
    private void logRequestCaravanHelpEvent(){
        if (this.firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            bundle.putString("help_type", "help_load_caravan");
            this.firebaseAnalytics.logEvent("ShareEvent", bundle);
        }
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("help_type", "help_load_caravan");
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_share",
                    eventValue);
        }
    }

    /**
     * Neither event carries parameters, and AppsFlyer gets an empty map, not null.
     */
    private void logInitialCheckoutEvent(){
        if (this.firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            this.firebaseAnalytics.logEvent("begin_checkout", bundle);
        }
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_initiated_checkout",
                    eventValue);
        }
    }

    private void logFacebookInviteFriendsEvent(){
        if (this.firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            this.firebaseAnalytics.logEvent("InvitesUsers", bundle);
        }
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_invite",
                    eventValue);
        }
    }

    private void logInactiveUserBackEvent(){
        if (this.firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            this.firebaseAnalytics.logEvent("ReturnedUser", bundle);
        }
        Context context = getApplicationContext();
        if (context != null) {
            Map<String, Object> eventValue = new HashMap<String, Object>();
            AppsFlyerLib.getInstance().trackEvent(
                    context,
                    "af_re_engage",
                    eventValue);
        }
    }

    /**
     * Reported to Firebase only, so this does nothing when Firebase was not created.
     */
    private void logAppOpenEvent(){
        if (this.firebaseAnalytics != null) {

            Bundle bundle = new Bundle();
            this.firebaseAnalytics.logEvent("app_open", bundle);
        }
    }


    // native
    public static void nativeLogPaymentEvent(String eventParams) {
        // Malformed JSON is printed and dropped here, so the private method only ever receives a
        // parsed object.
        try {
            JSONObject jsonParams = new JSONObject(eventParams);
            StatisticsManager.getInstance().logPaymentEvent(jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sourceId is passed straight through as the accrual type: 1 means Earned and any other value
     * means Purchased.
     */
    public static void nativeLogCurrencyAccrual(String name, int amount, int sourceId) {
        StatisticsManager.getInstance().logCurrencyAccrual(name, amount, sourceId);
    }

    public static void nativeLogCurrencySpend(String eventParams) {
        try {
            JSONObject jsonParams = new JSONObject(eventParams);
            StatisticsManager.getInstance().logCurrencySpend(jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void nativeLogLevelUp(String eventParams) {
        try {
            JSONObject jsonParams = new JSONObject(eventParams);
            StatisticsManager.getInstance().logLevelUpEvent(jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * name becomes the DevToDev event name unchanged, and json must be a JSON object; array text
     * makes the JSONObject constructor throw, and the event is dropped.
     */
    public static void nativeLogCustomD2DEvent(String name, String json) {
        try {
            JSONObject jsonParams = new JSONObject(json);
            StatisticsManager.getInstance().logCustomD2DEvent(name, jsonParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void nativeLogScreen(String screenName) {
        StatisticsManager.getInstance().logScreen(screenName);
    }

    public static void nativeLogTutorialStepEvent(int step) {
        StatisticsManager.getInstance().logTutorialStepEvent(step);
    }

    /**
     * stepNumber arrives as a string and is forwarded as one, unlike nativeLogTutorialStepEvent,
     * which takes an int.
     */
    public static void nativeLogTutorialPassedEvent(String stepNumber) {
        StatisticsManager.getInstance().logTutorialPassedEvent(stepNumber);
    }

    public static void nativeLogTutorialEndedEvent() {
        StatisticsManager.getInstance().logTutorialEndedEvent();
    }

    public static void nativeLogTutorialStartEvent() {
        StatisticsManager.getInstance().logTutorialStartEvent();
    }

    public static void nativeLogSignUpInFacebookEvent() {
        StatisticsManager.getInstance().logSignUpInFacebookEvent();
    }

    public static void nativeLogSignUpInNativePlatformEvent() {
        StatisticsManager.getInstance().logSignUpInNativePlatformEvent();
    }

    public static void nativeLogRequestCaravanHelpEvent() {
        StatisticsManager.getInstance().logRequestCaravanHelpEvent();
    }

    public static void nativeLogInitialCheckoutEvent() {
        StatisticsManager.getInstance().logInitialCheckoutEvent();
    }

    public static void nativeLogFacebookInviteFriendsEvent() {
        StatisticsManager.getInstance().logFacebookInviteFriendsEvent();
    }

    public static void nativeLogInactiveUserBackEvent() {
        StatisticsManager.getInstance().logInactiveUserBackEvent();
    }

    public static void nativeLogAppOpenEvent() {
        StatisticsManager.getInstance().logAppOpenEvent();
    }
}
