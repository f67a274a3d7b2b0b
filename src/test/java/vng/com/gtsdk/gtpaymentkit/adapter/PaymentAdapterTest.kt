/*
 * Runs store purchases end to end: the test marks billing as paid and pays through
 * GTPaymentManager. The kit then creates an order and verifies the receipt against a LocalServer
 * before showing an alert. pressOk waits for that alert and checks that the listener hears of the
 * outcome only after OK, one outcome per press. owned queries the billing client for purchases
 * that were not consumed. Every test starts from an initialised GT SDK whose billing server points
 * at the local server.
 */
package vng.com.gtsdk.gtpaymentkit.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import sdk.roundtable.RoundTable
import sdktest.SdkTestBase
import vng.com.gtsdk.GTPaymentManager
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.LocalServer
import vng.com.gtsdk.core.model.PaymentInfo
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener
import java.time.Duration

/**
 * Store purchases with the billing stand-in set to paid by the test, against a local billing server.
 * Receipt retries wait on wall-clock times: instrumenting the kit lets the looper's clock stand for it.
 */
@Config(instrumentedPackages = ["vng.com.gtsdk.gtpaymentkit"])
class PaymentAdapterTest : SdkTestBase() {
    private lateinit var activity: Activity
    private val server = LocalServer()
    private val outcomes = mutableListOf<String>()
    /**
     * Number of alerts confirmed so far, matched against the size of outcomes.
     */
    private var pressed = 0

    @Before
    fun start() {
        activity = startActivity()
        RoundTable.sendEventMaster("{}", "init_plugins_lua")
        // A non-empty client key marks the end of GT SDK init. The billing server is pointed at
        // the local one only after that.
        until("GT SDK init") { GTSDK.shared.gameInfo.clientKey.isNotEmpty() }
        GTSDK.shared.gameInfo.billingServer = "http://${server.host}"
        // Order number 77 is what the verify request is later expected to carry.
        server.answer("/createOrder", """{"returnCode":1,"message":"","data":{"orderNumber":"77"}}""")
        BillingClient.paid = true
    }

    @After
    fun stop() = server.server.shutdown()

    private fun pay(item: String, sold: Boolean = true) {
        // The price is in micros: 2,500,000 is the 2.50 shown in the formatted price, and the
        // order reports it as 2.5.
        if (sold) BillingClient.products[item] = ProductDetails(item, 2_500_000, "USD", "$2.50")
        GTPaymentManager.pay(activity, PaymentInfo().apply { itemID = item; userID = "u1"; serverID = "s1"; roleID = "r1"; amount = 2.5 }, object : PaymentListener {
            override fun onProcessing() {}
            override fun onSuccess() { outcomes += "success" }
            override fun onCancel() { outcomes += "cancel" }
            override fun onFail(message: String) { outcomes += message }
        })
    }

    /** The alert's text; the game hears of the outcome only once OK is pressed. */
    private fun pressOk(): String {
        until("alert") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        // Before OK is pressed, the listener must still be silent; after it, exactly one more
        // outcome must follow.
        assertEquals(pressed, outcomes.size)
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until("alert closed") { !alert.isShowing }
        assertEquals(++pressed, outcomes.size)
        return shadowOf(alert).message.toString()
    }

    private fun owned(): List<Purchase> {
        val client = BillingClient.newBuilder(activity).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(r: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        var list = listOf<Purchase>()
        // The list is read right after the query call, so owned only sees purchases when the
        // callback runs before queryPurchasesAsync returns.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build()) { _, p -> list = p }
        return list
    }

    @Test
    fun verifiedPurchaseIsConsumedAndReportedAfterOk() {
        server.answer("/verifyPurchase", """{"returnCode":1,"message":"ok"}""")
        pay("gem_ok")
        assertEquals("Your purchase was successful.", pressOk())
        assertEquals(listOf("success"), outcomes)
        val order = server.form("/createOrder")
        assertEquals(listOf("gem_ok", "u1", "2.5", "USD"), listOf(order["productID"], order["userID"], order["price"], order["currency"]))
        val verify = server.form("/verifyPurchase")
        // The receipt and signature sent for verification rebuild a Purchase that names the bought
        // product.
        val purchase = Purchase(verify["receipt"]!!, verify["receiptSign"]!!)
        assertEquals(listOf("gem_ok"), purchase.products)
        assertEquals(listOf("77", "gem_ok", "demo-client"), listOf(verify["orderNumber"], verify["productID"], verify["clientKey"]))
        assertTrue(verify["sig"]!!.isNotEmpty())
        // A verified purchase no longer shows as owned, which means it was consumed.
        assertTrue(owned().none { it.products.contains("gem_ok") })
    }

    @Test
    fun rejectedReceiptFailsUnconsumedAndTheNextPayConsumesItFromHistory() {
        server.answer("/verifyPurchase", """{"returnCode":1,"message":"ok"}""")
        pay("gem_bad") // an earlier purchase of the item, consumed: the history keeps only the newest
        pressOk()
        server.answer("/verifyPurchase", """{"returnCode":0,"message":"receipt rejected"}""")
        pay("gem_bad")
        assertEquals("receipt rejected", pressOk())
        // A rejected receipt leaves its purchase unconsumed, so it still shows as owned.
        assertEquals(1, owned().count { it.products.contains("gem_bad") })
        server.answer("/verifyPurchase", """{"returnCode":1,"message":"ok"}""")
        // The next pay consumes the leftover purchase, as the empty owned list after it shows.
        pay("gem_bad")
        assertEquals("Your purchase was successful.", pressOk())
        assertEquals(listOf("success", "receipt rejected", "success"), outcomes)
        assertTrue(owned().none { it.products.contains("gem_bad") })
    }

    @Test
    fun unknownProductAndUnpaidFlowFailBeforeVerify() {
        pay("not_sold", sold = false)
        assertEquals("This product was not found in the store.", pressOk())
        // An unknown product fails before any request reaches the billing server.
        assertTrue(server.paths().isEmpty())
        BillingClient.paid = false
        pay("gem_unpaid")
        assertEquals("The purchase was cancelled.", pressOk())
        // An unpaid flow still creates the order but never asks for verification.
        assertEquals(listOf("/fe/api/billingiap/createOrder"), server.paths())
    }

    @Test
    fun unreachableVerifyIsCachedBlocksTheItemAndIsRetriedSilently() {
        server.answer("/verifyPurchase", "down", 503)
        pay("gem_retry")
        assertEquals("Network error. Please check your connection and try again.", pressOk())
        // The unverified receipt is kept in the gtpaymentkit preferences under gtVerifyReceipt.
        assertTrue(activity.getSharedPreferences("gtpaymentkit", Context.MODE_PRIVATE).getString("gtVerifyReceipt", "")!!.contains("gem_retry"))
        pay("gem_retry")
        assertEquals("Your previous purchase of this item is still being verified. Please try again later.", pressOk())
        // The blocked second pay never created an order.
        assertEquals(1, server.paths().count { it.endsWith("/createOrder") })

        server.answer("/verifyPurchase", """{"returnCode":1,"message":"ok"}""")
        // Advances the looper clock by 31 seconds, enough for the kit's timed retry to come due.
        // The instrumented package makes the kit's wait follow this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        until("replayed receipt") { server.paths().count { it.endsWith("/verifyPurchase") } == 2 }
        // After the replay succeeds, the cache holds an empty JSON array.
        until("cache emptied") { activity.getSharedPreferences("gtpaymentkit", Context.MODE_PRIVATE).getString("gtVerifyReceipt", "") == "[]" }
        // The silent retry adds no outcome, so only the two outcomes from the alerts remain.
        assertEquals(2, outcomes.size)
        pay("gem_retry")
        assertEquals("Your purchase was successful.", pressOk())
    }
}
