package com.caldavo.silkroad;

import static com.util.PurchaseHelper.*;
import static org.hamcrest.CoreMatchers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.util.billing.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Base64;
import java.util.List;

public class PurchaseTest extends StartedApp {
    static final Intent UPDATED = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
    static final String SKUS = "[\"gems_small\",\"a\",\"b\",\"c\",\"d\",\"e\",\"f\",\"g\",\"h\",\"i\",\"j\",\"k\",\"l\",\"m\",\"n\",\"o\",\"p\",\"q\",\"r\",\"s\",\"gems_big\"]";

    void start() {
        bindPlayStore();
        startActivity();
    }

    static String calls() {
        return String.join("\n", NativeSide.calls);
    }

    static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("[PurchaseHelper]").stream().anyMatch(l -> l.msg.startsWith(msg));
    }

    void load(String skus) {
        nativeGetPriceByKey(skus);
        settle();
    }

    void own(String sku) {
        store.setPaid(true);
        store.getBuyIntent(3, "p", sku, "inapp", "");
        store.setPaid(false);
    }

    List<String> owned() {
        return store.getPurchases(3, "p", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    /** Starts a price load of more than one batch with gems_big owned; stops after the first batch. */
    void loadingWithOwned() {
        start();
        own("gems_big");
        nativeGetPriceByKey(SKUS);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(List.of("gems_big"), owned());
    }

    static void updated() {
        RuntimeEnvironment.getApplication().sendBroadcast(UPDATED);
        settle();
    }

    void buy(String sku) {
        nativePurchaseItem(sku);
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        activity.onActivityResult(Constants.CODE_PURCHASES_ACTIVITY, Activity.RESULT_OK, screen);
        settle();
    }

    /** Job 1: setup ends and the PURCHASES_UPDATED receiver is registered. */
    @Test
    public void setup() {
        start();
        assertTrue(logged("Setup ended"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(UPDATED));
    }

    /** Job 1: with no store bound, setup fails and the other jobs do nothing. */
    @Test
    public void noStore() {
        startActivity();
        assertTrue(logged("Setup failed"));
        load("[\"gems_small\"]");
        nativePurchaseItem("gems_small");
        nativeProvideItem("gems_small");
        nativeRestorePurchases();
        updated();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("jniInitCricket()", calls());
    }

    /** Job 2: prices of known SKUs, then owned purchases restored. */
    @Test
    public void loadPrices() {
        start();
        own("gems_small");
        load("[\"gems_big\",\"nope\"]");
        assertThat(calls(), containsString("{\"key\":\"gems_big\",\"localizedPrice\":\"$4.99\",\"price\":4.99,\"code\":\"USD\"}"));
        assertThat(calls(), not(containsString("nope")));
        assertThat(calls(), containsString("\nnativePurchaseDidComplete({\"orderId\":\"order.1\""));
        assertTrue(owned().isEmpty());
    }

    /** Job 3: cancelled purchase fails, a second call meanwhile is ignored; a paid one is kept, consumed and completed. */
    @Test
    public void purchase() {
        start();
        load("[\"gems_small\"]");
        nativePurchaseItem("gems_big");
        buy("gems_small");
        assertThat(calls(), endsWith("nativePurchaseDidFailed(gems_big)"));
        store.setPaid(true);
        buy("gems_big");
        Purchase p = activity.getPurchaseHelper().getPurchaseByOrderId("order.1");
        assertEquals("gems_big", p.getSku());
        assertTrue(owned().isEmpty());
        String done = "nativePurchaseDidComplete(" + Base64.getEncoder().encodeToString(p.getOriginalJson().getBytes()) + ", )";
        for (int i = 0; i < 40 && !calls().contains(done); i++) settle();
        assertThat(calls(), endsWith(done));
    }

    /** Job 4: nativeProvideItem consumes the owned purchase. */
    @Test
    public void provideItem() {
        loadingWithOwned();
        nativeProvideItem("gems_big");
        assertTrue(owned().isEmpty());
    }

    /** Job 5: nativeRestorePurchases consumes each owned purchase and completes it. */
    @Test
    public void restore() {
        loadingWithOwned();
        nativeRestorePurchases();
        assertTrue(owned().isEmpty());
        settle();
        assertThat(calls(), containsString("nativePurchaseDidComplete({\"orderId\":\"order.1\",\"packageName\":\"p\",\"productId\":\"gems_big\""));
    }

    /** Job 6: the PURCHASES_UPDATED broadcast queries the inventory again. */
    @Test
    public void purchasesUpdated() {
        start();
        updated();
        assertThat(calls(), endsWith("nativeProductsLoaded([])"));
    }

    /** A list longer than one batch (20) is asked for in full. */
    @Test
    public void longList() {
        start();
        load(SKUS);
        assertThat(calls(), containsString("\"key\":\"gems_small\""));
        assertThat(calls(), containsString("\"key\":\"gems_big\""));
    }

    /** The rouble sign is replaced by the currency code. */
    @Test
    public void rouble() {
        start();
        store.addProduct("gems_rub", "75,00 ₽", 75000000, "RUB");
        load("[\"gems_rub\"]");
        assertThat(calls(), containsString("\"localizedPrice\":\"75,00 RUB\""));
    }

    /** IabAsyncInProgressException: PURCHASES_UPDATED while the buy screen is open. */
    @Test
    public void asyncInProgress() {
        start();
        nativePurchaseItem("gems_big");
        updated();
        assertTrue(logged("Error querying inventory. Another async operation in progress."));
        assertThat(calls(), not(containsString("nativeProductsLoaded")));
    }
}
