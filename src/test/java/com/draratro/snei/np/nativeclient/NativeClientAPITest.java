/*
 * Runs NativeClientAPI calls against a StoreServer started for the GB storefront. The client is
 * built with host store.invalid, while the system property SERVER_SETTING carries the stub
 * server's base URL. Each reply is read through getParser().getInstance with a Tag and cast to the
 * matching TLV type. The tests walk a session, category, product and purchase flow, check that
 * server refusals become NativeServerException with NativeServerSpec messages, check paging, and
 * cover transport and version failures. setUp starts the server, then sets the property, then
 * builds the client. tearDown clears the property and stops the server unless a test has already
 * stopped it and set the field to null.
 */
package com.draratro.snei.np.nativeclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.NativeServerSpec;
import com.draratro.snei.np.nativeclient.tlv.ContentInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.CurrencyInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameSkuInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.server.store.StoreServer;

public class NativeClientAPITest {

    private StoreServer server;
    private NativeClient client;

    @Before
    public void setUp() throws Exception {
        server = StoreServer.start("GB");
        // System properties are process-wide, so this one is set before the client is built and
        // cleared again in tearDown. That keeps the address from reaching other tests in the same
        // JVM.
        System.setProperty(NativeClient.SERVER_SETTING, server.baseUrl());
        client = new NativeClient("store.invalid", 443, NativeClient.ApiType.STORE,
                NativeClient.PlatformType.XPERIA, 5000, 5000, null, "en");
    }

    @After
    public void tearDown() {
        System.clearProperty(NativeClient.SERVER_SETTING);
        // transportAndVersionFailures stops the server itself and sets the field to null; this
        // check keeps tearDown from stopping it a second time.
        if (server != null) {
            server.stop();
        }
    }

    private void openSession() {
        // Opens a session as listener1 with the password secret. Tests that need a session before
        // their store calls call this first.
        NativeClientAPI.createSession(client, "12", "listener1", "secret", "token", "urn:service-entity:music");
    }

    @Test
    public void sessionCategoryAndProductThenPurchaseRefused() {
        // The session reply is read as a LIST, and its first element is the storefront's currency
        // info.
        ListTLV session = (ListTLV) NativeClientAPI.createSession(client, "12", "listener1", "secret", "token",
                "urn:service-entity:music").getParser().getInstance(Tag.LIST);
        CurrencyInfoTLV currency = (CurrencyInfoTLV) session.getTlvList().get(0);
        // For the GB storefront the symbol is a pound sign and the decimal separator is a full
        // stop.
        assertEquals("£", currency.getSymbol());
        assertEquals(".", currency.getDecimalLetterTLV().getValue());

        // The arguments give the start "0" and the maximum "10", the two values the paging test
        // varies. This GB category returns 2 elements, and the first is product MUSUB0001.
        RangeTLV range = (RangeTLV) NativeClientAPI.getCategoryContents(client, "MU0001-GENANDGB", "0", "10", "3")
                .getParser().getInstance(Tag.RANGE);
        assertEquals(2, range.getCountOfElements());
        ContentInfoTLV first = (ContentInfoTLV) range.getTlvList().get(0);
        String productId = first.getProductThinInfo().getGameProductThinInfo().getProductId();
        assertEquals("MUSUB0001", productId);

        ProductInfoTLV info = (ProductInfoTLV) NativeClientAPI.getProductInfo(client, productId, "1", null)
                .getParser().getInstance(Tag.PRODUCT_INFO_TLV);
        GameProductInfoTLV product = info.getGameProductInfo();
        assertEquals(2, product.getCountOfSku());
        assertEquals("Music Premium", product.getProductName().getValue());
        // The SKU at index 1 is the second of the product's two SKUs; its ID and price are pinned.
        GameSkuInfoTLV sku = (GameSkuInfoTLV) product.getGameSkuInfoList().getTlvList().get(1);
        assertEquals("MUSUB0001-Y1", sku.getSkuId());
        assertEquals(9999, sku.getPrice());

        // The purchase is expected to be refused by the server. Only the exception's message is
        // compared, against NO_PAYMENT_INFO's message text.
        try {
            NativeClientAPI.purchase(client, null, "proof", sku.getSkuId(), "tx1");
            fail("purchase went through");
        } catch (NativeServerException e) {
            assertEquals(NativeServerSpec.NO_PAYMENT_INFO.getMessage(), e.getMessage());
        }
    }

    @Test
    public void serverRefusalsBecomeServerExceptions() {
        try {
            // An empty password is refused with INVALID_LOGIN and no session is opened, so
            // openSession runs before the next calls.
            NativeClientAPI.createSession(client, "12", "listener1", "", "token", "urn:service-entity:music");
            fail("session without a password");
        } catch (NativeServerException e) {
            assertEquals(NativeServerSpec.INVALID_LOGIN.getMessage(), e.getMessage());
        }
        openSession();
        try {
            NativeClientAPI.getProductInfo(client, "NO-SUCH", "1", null);
            fail("unknown product");
        } catch (NativeServerException e) {
            assertEquals(NativeServerSpec.NO_SUCH_PRODUCT.getMessage(), e.getMessage());
        }
        try {
            // MU0001-GENANDUS is a category of a storefront other than the server's GB, and the
            // test expects NO_SUCH_CATEGORY.
            NativeClientAPI.getCategoryContents(client, "MU0001-GENANDUS", "0", "10", "3");
            fail("category of another storefront");
        } catch (NativeServerException e) {
            assertEquals(NativeServerSpec.NO_SUCH_CATEGORY.getMessage(), e.getMessage());
        }
    }

    @Test
    public void pagingFollowsStartAndMaximum() {
        openSession();
        // Start "1" with maximum "10" leaves one element in this category's range, and its product
        // ID is MUSUB0002.
        RangeTLV range = (RangeTLV) NativeClientAPI.getCategoryContents(client, "MU0001-SONYANDGB", "1", "10", "3")
                .getParser().getInstance(Tag.RANGE);
        assertEquals(1, range.getCountOfElements());
        assertEquals("MUSUB0002", ((ContentInfoTLV) range.getTlvList().get(0)).getProductThinInfo()
                .getGameProductThinInfo().getProductId());
    }

    @Test
    public void transportAndVersionFailures() {
        try {
            // The stub store answers this action with a 404, which arrives as
            // HttpResponseException with a message starting "HTTP 404".
            NativeClientAPI.deleteSession(client);
            fail("the store has no such action");
        } catch (HttpResponseException e) {
            assertTrue(e.getMessage().startsWith("HTTP 404"));
        }
        // At protocol version 15 the test expects getProductInfo to be refused by the client, with
        // the message "UnSupported Protocol Version.".
        client.setVersion(15);
        try {
            NativeClientAPI.getProductInfo(client, "MUSUB0001", "1", null);
            fail("version 15 allows only three actions");
        } catch (NativeClientException e) {
            assertEquals("UnSupported Protocol Version.", e.getMessage());
        }
        // With the server stopped and the version back at 12, the version check no longer fails.
        // The call now fails in transport, with an IOException as the cause of the
        // NativeClientException.
        server.stop();
        client.setVersion(12);
        try {
            NativeClientAPI.getProductInfo(client, "MUSUB0001", "1", null);
            fail("server is down");
        } catch (NativeClientException e) {
            assertTrue(e.getCause() instanceof java.io.IOException);
        }
        // Set to null so tearDown does not stop the stopped server again.
        server = null;
    }
}
