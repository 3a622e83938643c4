package com.util;

import static com.util.StatisticsManager.*;
import static org.junit.Assert.*;

import com.caldavo.silkroad.StartedApp;
import com.util.billing.Purchase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StatisticsTest extends StartedApp {
    static final String PAY = "{'token':'GPA.1','productName':'gems_small','price':0.99,'currency':'USD','category':'gems'}";

    @Before
    public void start() {
        startActivity();
        ShadowLog.clear();
    }

    static String q(String json) {
        return json.replace('\'', '"');
    }

    static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogs())
            if (Arrays.asList("DevToDev", "Facebook", "GoogleAnalytics", "AppsFlyer", "Firebase", "MRGS").contains(i.tag)) sent.add(i.tag + ": " + i.msg);
        ShadowLog.clear();
        return sent;
    }

    static void is(String... sent) {
        assertEquals(Arrays.asList(sent), sent());
    }

    static void spend(String currencies) {
        nativeLogCurrencySpend(q("{'type':'item','itemName':'well','itemAmount':2,'currencies':[" + currencies + "]}"));
    }

    /** Job 1: a payment reaches DevToDev, Facebook, Google Analytics, AppsFlyer and Firebase. */
    @Test
    public void payment() {
        nativeLogPaymentEvent(q(PAY));
        is("DevToDev: realPayment GPA.1 0.99 gems_small USD", "Facebook: logPurchase 0.99 USD",
                "GoogleAnalytics: send transaction {product.id=gems_small, product.name=gems_small, product.category=gems, product.price=0.99, product.quantity=1,"
                        + " productAction=purchase, transactionId=GPA.1, transactionAffiliation=In-app Google Play, transactionRevenue=0.99}",
                "GoogleAnalytics: send transaction {category=Purchase, action=Done, label=0.99}",
                "AppsFlyer: af_purchase {af_currency=USD, af_revenue=0.99, af_content_id=gems_small, af_content_type=gems}",
                "Firebase: ecommerce_purchase currency=USD transaction_id=GPA.1 value=0.99");
    }

    /** MRGS hears a payment whose token is a held purchase's order id; a missing key or malformed JSON sends nothing. */
    @Test
    public void paymentRules() throws Exception {
        String json = q("{'orderId':'GPA.1','productId':'gems_small'}");
        PurchaseHelper.getInstance().mStatMap.put("GPA.1", new Purchase("inapp", json, "sig"));
        nativeLogPaymentEvent(q(PAY));
        assertTrue(sent().contains("MRGS: addPurchase gems_small " + json + " sig"));
        nativeLogPaymentEvent(q(PAY.replace(",'category':'gems'", "")));
        nativeLogPaymentEvent("{'token':");
        is();
    }

    /** Job 2 and the source-1 rule: source 1 is earned, any other purchased. */
    @Test
    public void currencyAccrual() {
        nativeLogCurrencyAccrual("gold", 5, 1);
        nativeLogCurrencyAccrual("gold", 5, 0);
        is("DevToDev: currencyAccrual gold 5 Earned", "DevToDev: currencyAccrual gold 5 Purchased");
    }

    /** Job 3: one currency spent goes to DevToDev, Firebase and AppsFlyer. */
    @Test
    public void currencySpend() {
        spend("{'name':'gold','amount':3}");
        is("DevToDev: inAppPurchase well item 2 3 gold", "Firebase: spend_virtual_currency item_name=well value=3 virtual_currency_name=gold",
                "AppsFlyer: spend_virtual_currency {virtual_currency_name=gold, item_name=well, value=3}");
    }

    /** The res_hard rule: several currencies go to DevToDev as one map and only res_hard on; none sends nothing. */
    @Test
    public void currencySpendSeveral() {
        spend("{'name':'gold','amount':3},{'name':'res_hard','amount':4}");
        is("Firebase: spend_virtual_currency item_name=well value=4 virtual_currency_name=res_hard",
                "AppsFlyer: spend_virtual_currency {virtual_currency_name=res_hard, item_name=well, value=4}",
                "DevToDev: inAppPurchase well item 2 {gold=3, res_hard=4}");
        spend("");
        is();
    }

    /** Job 4: a level-up reaches DevToDev with the currencies, Google Analytics, Facebook, AppsFlyer and Firebase. */
    @Test
    public void levelUp() {
        nativeLogLevelUp(q("{'level':5,'currencies':[{'name':'gold','amount':3}]}"));
        is("DevToDev: levelUp 5 {gold=3}", "GoogleAnalytics: send null {category=levelUp, action=Done, label=5}",
                "Facebook: logEvent level_up 5.0", "AppsFlyer: af_level_achieved {af_level=5}", "Firebase: level_up level=5");
    }

    /** Job 5: a custom event sends DevToDev its double, int and string values and drops the others. */
    @Test
    public void customEvent() {
        nativeLogCustomD2DEvent("quest", q("{'d':1.5,'i':2,'s':'x','b':true,'o':{},'a':[1],'l':9999999999}"));
        is("DevToDev: customEvent quest {d=1.5, i=2, s=x}");
    }

    /** Job 6: screens and the tutorial's step, passed, ended and start events. */
    @Test
    public void screensAndTutorial() {
        nativeLogScreen("Map");
        nativeLogTutorialStepEvent(3);
        nativeLogTutorialPassedEvent("4");
        nativeLogTutorialEndedEvent();
        nativeLogTutorialStartEvent();
        is("GoogleAnalytics: send Map {}", "DevToDev: tutorialCompleted 3", "GoogleAnalytics: send Tutorial_Step_End_3 {}",
                "AppsFlyer: af_tutorial_completion {af_success=true, af_content_id=4}",
                "Facebook: logEvent tutorial_complete", "GoogleAnalytics: send TutorialEnd {}",
                "GoogleAnalytics: send TutorialEnd {category=Tutorial, action=Completed, label=0}", "Firebase: tutorial_complete",
                "Facebook: logEvent tutorial_start", "GoogleAnalytics: send TutorialStart {}",
                "GoogleAnalytics: send TutorialStart {category=Tutorial, action=Start, label=0}");
    }

    /** Job 7: social and engagement events reach Firebase and AppsFlyer. */
    @Test
    public void socialEvents() {
        nativeLogSignUpInFacebookEvent();
        nativeLogSignUpInNativePlatformEvent();
        nativeLogRequestCaravanHelpEvent();
        nativeLogInitialCheckoutEvent();
        nativeLogFacebookInviteFriendsEvent();
        nativeLogInactiveUserBackEvent();
        nativeLogAppOpenEvent();
        is("Firebase: sign_up sign_up_method=Facebook Sign Up", "AppsFlyer: sign_up {sign_up_method=Facebook Sign Up}",
                "Firebase: sign_up sign_up_method=Google Play Sign up", "AppsFlyer: sign_up {sign_up_method=Google Play Sign up}",
                "Firebase: ShareEvent help_type=help_load_caravan", "AppsFlyer: af_share {help_type=help_load_caravan}",
                "Firebase: begin_checkout", "AppsFlyer: af_initiated_checkout {}", "Firebase: InvitesUsers", "AppsFlyer: af_invite {}",
                "Firebase: ReturnedUser", "AppsFlyer: af_re_engage {}", "Firebase: app_open");
    }

    /** Job 8 and the same-user rule: a new MRGS user is registered unless the last one has the same id. */
    @Test
    public void userAuthorized() {
        nativeOnUserAuthorized("u1");
        sent();
        nativeOnUserAuthorized("u2");
        nativeOnUserAuthorized("u2");
        is("DevToDev: setUserId u2", "MRGS: registerNewUser u2", "MRGS: authorizationUserWithId u2",
                "DevToDev: setUserId u2", "MRGS: authorizationUserWithId u2");
    }
}
