/*
 * Fetches store product and SKU details through a native client session and turns them into
 * ProductDetails objects for the proposition chooser. The constructor derives a category prefix
 * and a country code from the ticket. initialize then appends a brand suffix to the category,
 * builds the client with a key store and locale list, and opens a session whose first list element
 * supplies the currency info. getProductInfoList2 uses that client to list the product ids in the
 * category and fetch each product's details, so initialize must run first, and setServerRegion
 * only has an effect before it.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.content.Context;

import com.draratro.snei.mu.nutil.Logger;
import com.draratro.snei.mu.nutil.common.DeviceInfo;
import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;
import com.draratro.snei.np.nativeclient.NativeClient;
import com.draratro.snei.np.nativeclient.NativeClientAPI;
import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.api.GetProductInfo;
import com.draratro.snei.np.nativeclient.exception.HttpResponseException;
import com.draratro.snei.np.nativeclient.exception.NativeInputException;
import com.draratro.snei.np.nativeclient.exception.NativeServerException;
import com.draratro.snei.np.nativeclient.exception.UndefinedServerException;
import com.draratro.snei.np.nativeclient.tlv.ContentInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.CurrencyInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameProductThinInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameSkuInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.ListTLV;
import com.draratro.snei.np.nativeclient.tlv.ProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.RangeTLV;
import com.draratro.snei.np.nativeclient.tlv.Tag;

import com.draratro.snei.mu.phone.settings.settingmgr.SettingsManager;
import net.a.a.ticket.Ticket;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This class uses <code>Native Client Api</code> to obtain proposition chooser
 * data.
 * 
 */
public class ProductInfoLoader {

	/**
	 * Default API and platform types; setPlatformType overwrites platformType before initialize
	 * builds the client.
	 */
	private static final NativeClient.ApiType storeApiType = NativeClient.ApiType.STORE;
	private static final NativeClient.PlatformType defaultPlatformType = NativeClient.PlatformType.S1;

	private Context context;

	/**
	 * Host passed to the client in initialize; setServerRegion replaces only its middle label.
	 */
	private String serverHost = "native.e1-np.ac.playstation.net";
	private String serviceVersion = "12";

	private NativeClient.ApiType apiType = storeApiType;
	private NativeClient.PlatformType platformType = defaultPlatformType;

	private String clientVersion = "1";
	private String sonyBrandCode = "SONYAND";
	private String genericBrandCode = "GENAND";
	/**
	 * Both start empty so they stay usable strings if decoding the ticket fails; the constructor
	 * and setPlatformType build categoryId up in steps.
	 */
	private String countryCode = "";
	private String categoryId = "";
	private NativeClient client;
	/**
	 * Taken from the first element of the session list in initialize. It stays null if that list
	 * is empty, and every ProductDetails is built with it as it is.
	 */
	private CurrencyInfoTLV currencyInfo;
	/**
	 * Product id strings; loadProductIds only appends to this list and nothing in this class
	 * clears it.
	 */
	private List productIds = new ArrayList();

	/**
	 * Set to true only after the session has been created at the end of initialize's try block.
	 */
	private boolean initialized = false;

	/**
	 * Only reads the ticket; no network work happens until initialize.
	 */
	public ProductInfoLoader(Context ctx, Ticket ticket) {

		this.context = ctx;

		// Service id bytes are decoded as ASCII; if that charset were unsupported, target stays
		// empty and the category prefix becomes just a dash.
		byte[] serviceId = ticket.getServiceId();
		String target = "";
		try {
			target = new String(serviceId, "ASCII");
		} catch (UnsupportedEncodingException e) {
			Logger.error("Character encoding not supported");
		}

		// Builds the category prefix: a service id of "XY1 " becomes "XY1-". For a device that
		// matches neither brand test in region "gb", setPlatformType later turns it into
		// "XY1-GENANDGB".
		categoryId += target;
		categoryId = categoryId.trim();
		categoryId += "-";

		// Region bytes are decoded as ASCII, upper-cased and trimmed, so "gb " becomes "GB".
		try {
			countryCode = new String(ticket.getSubject().getRegion(), "ASCII")
					.toUpperCase();
		} catch (UnsupportedEncodingException e) {
			Logger.error("Character encoding not supported");
		}
		countryCode = countryCode.trim();

	}

	/**
	 * Chooses the brand code. If the named system shared library is present or the device type
	 * string matches, it uses sonyBrandCode; otherwise it uses genericBrandCode. Each branch sets
	 * the same platform type and appends the country code after the brand. Because it appends,
	 * every call to initialize adds another brand and country suffix to categoryId.
	 */
	private void setPlatformType() {

		Logger.debug("PropCh", "Inside setPlatformType");
		boolean isWalkman = false;
		String[] systemSharedLibraryNames = context.getPackageManager()
				.getSystemSharedLibraryNames();
		loop: for (String systemSharedLibraryName : systemSharedLibraryNames) {
			if (systemSharedLibraryName.equals("com.draratro.walkman")) {
				isWalkman = true;
				break loop;
			}
		}
		if (isWalkman) {
			Logger.debug("This is a Walkman device");
			platformType = NativeClient.PlatformType.XPERIA;
			categoryId += sonyBrandCode;
			categoryId += countryCode;

		} else {
			if (DeviceInfo.getDeviceType().equals("Sony Ericsson")
					|| DeviceInfo.getDeviceType().equals("Sony")) {
				Logger.debug("This is a S1 device");
				platformType = NativeClient.PlatformType.XPERIA;
				categoryId += sonyBrandCode;
				categoryId += countryCode;

			} else {
				Logger.debug("This is a NON SONY device");
				platformType = NativeClient.PlatformType.XPERIA;
				categoryId += genericBrandCode;
				categoryId += countryCode;
			}

		}
	}

	/**
	 * Requests the contents of categoryId and appends each element's game product id to
	 * productIds. Service exceptions from the native client propagate to the caller. Any other
	 * exception is logged and swallowed, keeping the ids added before it.
	 */
	private void loadProductIds() {
		Logger.debug("Inside getProductBrowserList function in ProductBrowser");
		Logger.debug("Inside getProductBrowserList category id = " + categoryId);
		categoryId = categoryId.trim();
		try {

			// The arguments "0", "10" and "3" are passed through unchanged, and each element of
			// the RANGE instance in the parsed reply is cast to ContentInfoTLV.
			RangeTLV productThinExStructList = (RangeTLV) NativeClientAPI
					.getCategoryContents(this.client,
							categoryId,
							"0", "10", "3")
					.getParser().getInstance(Tag.RANGE);

			for (int i = 0; i < productThinExStructList.getCountOfElements(); i++) {

				ContentInfoTLV contentInfoList = (ContentInfoTLV) productThinExStructList
						.getTlvList().get(i);
				Logger.debug("PRODUCT_BROWSER",
						"Product Type :"
								+ contentInfoList.getProductThinInfo()
										.getProductType());
				GameProductThinInfoTLV productInfo = contentInfoList
						.getProductThinInfo().getGameProductThinInfo();
				Logger.debug("PRODUCT_BROWSER",
						"Product ID : " + productInfo.getProductId());
				productIds.add(productInfo.getProductId());
			}

		} catch (NativeClientException ve) {
			// Throw the exception
			throw ve;
		} catch (NativeInputException ve) {
			// Throw the exception
			throw ve;
		} catch (NativeServerException ve) {
			// Throw the exception
			throw ve;
		} catch (UndefinedServerException ve) {
			// Throw the exception
			throw ve;
		} catch (HttpResponseException ve) {
			// Throw the exception
			throw ve;
		} catch (Exception e) {
			Logger.error("Exception", e);
		}

	}

	/**
	 * Loads the ids, then fetches each product and expands it into ProductDetails entries. A
	 * product with no SKUs, or whose reply had no detail, yields one entry, and a product with n
	 * SKUs yields n entries. For example, two products with 3 and 0 SKUs give 4 entries. Relies on
	 * client and currencyInfo from initialize.
	 */
	public Vector getProductInfoList2() {

		Vector products = null;

		int listSize;

		products = new Vector();
		Logger.debug("PropCh", "Inside getProductInfoList()");

		loadProductIds();

		if (productIds == null) {
			return products;
		}

		// Add in the products retrieved
		GetProductInfo product;
		ProductInfoTLV detailInfo = null;
		for (int i = 0; i < productIds.size(); ++i) {

			try {
				Logger.debug("PropCh",
						"Just before NativeClientAPI.getProductInfo call");
				product = NativeClientAPI.getProductInfo(client,
						(String) productIds.get(i), clientVersion, null);

				// Reset for each product so a missing reply cannot reuse the previous product's
				// details.
				detailInfo = null;
				if (product != null) {
					detailInfo = (ProductInfoTLV) product.getParser()
							.getInstance(Tag.PRODUCT_INFO_TLV);
				}

				listSize = 0;
				if (detailInfo != null) {
					// The SKU count is narrowed to int and chooses between the single-entry path
					// and the per-SKU path.
					listSize = (int) detailInfo.getGameProductInfo()
							.getCountOfSku();
				}

				Logger.debug("PRODUCT[" + i + "] has " + listSize + " SKUs.");

				if (listSize == 0) {

					ProductDetails productDetail = new ProductDetails(
							currencyInfo);
					if (detailInfo != null) {
						productDetail.applyProductInfo(detailInfo
								.getGameProductInfo());
					}
					products.add(productDetail);

				} else {
					// For each SKU index, the product-level fields are applied first and then the
					// j-th SKU's fields.
					for (int j = 0; j < listSize; ++j) {

						ProductDetails sku = new ProductDetails(
								currencyInfo);
						if (detailInfo != null) {
							sku.applyProductInfo(detailInfo
									.getGameProductInfo());

							sku.applySkuInfo((GameSkuInfoTLV) detailInfo
									.getGameProductInfo()
									.getGameSkuInfoList().getTlvList()
									.get(j));
						}

						products.add(sku);
					}
				}

			} catch (NativeClientException ve) {
				// Throw the exception
				throw ve;
			} catch (NativeInputException ve) {
				// Throw the exception
				throw ve;
			} catch (NativeServerException ve) {
				// Throw the exception
				throw ve;
			} catch (UndefinedServerException ve) {
				// Throw the exception
				throw ve;
			} catch (HttpResponseException ve) {
				// Throw the exception
				throw ve;
			} catch (Exception e) {
				// A failure that is not a service exception discards the whole result: the loop
				// stops and the method returns null rather than a partial list.
				Logger.error("Exception", e);
				Logger.debug("PropCh", "Inside exception");
				products = null;
				break;
			}

		}

		return products;

	}

	/**
	 * Set the server region. If no server region specified, then defaults to
	 * e1-np.
	 */
	public void setServerRegion(String region) {
		// A null or empty region keeps the default middle label, and any other value is inserted
		// as given. Must be called before initialize, which is where serverHost is read.
		this.serverHost = "native."
				+ ((region == null || region.equals("")) ? "e1-np" : region)
				+ ".ac.playstation.net";
	}

	/**
	 * Builds the client and opens a session with the given credentials. Key store, asset and
	 * certificate failures are only logged, which leaves client unset and initialized false;
	 * service exceptions propagate.
	 */
	public void initialize(String userId, String password, String sessionToken) {

		Logger.debug("PropCh",
				"Inside initialize function in ProductInfoDownloader");

		setPlatformType();
		try {

			// The key store is loaded from a bundled asset and handed to the client; the finally
			// block closes the stream even if loading fails.
			KeyStore ks = KeyStore.getInstance("bks");

			// Load the certificate from the assets folder into the KeyStore

			InputStream stream = new BufferedInputStream(context.getAssets()
					.open("soda.bks"));
			try {
				ks.load(stream, "password".toCharArray());
			} finally {
				stream.close();
			}

			// Builds the locale list: "en" plus the primary part of the app language when it
			// differs. For example, "fr-ca" gives "en,fr", while "en-us" stays "en".
			String webLocale = "en";
			QriocityMusicApplication app = (QriocityMusicApplication) context
					.getApplicationContext();
			app.getLicenseManager().getCountry().toLowerCase(
					Locale.getDefault());
			String language = SettingsManager.getLanguageCode(app).toLowerCase(
					Locale.getDefault());

			if (language != null) {
				if (language.contains("-"))
					language = language.substring(0, language.indexOf("-"));
				if (!webLocale.equals(language))
					webLocale = webLocale + "," + language;
			}

			// Get an instance of the NativeClient object

			client = new NativeClient(serverHost, 443, apiType,
					platformType, // set PlatformType as Xperia or
									// Playstation
					10000,
					10000, ks, webLocale);

			// Opens the session; the LIST instance of the reply is read for the currency info.
			ListTLV clientSessionInfoList = (ListTLV) NativeClientAPI
					.createSession(client, serviceVersion, userId, password,
							sessionToken, "urn:service-entity:music")
					.getParser().getInstance(Tag.LIST);
			// Only the first element is used, cast to CurrencyInfoTLV; an empty list leaves
			// currencyInfo null.
			if (clientSessionInfoList.getCountOfElements() > 0) {
				currencyInfo = (CurrencyInfoTLV) clientSessionInfoList
						.getTlvList().get(0);
			}
			initialized = true;
		} catch (IOException ve) {
			Logger.error("Exception", ve);
		} catch (NoSuchAlgorithmException ve) {
			Logger.error("Exception", ve);
		} catch (CertificateException ve) {
			Logger.error("Exception", ve);
		} catch (KeyStoreException ve) {
			Logger.error("Exception", ve);
		} catch (NativeClientException ve) {
			// Throw the exception
			throw ve;
		} catch (NativeInputException ve) {
			// Throw the exception
			throw ve;
		} catch (NativeServerException ve) {
			// Throw the exception
			throw ve;
		} catch (UndefinedServerException ve) {
			// Throw the exception
			throw ve;
		} catch (HttpResponseException ve) {
			// Throw the exception
			throw ve;
		} catch (Exception e) {
			Logger.error("Exception", e);
		}
	}

}
