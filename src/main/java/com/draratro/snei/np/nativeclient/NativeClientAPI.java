/*
 * Gives callers one static method per remote request type. Each method wraps a fresh request
 * object from the api package around the given NativeClient, passes the arguments to that object's
 * setParams, runs execute, and returns the object so the caller can read the outcome. Logging goes
 * through two private helpers: one writes a bracketed banner before the request and the other
 * prints the object's own result after it, and both stay silent when the client has no log. The
 * class holds no fields, so calls share nothing here beyond the NativeClient passed in. Several
 * overloads fill an optional argument with null or a fixed value and delegate. Nothing is caught,
 * so an exception from construction, setParams or execute reaches the caller and the result is not
 * printed.
 */
package com.draratro.snei.np.nativeclient;

import com.draratro.snei.np.nativeclient.api.APIBase;
import com.draratro.snei.np.nativeclient.api.AcceptEula;
import com.draratro.snei.np.nativeclient.api.ActivationType;
import com.draratro.snei.np.nativeclient.api.AddCartItem;
import com.draratro.snei.np.nativeclient.api.Authenticate;
import com.draratro.snei.np.nativeclient.api.AuthenticateMasterAccount;
import com.draratro.snei.np.nativeclient.api.BindAccount;
import com.draratro.snei.np.nativeclient.api.CancelSubscription;
import com.draratro.snei.np.nativeclient.api.ChangeSubscription;
import com.draratro.snei.np.nativeclient.api.ClearCartItems;
import com.draratro.snei.np.nativeclient.api.ConsoleType;
import com.draratro.snei.np.nativeclient.api.CreateGuestSession;
import com.draratro.snei.np.nativeclient.api.CreateSession;
import com.draratro.snei.np.nativeclient.api.CreateSessionByTicket;
import com.draratro.snei.np.nativeclient.api.DeleteSession;
import com.draratro.snei.np.nativeclient.api.DeregisterDevice;
import com.draratro.snei.np.nativeclient.api.DoTopupFromCreditCard;
import com.draratro.snei.np.nativeclient.api.DoTopupFromEdy;
import com.draratro.snei.np.nativeclient.api.GetAccountServiceDetail;
import com.draratro.snei.np.nativeclient.api.GetAccountServices;
import com.draratro.snei.np.nativeclient.api.GetAccountSubscriptions;
import com.draratro.snei.np.nativeclient.api.GetActivationCode;
import com.draratro.snei.np.nativeclient.api.GetAddressFromPostalCode;
import com.draratro.snei.np.nativeclient.api.GetBillingAddress;
import com.draratro.snei.np.nativeclient.api.GetBillingInfo;
import com.draratro.snei.np.nativeclient.api.GetCartItems;
import com.draratro.snei.np.nativeclient.api.GetCategoryContents;
import com.draratro.snei.np.nativeclient.api.GetConsoleActivationStatus;
import com.draratro.snei.np.nativeclient.api.GetCreditCardInfo;
import com.draratro.snei.np.nativeclient.api.GetDrmContentInfo;
import com.draratro.snei.np.nativeclient.api.GetEncryptedPassword;
import com.draratro.snei.np.nativeclient.api.GetMasterBillingInfo;
import com.draratro.snei.np.nativeclient.api.GetMasterResidentialAddress;
import com.draratro.snei.np.nativeclient.api.GetName;
import com.draratro.snei.np.nativeclient.api.GetOptIn;
import com.draratro.snei.np.nativeclient.api.GetPaymentMethods;
import com.draratro.snei.np.nativeclient.api.GetPivotsForProduct;
import com.draratro.snei.np.nativeclient.api.GetProductIds;
import com.draratro.snei.np.nativeclient.api.GetProductInfo;
import com.draratro.snei.np.nativeclient.api.GetProductInfoList;
import com.draratro.snei.np.nativeclient.api.GetProductsForPivots;
import com.draratro.snei.np.nativeclient.api.GetProvinces;
import com.draratro.snei.np.nativeclient.api.GetRecommendedProducts;
import com.draratro.snei.np.nativeclient.api.GetResidentialAddress;
import com.draratro.snei.np.nativeclient.api.GetRewardInfo;
import com.draratro.snei.np.nativeclient.api.GetSecurityQuestions;
import com.draratro.snei.np.nativeclient.api.GetSkuInfoList;
import com.draratro.snei.np.nativeclient.api.GetSupportedCountries;
import com.draratro.snei.np.nativeclient.api.GetTransactionDetail;
import com.draratro.snei.np.nativeclient.api.GetTransactionHistory;
import com.draratro.snei.np.nativeclient.api.GetUsersFromConsoleID;
import com.draratro.snei.np.nativeclient.api.GetWalletInfo;
import com.draratro.snei.np.nativeclient.api.GetWalletOptions;
import com.draratro.snei.np.nativeclient.api.PostEventLog;
import com.draratro.snei.np.nativeclient.api.Purchase;
import com.draratro.snei.np.nativeclient.api.PurchasePreview;
import com.draratro.snei.np.nativeclient.api.RegisterCreditCardInfo;
import com.draratro.snei.np.nativeclient.api.RegisterDevice;
import com.draratro.snei.np.nativeclient.api.RemoveCartItem;
import com.draratro.snei.np.nativeclient.api.RemovePaymentInfo;
import com.draratro.snei.np.nativeclient.api.ResetAccountPassword;
import com.draratro.snei.np.nativeclient.api.ResetSubAccountPassword;
import com.draratro.snei.np.nativeclient.api.ReverifyBillingInfo;
import com.draratro.snei.np.nativeclient.api.SearchProducts;
import com.draratro.snei.np.nativeclient.api.SendConsentEmail;
import com.draratro.snei.np.nativeclient.api.SendPasswordResetEmail;
import com.draratro.snei.np.nativeclient.api.SendResultOfTopupFromEdy;
import com.draratro.snei.np.nativeclient.api.SetAccountCredentials;
import com.draratro.snei.np.nativeclient.api.SetAccountLanguage;
import com.draratro.snei.np.nativeclient.api.SetLoginId;
import com.draratro.snei.np.nativeclient.api.SetName;
import com.draratro.snei.np.nativeclient.api.SetOnlineId;
import com.draratro.snei.np.nativeclient.api.SetOptIn;
import com.draratro.snei.np.nativeclient.api.SetRRN;
import com.draratro.snei.np.nativeclient.api.SetResidentialAddress;
import com.draratro.snei.np.nativeclient.api.SetSecurityQuestion;
import com.draratro.snei.np.nativeclient.api.SetSubAccountControls;
import com.draratro.snei.np.nativeclient.api.SetWalletOptions;
import com.draratro.snei.np.nativeclient.api.StartRegistration;
import com.draratro.snei.np.nativeclient.api.SubmitRegistration;
import com.draratro.snei.np.nativeclient.api.SubmitUpgrade;
import com.draratro.snei.np.nativeclient.api.UpdatePassword;
import com.draratro.snei.np.nativeclient.api.VerifyBillingInfo;
import com.draratro.snei.np.nativeclient.api.VerifyDoB;
import com.draratro.snei.np.nativeclient.api.VerifyMasterBillingInfo;
import com.draratro.snei.np.nativeclient.api.VerifyOnlineId;
import com.draratro.snei.np.nativeclient.api.VerifySecurityAnswer;
import com.draratro.snei.np.nativeclient.api.VoucherRedemption;
import com.draratro.snei.np.nativeclient.api.VoucherRedemptionPreview;

/**
 * Functions that create, execute and log an API request and return its APIBase object.
 */
public class NativeClientAPI {

	/**
	 * Sends the proof string as the only parameter. The steps run in a fixed order (banner,
	 * setParams, execute, result), because the request must hold its parameters before execute
	 * runs and the result only exists after it.
	 */
	public static ChangeSubscription changeSubscription(NativeClient client, String proof) {

		// The banner is written first so that, in the log, it sits directly above the result that
		// printResult writes for the same request.
		printDebug(
				client,
				"[ changeSubscriptions ] --------------------------------------------------------------------------\n");

		// A new request object is built on every call, so no earlier call's parameters or result
		// can carry over into this one.
		ChangeSubscription changeSubscriptions = new ChangeSubscription(client);
		changeSubscriptions.setParams(proof);
		// Anything thrown here skips printResult and propagates to the caller, since this class
		// has no try block.
		changeSubscriptions.execute();
		// printResult finds the log through the client held by the request object, which is the
		// same client passed into this method.
		printResult(changeSubscriptions);

		// The returned object is the only handle on the outcome; this method does not inspect it
		// for success or failure.
		return changeSubscriptions;
	}

	/**
	 * This method's name starts with a capital letter and matches the returned type, so inside it
	 * the type and the local variable are told apart only by case. The single proof argument is
	 * forwarded unchanged.
	 */
	public static SetAccountLanguage SetAccountLanguage(NativeClient client, String proof) {

		printDebug(
				client,
				"[ SetAccountLanguage ] --------------------------------------------------------------------------\n");

		SetAccountLanguage setAccountLanguage = new SetAccountLanguage(client);
		setAccountLanguage.setParams(proof);
		setAccountLanguage.execute();
		printResult(setAccountLanguage);

		return setAccountLanguage;
	}

	/**
	 * productCode is the only setParams value. A null is passed through as is, so what happens to
	 * it is decided by CancelSubscription.
	 */
	public static CancelSubscription cancelSubscription(NativeClient client,
			String productCode) {

		printDebug(
				client,
				"[ cancelSubscription ] --------------------------------------------------------------------------\n");

		CancelSubscription cancelSubscription = new CancelSubscription(client);

		cancelSubscription.setParams(productCode);
		cancelSubscription.execute();
		printResult(cancelSubscription);

		return cancelSubscription;
	}

	/**
	 * The three strings reach setParams in declaration order: source, languageCode, country.
	 * Because all three are String, swapping two of them at a call site compiles without
	 * complaint.
	 */
	public static GetAccountSubscriptions getAccountSubscriptions(
			NativeClient client, String source, String languageCode,
			String country) {

		printDebug(
				client,
				"[ getAccountSubscriptions ] --------------------------------------------------------------------------\n");

		GetAccountSubscriptions getAccountSubscriptions = new GetAccountSubscriptions(
				client);
		getAccountSubscriptions.setParams(source, languageCode, country);
		getAccountSubscriptions.execute();
		printResult(getAccountSubscriptions);

		return getAccountSubscriptions;
	}

	/**
	 * Four String arguments are forwarded in the order format, languageCode, country, os. Since
	 * they share one type, the compiler cannot catch a mix-up at the call site.
	 */
	public static GetActivationCode getActivationCode(NativeClient client,
			String format, String languageCode, String country, String os) {

		printDebug(
				client,
				"[ getActivationCode ] --------------------------------------------------------------------------\n");

		GetActivationCode getActivationCode = new GetActivationCode(client);

		getActivationCode.setParams(format, languageCode, country, os);
		getActivationCode.execute();
		printResult(getActivationCode);

		return getActivationCode;
	}

	/**
	 * Adds an item without an offer code through the two-argument setParams. The overload below
	 * differs only in also passing offerCode.
	 */
	public static AddCartItem addCartItem(NativeClient client, String productID,
			String productInstanceCode) {

		printDebug(
				client,
				"[ addCartItems ] --------------------------------------------------------------------------\n");

		AddCartItem addCartItem = new AddCartItem(client);
		addCartItem.setParams(productID, productInstanceCode);
		addCartItem.execute();
		printResult(addCartItem);

		return addCartItem;
	}

	/**
	 * Same flow as the two-argument form, but it uses the three-argument setParams so offerCode
	 * travels with the product and instance codes. Both overloads log the same banner text, so the
	 * log does not show which one ran.
	 */
	public static AddCartItem addCartItem(NativeClient client, String productID,
			String productInstanceCode, String offerCode) {

		printDebug(
				client,
				"[ addCartItems ] --------------------------------------------------------------------------\n");

		AddCartItem addCartItem = new AddCartItem(client);
		addCartItem.setParams(productID, productInstanceCode, offerCode);
		addCartItem.execute();
		printResult(addCartItem);

		return addCartItem;
	}

	/**
	 * Uses the four-argument setParams with source, proof, the order list and the transaction id.
	 * No payload slot is filled, unlike the overload below.
	 */
	public static Purchase purchase(NativeClient client, String source,
			String proof, String ordersList, String txID) {

		printDebug(
				client,
				"[ purchase ] --------------------------------------------------------------------------\n");
		Purchase purchase = new Purchase(client);
		purchase.setParams(source, proof, ordersList, txID);
		purchase.execute();
		printResult(purchase);

		return purchase;

	}


	/**
	 * Identical to the four-argument purchase except that purchasePayLoad is added through the
	 * five-argument setParams, the same overload that purchaseWithPin calls.
	 */
	public static Purchase purchase(NativeClient client, String source,
			String proof, String ordersList, String txID,
			String purchasePayLoad) {

		printDebug(
				client,
				"[ purchase ] --------------------------------------------------------------------------\n");
		Purchase purchase = new Purchase(client);
		purchase.setParams(source, proof, ordersList, txID, purchasePayLoad);
		purchase.execute();
		printResult(purchase);

		return purchase;

	}

	/**
	 * Reuses the Purchase request type rather than a separate one. The pin is placed in the fifth
	 * setParams position, the slot that purchase fills with purchasePayLoad. The banner text
	 * matches plain purchase, so the log alone does not tell the two apart.
	 */
	public static Purchase purchaseWithPin(NativeClient client, String pin,
			String proof, String ordersList, String txID) {

		printDebug(
				client,
				"[ purchase ] --------------------------------------------------------------------------\n");

		Purchase purchaseWithPin = new Purchase(client);
	
		//source should be NULL for purchase with pin
		purchaseWithPin.setParams(null, proof, ordersList, txID, pin);

		purchaseWithPin.execute();
		printResult(purchaseWithPin);

		return purchaseWithPin;
	}

	/**
	 * Delegates with a null duid, so the banner, request and result are produced once, by the
	 * six-argument overload.
	 */
	public static CreateSession createSession(NativeClient client,
			String clientId, String clientVersion, String redirect_uri,
			String scope) {

		return createSession(client, clientId, clientVersion, redirect_uri,
				scope, null);
	}

	/**
	 * All five values go to setParams in declaration order. duid may be null, which is exactly
	 * what the shorter overload passes.
	 */
	public static CreateSession createSession(NativeClient client,
			String clientId, String clientVersion, String redirect_uri,
			String scope, String duid) {

		printDebug(
				client,
				"[ createSession ] --------------------------------------------------------------------------\n");
		CreateSession createSession = new CreateSession(client);
		createSession.setParams(clientId, clientVersion, redirect_uri, scope,
				duid);
		createSession.execute();
		printResult(createSession);

		return createSession;
	}

	/**
	 * Takes the same first four values as createSession, but the last one is a ticket and is
	 * handled by the separate CreateSessionByTicket type.
	 */
	public static CreateSessionByTicket createSessionByTicket(
			NativeClient client, String clientId, String clientVersion,
			String redirect_uri, String scope, String ticket) {

		printDebug(
				client,
				"[ createSessionByTicket ] --------------------------------------------------------------------------\n");
		CreateSessionByTicket createSessionByTicket = new CreateSessionByTicket(
				client);
		createSessionByTicket.setParams(clientId, clientVersion, redirect_uri,
				scope, ticket);
		createSessionByTicket.execute();
		printResult(createSessionByTicket);

		return createSessionByTicket;
	}

	/**
	 * Seven String values are forwarded in declaration order, from product_id through duid. There
	 * is no shorter overload, so every caller must supply all seven.
	 */
	public static CreateGuestSession createGuestSession(NativeClient client,
			String product_id, String product_version, String client_id,
			String client_version, String client_secret, String scope,
			String duid) {

		printDebug(
				client,
				"[ createGuestSession ] --------------------------------------------------------------------------\n");
		CreateGuestSession createGuestSession = new CreateGuestSession(client);
		createGuestSession.setParams(product_id, product_version, client_id,
				client_version, client_secret, scope, duid);
		createGuestSession.execute();
		printResult(createGuestSession);

		return createGuestSession;
	}

	/**
	 * Delegates with a null client_secret to the six-argument form, which does the logging and
	 * execution.
	 */
	public static Authenticate authenticate(NativeClient client,
			String grant_type, String code, String redirect_uri,
			String client_id) {

		return authenticate(client, grant_type, code, redirect_uri, client_id,
				null);
	}

	/**
	 * grant_type, code, redirect_uri, client_id and client_secret go to setParams in that order.
	 * client_secret is null when this method is reached through the shorter overload.
	 */
	public static Authenticate authenticate(NativeClient client,
			String grant_type, String code, String redirect_uri,
			String client_id, String client_secret) {

		printDebug(
				client,
				"[ authenticate ] --------------------------------------------------------------------------\n");
		Authenticate authenticate = new Authenticate(client);
		authenticate.setParams(grant_type, code, redirect_uri, client_id,
				client_secret);
		authenticate.execute();
		printResult(authenticate);

		return authenticate;
	}

	/**
	 * start and size stay Strings and are not parsed here, so a non-numeric value is not rejected
	 * by this method. The six values are forwarded in declaration order.
	 */
	public static SearchProducts searchProducts(NativeClient client,
			String languageCode, String country, String searchString,
			String reifinement, String start, String size) {

		printDebug(
				client,
				"[ searchProducts ] --------------------------------------------------------------------------\n");
		SearchProducts searchProducts = new SearchProducts(client);
		searchProducts.setParams(languageCode, country, searchString,
				reifinement, start, size);
		searchProducts.execute();
		printResult(searchProducts);

		return searchProducts;
	}

	/**
	 * Forwards source, country, name and the log text in that order. The returned object carries
	 * the outcome and is not checked here.
	 */
	public static PostEventLog postEventLog(NativeClient client, String source,
			String country, String name, String log) {

		printDebug(
				client,
				"[ postEventLog ] --------------------------------------------------------------------------\n");
		PostEventLog postEventLog = new PostEventLog(client);
		postEventLog.setParams(source, country, name, log);
		postEventLog.execute();
		printResult(postEventLog);

		return postEventLog;
	}

	/**
	 * Delegates with a null detail, so only the six-argument overload logs and executes.
	 */
	public static BindAccount bindAccount(NativeClient client,
			String languageCode, String sceVersion, String login,
			String password) {

		return bindAccount(client, languageCode, sceVersion, login, password,
				null);
	}

	/**
	 * login and password are passed straight to setParams. This method itself logs only the fixed
	 * banner; what else reaches the log depends on the request object's printResult.
	 */
	public static BindAccount bindAccount(NativeClient client,
			String languageCode, String sceVersion, String login,
			String password, String detail) {
		printDebug(
				client,
				"[ bindAccount ] --------------------------------------------------------------------------\n");
		BindAccount bindAccount = new BindAccount(client);
		bindAccount.setParams(languageCode, sceVersion, login, password,
				detail);
		bindAccount.execute();
		printResult(bindAccount);

		return bindAccount;
	}

	/**
	 * Fills detail with null and hands off to the four-argument form.
	 */
	public static AuthenticateMasterAccount authenticateMasterAccount(
			NativeClient client, String languageCode, String sceVersion) {

		return authenticateMasterAccount(client, languageCode, sceVersion,
				null);
	}

	/**
	 * languageCode, sceVersion and detail reach setParams in that order. detail is null when the
	 * shorter overload is used.
	 */
	public static AuthenticateMasterAccount authenticateMasterAccount(
			NativeClient client, String languageCode, String sceVersion,
			String detail) {

		printDebug(
				client,
				"[ authenticateMasterAccount ] --------------------------------------------------------------------------\n");
		AuthenticateMasterAccount authenticateMasterAccount = new AuthenticateMasterAccount(
				client);
		authenticateMasterAccount.setParams(languageCode, sceVersion, detail);
		authenticateMasterAccount.execute();
		printResult(authenticateMasterAccount);

		return authenticateMasterAccount;
	}

	/**
	 * Instead of delegating to the fields overload, this method repeats its steps and passes null
	 * for fields directly. A change to one body has to be copied into the other to keep them
	 * alike.
	 */
	public static GetCategoryContents getCategoryContents(NativeClient client,
			String categoryId, String languageCode, String country,
			String maximum) {

		printDebug(
				client,
				"[ getCategoryContents ] --------------------------------------------------------------------------\n");
		GetCategoryContents getCategoryContents = new GetCategoryContents(client);
		getCategoryContents.setParams(categoryId, languageCode, country,
				maximum, null);
		getCategoryContents.execute();
		printResult(getCategoryContents);

		return getCategoryContents;
	}

	/**
	 * fields is the fifth setParams value. With null it behaves like the shorter overload, since
	 * both end up in the same five-argument setParams.
	 */
	public static GetCategoryContents getCategoryContents(NativeClient client,
			String categoryId, String languageCode, String country,
			String maximum, String fields) {

		printDebug(
				client,
				"[ getCategoryContents ] --------------------------------------------------------------------------\n");
		GetCategoryContents getCategoryContents = new GetCategoryContents(client);
		getCategoryContents.setParams(categoryId, languageCode, country,
				maximum, fields);
		getCategoryContents.execute();
		printResult(getCategoryContents);

		return getCategoryContents;
	}

	/**
	 * connect to getPivotsForProduct
	 * 
	 */
	public static GetPivotsForProduct getPivotsForProduct(NativeClient client,
			String languageCode, String country, boolean creditDetailIndicator) {

		printDebug(
				client,
				"[ getPivotsForProduct ] --------------------------------------------------------------------------\n");
		GetPivotsForProduct pivotsForProduct = new GetPivotsForProduct(client);
		// This overload includes a country and uses the three-argument setParams. The overload
		// below omits country and calls the two-argument form.
		pivotsForProduct.setParams(languageCode, country,
				creditDetailIndicator);
		pivotsForProduct.execute();
		printResult(pivotsForProduct);

		return pivotsForProduct;
	}

	/**
	 * Country-free variant: only languageCode and the boolean flag reach setParams. Any country
	 * handling is left to the two-argument setParams of GetPivotsForProduct.
	 */
	public static GetPivotsForProduct getPivotsForProduct(NativeClient client,
			String languageCode, boolean creditDetailIndicator) {
		printDebug(
				client,
				"[ getPivotsForProduct ] --------------------------------------------------------------------------\n");
		GetPivotsForProduct pivotsForProduct = new GetPivotsForProduct(client);
		pivotsForProduct.setParams(languageCode, creditDetailIndicator);
		pivotsForProduct.execute();
		printResult(pivotsForProduct);

		return pivotsForProduct;
	}

	/**
	 * languageCode and country are the only inputs, and the results come back inside the returned
	 * object.
	 */
	public static GetProductIds getProductIds(NativeClient client,
			String languageCode, String country) {

		printDebug(
				client,
				"[ getProductIds ] --------------------------------------------------------------------------\n");
		GetProductIds getProductIds = new GetProductIds(client);
		getProductIds.setParams(languageCode, country);
		getProductIds.execute();
		printResult(getProductIds);

		return getProductIds;
	}

	/**
	 * productId comes first in setParams, ahead of languageCode and country. getRewardInfo uses
	 * the same order.
	 */
	public static GetProductInfo getProductInfo(NativeClient client,
			String productId, String languageCode, String country) {

		printDebug(
				client,
				"[ getProductInfo ] --------------------------------------------------------------------------\n");
		GetProductInfo getProductInfo = new GetProductInfo(client);
		getProductInfo.setParams(productId, languageCode, country);
		getProductInfo.execute();
		printResult(getProductInfo);

		return getProductInfo;
	}

	/**
	 * productID and offerCode lead the setParams order, followed by languageCode, offset and
	 * limit. offset and limit stay Strings, with no parsing or bounds check here.
	 */
	public static GetRecommendedProducts getRecommendedProducts(
			NativeClient client, String productID, String offerCode,
			String languageCode, String offset, String limit) {

		printDebug(
				client,
				"[ getRecommendedProducts] --------------------------------------------------------------------------\n");
		GetRecommendedProducts getRecommendedProducts = new GetRecommendedProducts(
				client);
		getRecommendedProducts.setParams(productID, offerCode, languageCode,
				offset, limit);
		getRecommendedProducts.execute();
		printResult(getRecommendedProducts);

		return getRecommendedProducts;
	}

	/**
	 * Only the format string is set. No language or country value is passed, so any locale the
	 * request needs has to come from the client or the request type.
	 */
	public static GetSkuInfoList getSkuInfoList(NativeClient client,
			String format) {
		printDebug(
				client,
				"[ getActivationCode ] --------------------------------------------------------------------------\n");
		GetSkuInfoList getSkuInfoList = new GetSkuInfoList(client);
		getSkuInfoList.setParams(format);
		getSkuInfoList.execute();
		printResult(getSkuInfoList);

		return getSkuInfoList;
	}

	/**
	 * productIds is a single String, so several ids must already be combined into one value by the
	 * caller. This method neither splits nor checks it.
	 */
	public static GetProductInfoList getProductInfoList(NativeClient client,
			String productIds, String languageCode, String country) {

		printDebug(
				client,
				"[ getProductInfoList ] --------------------------------------------------------------------------\n");
		GetProductInfoList getProductInfoList = new GetProductInfoList(client);
		getProductInfoList.setParams(productIds, languageCode, country);
		getProductInfoList.execute();
		printResult(getProductInfoList);

		return getProductInfoList;
	}

	/**
	 * Forwards productId, languageCode and country to GetRewardInfo in that order, the same shape
	 * as getProductInfo.
	 */
	public static GetRewardInfo getRewardInfo(NativeClient client,
			String productId, String languageCode, String country) {
		printDebug(
				client,
				"[ getActivationCode ] --------------------------------------------------------------------------\n");
		GetRewardInfo getRewardInfo = new GetRewardInfo(client);
		getRewardInfo.setParams(productId, languageCode, country);
		getRewardInfo.execute();
		printResult(getRewardInfo);

		return getRewardInfo;
	}

	/**
	 * Mixes String and boolean parameters: the boolean is the third setParams value, and the three
	 * limit-like values stay Strings, so no numeric check happens here.
	 */
	public static GetProductsForPivots getProductsForPivots(
			NativeClient client,

			String pivotId, String productLineCode,
			boolean mobileCompatibilityTestResultIndicator,
			String pivotBasedSearchResultMaxLimit,
			String requestProductLineLimit,
			String requestEarlierProductLineCode) {

		printDebug(
				client,
				"[ getProductsForPivots ] --------------------------------------------------------------------------\n");
		GetProductsForPivots getProductsForPivots = new GetProductsForPivots(
				client);
		getProductsForPivots.setParams(pivotId, productLineCode,
				mobileCompatibilityTestResultIndicator,
				pivotBasedSearchResultMaxLimit, requestProductLineLimit,
				requestEarlierProductLineCode);
		getProductsForPivots.execute();
		printResult(getProductsForPivots);

		return getProductsForPivots;
	}

	/**
	 * redemptionCode comes before the three values that voucherRedemptionPreview also takes
	 * (preregistrationCode, serverId and ticket), and those follow in the same order.
	 */
	public static VoucherRedemption voucherRedemption(NativeClient client,
			String redemptionCode, String preregistrationCode, String serverId,
			String ticket) {
		printDebug(
				client,
				"[ voucherRedemption ] --------------------------------------------------------------------------\n");
		VoucherRedemption voucherRedemption = new VoucherRedemption(client);
		voucherRedemption.setParams(redemptionCode, preregistrationCode,
				serverId, ticket);
		voucherRedemption.execute();
		printResult(voucherRedemption);

		return voucherRedemption;
	}

	/**
	 * Takes every redemption value except the redemption code, and forwards preregistrationCode,
	 * serverId and ticket in that order.
	 */
	public static VoucherRedemptionPreview voucherRedemptionPreview(
			NativeClient client, String preregistrationCode, String serverId,
			String ticket) {
		printDebug(
				client,
				"[ voucherRedemptionPreview ] --------------------------------------------------------------------------\n");
		VoucherRedemptionPreview getProductsForPivots = new VoucherRedemptionPreview(
				client);
		getProductsForPivots.setParams(preregistrationCode, serverId, ticket);
		getProductsForPivots.execute();
		printResult(getProductsForPivots);

		return getProductsForPivots;
	}

	/**
	 * There is no setParams call, so the request runs with only what it received from the client
	 * at construction.
	 */
	public static GetCartItems getCartItems(NativeClient client) {
		printDebug(
				client,
				"[ getCartItems ] --------------------------------------------------------------------------\n");
		GetCartItems getCartItems = new GetCartItems(client);
		getCartItems.execute();
		printResult(getCartItems);

		return getCartItems;
	}

	/**
	 * Like getCartItems it sets no parameters, and the returned object is the only record of how
	 * the request went.
	 */
	public static ClearCartItems clearCartItems(NativeClient client) {
		printDebug(
				client,
				"[ clearCartItems ] --------------------------------------------------------------------------\n");
		ClearCartItems clearCartItems = new ClearCartItems(client);
		clearCartItems.execute();
		printResult(clearCartItems);

		return clearCartItems;
	}

	/**
	 * Delegates with the fixed id string "12". Callers that need a different program id must use
	 * the two-argument overload.
	 */
	public static GetSupportedCountries getSupportedCountries(
			NativeClient client) {
		// default signup programs id
		return getSupportedCountries(client, "12");
	}

	/**
	 * signupProgramsId is the single setParams value. The one-argument overload always passes
	 * "12".
	 */
	public static GetSupportedCountries getSupportedCountries(
			NativeClient client, String signupProgramsId) {
		printDebug(
				client,
				"[ getSupportedCountries ] --------------------------------------------------------------------------\n");
		GetSupportedCountries getSupportedCountries = new GetSupportedCountries(
				client);
		getSupportedCountries.setParams(signupProgramsId);
		getSupportedCountries.execute();
		printResult(getSupportedCountries);

		return getSupportedCountries;
	}

	/**
	 * No parameters are set, so this method passes no country or language to the request.
	 */
	public static GetProvinces getProvinces(NativeClient client) {
		printDebug(
				client,
				"[ getProvinces ] --------------------------------------------------------------------------\n");
		GetProvinces getProvinces = new GetProvinces(client);
		getProvinces.execute();
		printResult(getProvinces);

		return getProvinces;
	}

	/**
	 * Six values, from languageCode through token, go to setParams in declaration order, with no
	 * serviceEntitlementId.
	 */
	public static GetDrmContentInfo getDrmContentInfo(NativeClient client,
			String languageCode, String sceVersion, String contentId,
			String revisionNumber, String buildVersion, String token) {
		printDebug(
				client,
				"[ getDrmContentInfo ] --------------------------------------------------------------------------\n");
		GetDrmContentInfo getDrmContentInfo = new GetDrmContentInfo(client);
		getDrmContentInfo.setParams(languageCode, sceVersion, contentId,
				revisionNumber, buildVersion, token);
		getDrmContentInfo.execute();
		printResult(getDrmContentInfo);

		return getDrmContentInfo;
	}

	/**
	 * Adds serviceEntitlementId between buildVersion and token. Because both overloads take only
	 * Strings, a call that drops one argument silently selects the other overload instead of
	 * failing to compile.
	 */
	public static GetDrmContentInfo getDrmContentInfo(NativeClient client,
			String languageCode, String sceVersion, String contentId,
			String revisionNumber, String buildVersion,
			String serviceEntitlementId, String token) {
		printDebug(
				client,
				"[ getDrmContentInfo ] --------------------------------------------------------------------------\n");
		GetDrmContentInfo getDrmContentInfo = new GetDrmContentInfo(client);
		getDrmContentInfo.setParams(languageCode, sceVersion, contentId,
				revisionNumber, buildVersion, serviceEntitlementId, token);
		getDrmContentInfo.execute();
		printResult(getDrmContentInfo);

		return getDrmContentInfo;

	}

	/**
	 * No parameters are set, so the request depends on the client alone.
	 */
	public static GetWalletInfo getWalletInfo(NativeClient client) {
		printDebug(
				client,
				"[ getWalletInfo ] --------------------------------------------------------------------------\n");
		GetWalletInfo getWalletInfo = new GetWalletInfo(client);
		getWalletInfo.execute();
		printResult(getWalletInfo);

		return getWalletInfo;

	}

	/**
	 * Runs DeleteSession with no parameters. This class keeps no session state of its own, so
	 * nothing here is reset after the call.
	 */
	public static DeleteSession deleteSession(NativeClient client) {
		printDebug(
				client,
				"[ deleteSession ] --------------------------------------------------------------------------\n");
		DeleteSession deleteSession = new DeleteSession(client);
		deleteSession.execute();
		printResult(deleteSession);

		return deleteSession;
	}

	/**
	 * Forwards serverID, deviceType, accountID, accountType and langCode in that order. All five
	 * are Strings, so an ordering mistake is not caught by the compiler.
	 */
	public static RegisterDevice registerDevice(NativeClient client,
			String serverID, String deviceType, String accountID,
			String accountType, String langCode) {

		printDebug(
				client,
				"[ registerDevice ] --------------------------------------------------------------------------\n");
		RegisterDevice registerDevice = new RegisterDevice(client);
		registerDevice.setParams(serverID, deviceType, accountID, accountType,
				langCode);
		registerDevice.execute();
		printResult(registerDevice);

		return registerDevice;

	}

	/**
	 * The parameter order differs from registerDevice: languageCode comes second and
	 * activationCode last. Values therefore cannot be copied position by position between the two
	 * calls.
	 */
	public static DeregisterDevice deregisterDevice(NativeClient client,
			String serverID, String languageCode, String source,
			String deviceType, String activationCode) {
		printDebug(
				client,
				"[ deregisterDevice ] --------------------------------------------------------------------------\n");
		DeregisterDevice deregisterDevice = new DeregisterDevice(client);
		deregisterDevice.setParams(serverID, languageCode, source, deviceType,
				activationCode);
		deregisterDevice.execute();
		printResult(deregisterDevice);

		return deregisterDevice;
	}

	/**
	 * Calls the empty setParams() before execute, unlike requests such as getCartItems that skip
	 * setParams entirely.
	 */
	public static GetConsoleActivationStatus getConsoleActivationStatus(
			NativeClient client) {
		printDebug(
				client,
				"[ getConsoleActivationStatus ] --------------------------------------------------------------------------\n");
		GetConsoleActivationStatus getConsoleActivationStatus = new GetConsoleActivationStatus(
				client);
		getConsoleActivationStatus.setParams();

		getConsoleActivationStatus.execute();
		printResult(getConsoleActivationStatus);

		return getConsoleActivationStatus;
	}

	/**
	 * deviceType and page are enums (ConsoleType and ActivationType) rather than Strings, so only
	 * their declared constants or null can be passed.
	 */
	public static GetUsersFromConsoleID getUsersFromConsoleID(
			NativeClient client, String serverID, String languageCode,
			String sceVersion, ConsoleType deviceType, ActivationType page) {

		printDebug(
				client,
				"[ getUsersFromConsoleID ] --------------------------------------------------------------------------\n");

		GetUsersFromConsoleID getUsersFromConsoleID = new GetUsersFromConsoleID(
				client);

		getUsersFromConsoleID.setParams(serverID, languageCode, sceVersion,
				deviceType, page);

		getUsersFromConsoleID.execute();
		printResult(getUsersFromConsoleID);

		return getUsersFromConsoleID;
	}

	/**
	 * languageCode is the only parameter. getBillingInfo has the same shape but is built on a
	 * different request type.
	 */
	public static GetMasterBillingInfo getMasterBillingInfo(NativeClient client,
			String languageCode) {
		printDebug(
				client,
				"[ getMasterBillingInfo ] --------------------------------------------------------------------------\n");
		GetMasterBillingInfo getMasterBillingInfo = new GetMasterBillingInfo(
				client);

		getMasterBillingInfo.setParams(languageCode);

		getMasterBillingInfo.execute();
		printResult(getMasterBillingInfo);

		return getMasterBillingInfo;
	}

	/**
	 * Sixteen values reach setParams in declaration order, ending with the agreement boolean. The
	 * card number and security codes pass through as Strings, and this method writes only its
	 * banner, not these values, to the log.
	 */
	public static VerifyMasterBillingInfo verifyMasterBillingInfo(
			NativeClient client, String languageCode, String creditCardType,
			String creditCardNumber, String expireMonth, String expireYear,
			String securityCode, String additionalSecurityCode,
			String firstName, String middleName, String lastName,
			String address1, String address2, String city, String country,
			String postalCode, boolean agreement) {
		printDebug(
				client,
				"[ verifyMasterBillingInfo ] --------------------------------------------------------------------------\n");
		VerifyMasterBillingInfo verifyMasterBillingInfo = new VerifyMasterBillingInfo(
				client);

		verifyMasterBillingInfo.setParams(languageCode, creditCardType,
				creditCardNumber, expireMonth, expireYear, securityCode,
				additionalSecurityCode, firstName, middleName, lastName,
				address1, address2, city, country, postalCode, agreement);

		verifyMasterBillingInfo.execute();
		printResult(verifyMasterBillingInfo);

		return verifyMasterBillingInfo;
	}

	/**
	 * Same shape as getMasterBillingInfo, with a single languageCode, but built on GetBillingInfo.
	 */
	public static GetBillingInfo getBillingInfo(NativeClient client,
			String languageCode) {
		printDebug(
				client,
				"[ getBillingInfo ] --------------------------------------------------------------------------\n");
		GetBillingInfo getBillingInfo = new GetBillingInfo(client);

		getBillingInfo.setParams(languageCode);

		getBillingInfo.execute();
		printResult(getBillingInfo);

		return getBillingInfo;
	}

	/**
	 * Takes no arguments beyond the client and skips setParams.
	 */
	public static GetBillingAddress getBillingAddress(NativeClient client) {
		printDebug(
				client,
				"[ getBillingAddress ] --------------------------------------------------------------------------\n");
		GetBillingAddress getBillingAddress = new GetBillingAddress(client);
		getBillingAddress.execute();
		printResult(getBillingAddress);

		return getBillingAddress;
	}

	/**
	 * Six values go to setParams, with languageCode first. expireMonth and expireYear stay
	 * Strings, so their format is not checked in this method.
	 */
	public static VerifyBillingInfo verifyBillingInfo(NativeClient client,
			String languageCode, String creditCardType,
			String creditCardNumber, String expireMonth, String expireYear,
			String securityCode) {

		printDebug(
				client,
				"[ verifyBillingInfo ] ------------------------------------------------------------------------------\u4fc3n");
		VerifyBillingInfo verifyBillingInfo = new VerifyBillingInfo(client);

		verifyBillingInfo.setParams(languageCode, creditCardType,
				creditCardNumber, expireMonth, expireYear, securityCode);

		verifyBillingInfo.execute();
		printResult(verifyBillingInfo);

		return verifyBillingInfo;
	}

	/**
	 * Takes exactly the same six arguments as verifyBillingInfo, in the same order; only the
	 * request type differs.
	 */
	public static ReverifyBillingInfo reverifyBillingInfo(NativeClient client,
			String languageCode, String creditCardType,
			String creditCardNumber, String expireMonth, String expireYear,
			String securityCode) {
		printDebug(
				client,
				"[ reverifyBillingInfo ] ------------------------------------------------------------------------------\u4fc3n");
		ReverifyBillingInfo reverifyBillingInfo = new ReverifyBillingInfo(client);

		reverifyBillingInfo.setParams(languageCode, creditCardType,
				creditCardNumber, expireMonth, expireYear, securityCode);

		reverifyBillingInfo.execute();
		printResult(reverifyBillingInfo);

		return reverifyBillingInfo;
	}

	/**
	 * These fifteen values run in a different order from verifyMasterBillingInfo: code and
	 * additionalSecurityCode come before number, month and year. Arguments therefore cannot be
	 * moved by position between the two methods.
	 */
	public static RegisterCreditCardInfo registerCreditCardInfo(
			NativeClient client, String languageCode, String type, String code,
			String additionalSecurityCode, String number, String month,
			String year, String firstName, String middleName, String lastName,
			String address1, String address2, String city, String country,
			String postalCode) {

		printDebug(
				client,
				"[ registerCreditCardInfo ] --------------------------------------------------------------------------\n");
		RegisterCreditCardInfo registerCreditCardInfo = new RegisterCreditCardInfo(
				client);

		registerCreditCardInfo.setParams(languageCode, type, code,
				additionalSecurityCode, number, month, year, firstName,
				middleName, lastName, address1, address2, city, country,
				postalCode);

		registerCreditCardInfo.execute();
		printResult(registerCreditCardInfo);

		return registerCreditCardInfo;
	}

	/**
	 * No parameters are set; the card details come back only inside the returned object.
	 */
	public static GetCreditCardInfo getCreditCardInfo(NativeClient client) {
		printDebug(
				client,
				"[ getCreditCardInfo ] --------------------------------------------------------------------------\n");
		GetCreditCardInfo getCreditCardInfo = new GetCreditCardInfo(client);
		getCreditCardInfo.execute();
		printResult(getCreditCardInfo);

		return getCreditCardInfo;
	}

	/**
	 * The empty setParams() runs before execute, and the caller supplies no password or other
	 * value.
	 */
	public static GetEncryptedPassword getEncryptedPassword(NativeClient client) {
		printDebug(
				client,
				"[ getEncryptedPassword ] --------------------------------------------------------------------------\n");
		GetEncryptedPassword getEncryptedPassword = new GetEncryptedPassword(
				client);
		getEncryptedPassword.setParams();
		getEncryptedPassword.execute();
		printResult(getEncryptedPassword);

		return getEncryptedPassword;
	}

	/**
	 * No parameters are set, so the request runs with only the client.
	 */
	public static GetResidentialAddress getResidentialAddress(NativeClient client) {
		printDebug(
				client,
				"[ getResidentialAddress ] --------------------------------------------------------------------------\n");
		GetResidentialAddress getResidentialAddress = new GetResidentialAddress(
				client);
		getResidentialAddress.execute();
		printResult(getResidentialAddress);

		return getResidentialAddress;
	}

	/**
	 * Same shape as getResidentialAddress, with no arguments and no setParams, but built on the
	 * master request type.
	 */
	public static GetMasterResidentialAddress getMasterResidentialAddress(
			NativeClient client) {
		printDebug(
				client,
				"[ getMasterResidentialAddress ] --------------------------------------------------------------------------\n");
		GetMasterResidentialAddress getMasterResidentialAddress = new GetMasterResidentialAddress(
				client);
		getMasterResidentialAddress.execute();
		printResult(getMasterResidentialAddress);

		return getMasterResidentialAddress;
	}

	/**
	 * languageCode comes before the five address fields in setParams. addressLine2 is passed like
	 * the rest, null included, with no check here.
	 */
	public static SetResidentialAddress setResidentialAddress(
			NativeClient client, String languageCode, String addressLine1,
			String addressLine2, String city, String country, String postalCode) {
		printDebug(
				client,
				"[ setResidentialAddress ] --------------------------------------------------------------------------\n");
		SetResidentialAddress setResidentialAddress = new SetResidentialAddress(
				client);
		setResidentialAddress.setParams(languageCode, addressLine1,
				addressLine2, city, country, postalCode);
		setResidentialAddress.execute();
		printResult(setResidentialAddress);

		return setResidentialAddress;
	}

	/**
	 * Calls the empty setParams() before execute; the name values come back in the returned
	 * object.
	 */
	public static GetName getName(NativeClient client) {
		printDebug(
				client,
				"[ getName ] --------------------------------------------------------------------------\n");
		GetName getName = new GetName(client);
		getName.setParams();
		getName.execute();
		printResult(getName);

		return getName;
	}

	/**
	 * accountId and languageCode follow the three name parts in setParams. middleName is forwarded
	 * even when null.
	 */
	public static SetName setName(NativeClient client, String firstName,
			String middleName, String lastName, String accountId,
			String languageCode) {
		printDebug(
				client,
				"[ setName ] --------------------------------------------------------------------------\n");
		SetName setName = new SetName(client);
		setName.setParams(firstName, middleName, lastName, accountId,
				languageCode);
		setName.execute();
		printResult(setName);

		return setName;
	}

	/**
	 * The parameter is named accountId and is the only setParams value.
	 */
	public static SetOnlineId setOnlineId(NativeClient client, String accountId) {
		printDebug(
				client,
				"[ setOnlineId ] --------------------------------------------------------------------------\n");
		SetOnlineId setOnlineId = new SetOnlineId(client);
		setOnlineId.setParams(accountId);
		setOnlineId.execute();
		printResult(setOnlineId);

		return setOnlineId;
	}

	/**
	 * Same shape as setOnlineId, a single accountId, but sent through the SetLoginId request type.
	 */
	public static SetLoginId setLoginId(NativeClient client, String accountId) {
		printDebug(
				client,
				"[ setLoginId ] --------------------------------------------------------------------------\n");
		SetLoginId setLoginId = new SetLoginId(client);
		setLoginId.setParams(accountId);
		setLoginId.execute();
		printResult(setLoginId);

		return setLoginId;
	}

	/**
	 * There is no setParams call, so the client must already carry whatever this request needs.
	 */
	public static SendPasswordResetEmail sendPasswordResetEmail(NativeClient client) {
		printDebug(
				client,
				"[ sendPasswordResetEmail ] --------------------------------------------------------------------------\n");
		SendPasswordResetEmail sendPasswordResetEmail = new SendPasswordResetEmail(
				client);
		sendPasswordResetEmail.execute();
		printResult(sendPasswordResetEmail);

		return sendPasswordResetEmail;
	}


	/**
	 * The token is the only value forwarded to setParams.
	 */
	public static ResetAccountPassword resetAccountPassword(NativeClient client,
			String token) {
		printDebug(
				client,
				"[ resetAccountPassword] --------------------------------------------------------------------------\n");
		ResetAccountPassword resetAccountPassword = new ResetAccountPassword(
				client);
		resetAccountPassword.setParams(token);
		resetAccountPassword.execute();
		printResult(resetAccountPassword);

		return resetAccountPassword;
	}

	/**
	 * onlineId is forwarded unchanged as the only setParams value.
	 */
	public static VerifyOnlineId verifyOnlineId(NativeClient client, String onlineId) {
		printDebug(
				client,
				"[ verifyOnlineId ] --------------------------------------------------------------------------\n");
		VerifyOnlineId verifyOnlineId = new VerifyOnlineId(client);
		verifyOnlineId.setParams(onlineId);
		verifyOnlineId.execute();
		printResult(verifyOnlineId);

		return verifyOnlineId;
	}

	/**
	 * year, month and day arrive as ints with no range check in this method, so a month of 13 or a
	 * day of 0 is forwarded unchanged to setParams.
	 */
	public static VerifyDoB verifyDoB(NativeClient client, String accountId,
			int year, int month, int day, String languageCode, String country) {
		printDebug(
				client,
				"[ verifyDoB] --------------------------------------------------------------------------\n");
		VerifyDoB verifyDoB = new VerifyDoB(client);
		verifyDoB.setParams(accountId, year, month, day, languageCode, country);
		verifyDoB.execute();
		printResult(verifyDoB);

		return verifyDoB;
	}

	/**
	 * account and answer reach setParams in that order, and both are plain Strings.
	 */
	public static VerifySecurityAnswer verifySecurityAnswer(NativeClient client,
			String account, String answer) {
		printDebug(
				client,
				"[ verifySecurityAnswer ] --------------------------------------------------------------------------\n");
		VerifySecurityAnswer verifySecurityAnswer = new VerifySecurityAnswer(
				client);
		verifySecurityAnswer.setParams(account, answer);
		verifySecurityAnswer.execute();
		printResult(verifySecurityAnswer);

		return verifySecurityAnswer;
	}

	/**
	 * subAccount comes before newPassword in setParams. Swapping the two compiles, since both are
	 * Strings.
	 */
	public static ResetSubAccountPassword resetSubAccountPassword(
			NativeClient client, String subAccount, String newPassword) {
		printDebug(
				client,
				"[ resetSubAccountPassword] --------------------------------------------------------------------------\n");
		ResetSubAccountPassword resetSubAccountPassword = new ResetSubAccountPassword(
				client);
		resetSubAccountPassword.setParams(subAccount, newPassword);
		resetSubAccountPassword.execute();
		printResult(resetSubAccountPassword);

		return resetSubAccountPassword;
	}

	/**
	 * The current and new passwords go to setParams after languageCode and sceVersion. Swapping
	 * password and newPassword compiles, as both are Strings.
	 */
	public static SetAccountCredentials setAccountCredentials(
			NativeClient client, String languageCode, String sceVersion,
			String password, String newPassword) {
		printDebug(
				client,
				"[ setAccountCredentials ] --------------------------------------------------------------------------\n");
		SetAccountCredentials setAccountCredential = new SetAccountCredentials(
				client);
		setAccountCredential
				.setParams(languageCode, sceVersion, password, newPassword);
		setAccountCredential.execute();
		printResult(setAccountCredential);

		return setAccountCredential;
	}

	/**
	 * Only languageCode is forwarded; no password value passes through this method.
	 */
	public static UpdatePassword updatePassword(NativeClient client, String languageCode) {
		printDebug(
				client,
				"[ updatePassword ] --------------------------------------------------------------------------\n");
		UpdatePassword updatePassword = new UpdatePassword(client);
		updatePassword.setParams(languageCode);
		updatePassword.execute();
		printResult(updatePassword);

		return updatePassword;
	}

	/**
	 * Calls the empty setParams() before execute; the question list comes back in the returned
	 * object.
	 */
	public static GetSecurityQuestions getSecurityQuestions(NativeClient client) {
		printDebug(
				client,
				"[ getSecurityQuestions ] --------------------------------------------------------------------------\n");
		GetSecurityQuestions getSecurityQuestions = new GetSecurityQuestions(
				client);
		getSecurityQuestions.setParams();
		getSecurityQuestions.execute();
		printResult(getSecurityQuestions);

		return getSecurityQuestions;
	}

	public static SetSecurityQuestion setSecurityQuestion(NativeClient client,
			String languageCode, String questionId, String answer) {
		printDebug(
				client,
				"[ setSecurityQuestion ] --------------------------------------------------------------------------\n");
		SetSecurityQuestion setSecurityQuestion = new SetSecurityQuestion(client);
		setSecurityQuestion.setParams(languageCode, questionId);
		setSecurityQuestion.execute();
		printResult(setSecurityQuestion);

		return setSecurityQuestion;
	}

	/**
	 * Seven values go to setParams in declaration order, with countryCode first and airlineID
	 * last. dob and strPassword pass as plain Strings without any format check.
	 */
	public static StartRegistration startRegistration(NativeClient client,
			String countryCode, String languageCode, String sceVersion,
			String onlineId, String dob, String strPassword, String airlineID) {
		printDebug(
				client,
				"[ startRegistration ] --------------------------------------------------------------------------\n");
		StartRegistration startRegistration = new StartRegistration(client);
		startRegistration.setParams(countryCode, languageCode, sceVersion,
				onlineId, dob, strPassword, airlineID);
		startRegistration.execute();
		printResult(startRegistration);

		return startRegistration;
	}

	/**
	 * Takes nothing but the client, so no value from startRegistration passes through this method.
	 */
	public static SubmitRegistration submitRegistration(NativeClient client) {
		printDebug(
				client,
				"[ submitRegistration ] --------------------------------------------------------------------------\n");
		SubmitRegistration submitRegistration = new SubmitRegistration(client);
		submitRegistration.setParams();
		submitRegistration.execute();
		printResult(submitRegistration);

		return submitRegistration;
	}

	/**
	 * Like submitRegistration, it calls the empty setParams() and takes only the client.
	 */
	public static SubmitUpgrade submitUpgrade(NativeClient client) {
		printDebug(
				client,
				"[ submitUpgrade ] --------------------------------------------------------------------------\n");
		SubmitUpgrade submitUpgrade = new SubmitUpgrade(client);
		submitUpgrade.setParams();
		submitUpgrade.execute();
		printResult(submitUpgrade);

		return submitUpgrade;
	}

	/**
	 * Four booleans sit between subAccount and languageCode in setParams, in the order enable,
	 * purchase, chatRestrict, scfw. A swapped pair compiles silently.
	 */
	public static SetSubAccountControls setSubAccountControls(
			NativeClient client, String subAccount, boolean enable,
			boolean purchase, boolean chatRestrict, boolean scfw,
			String languageCode) {
		printDebug(
				client,
				"[ SetSubAccountControls ] --------------------------------------------------------------------------\n");
		SetSubAccountControls setSubAccountControls = new SetSubAccountControls(
				client);
		setSubAccountControls.setParams(subAccount, enable, purchase,
				chatRestrict, scfw, languageCode);
		setSubAccountControls.execute();
		printResult(setSubAccountControls);

		return setSubAccountControls;
	}

	/**
	 * Uses the three-argument setParams with type, proof and the order list, so no pin slot is
	 * filled.
	 */
	public static PurchasePreview purchasePreview(NativeClient client,
			String type, String proof, String OrdersList) {

		printDebug(
				client,
				"[ purchasePreview ] --------------------------------------------------------------------------\n");
		PurchasePreview purchasePreview = new PurchasePreview(client);
		purchasePreview.setParams(type, proof, OrdersList);
		purchasePreview.execute();
		printResult(purchasePreview);

		return purchasePreview;

	}

	/**
	 * Reuses PurchasePreview with the four-argument setParams, placing the pin in the last slot,
	 * which the plain preview leaves unused. The banner text is the same as purchasePreview.
	 */
	public static PurchasePreview purchasePreviewWithPin(NativeClient client,
			String pin, String proof, String OrdersList) {

		printDebug(
				client,
				"[ purchasePreview ] --------------------------------------------------------------------------\n");
		PurchasePreview purchasePreview = new PurchasePreview(client);
		//type is NULL for preview with pin
		purchasePreview.setParams(null, proof, OrdersList, pin);
		purchasePreview.execute();
		printResult(purchasePreview);

		return purchasePreview;
	}

	/**
	 * Seven values, from proof through objectId, go to setParams. startIndex and maximum are
	 * Strings, so paging bounds are not checked here.
	 */
	public static GetTransactionHistory getTransactionHistory(
			NativeClient client, String proof, String startIndex,
			String maximum, String startDate, String endDate,
			String startObjectId, String objectId) {

		printDebug(
				client,
				"[ getTransactionHistory ] --------------------------------------------------------------------------\n");
		GetTransactionHistory getTransactionHistory = new GetTransactionHistory(
				client);
		getTransactionHistory.setParams(proof, startIndex, maximum, startDate,
				endDate, startObjectId, objectId);
		getTransactionHistory.execute();
		printResult(getTransactionHistory);

		return getTransactionHistory;
	}

	/**
	 * Adds source as the eighth setParams value. Apart from that it matches the overload above,
	 * whose body it repeats rather than delegating.
	 */
	public static GetTransactionHistory getTransactionHistory(
			NativeClient client, String proof, String startIndex,
			String maximum, String startDate, String endDate,
			String startObjectId, String objectId, String source) {

		printDebug(
				client,
				"[ getTransactionHistory ] --------------------------------------------------------------------------\n");
		GetTransactionHistory getTransactionHistory = new GetTransactionHistory(
				client);
		getTransactionHistory.setParams(proof, startIndex, maximum, startDate,
				endDate, startObjectId, objectId, source);
		getTransactionHistory.execute();
		printResult(getTransactionHistory);

		return getTransactionHistory;
	}

	/**
	 * txID is the only value forwarded to setParams.
	 */
	public static GetTransactionDetail getTransactionDetail(NativeClient client,
			String txID) {
		printDebug(
				client,
				"[ getTransactionDetail ] --------------------------------------------------------------------------\n");
		GetTransactionDetail getTransactionDetail = new GetTransactionDetail(
				client);
		getTransactionDetail.setParams(txID);
		getTransactionDetail.execute();
		printResult(getTransactionDetail);

		return getTransactionDetail;
	}

	/**
	 * itemsID is a single String forwarded unchanged, so removing several items takes whatever
	 * form RemoveCartItem accepts.
	 */
	public static RemoveCartItem removeCartItem(NativeClient client, String itemsID) {
		printDebug(
				client,
				"[ removeCartItem ] --------------------------------------------------------------------------\n");
		RemoveCartItem removeCartItem = new RemoveCartItem(client);
		removeCartItem.setParams(itemsID);
		removeCartItem.execute();
		printResult(removeCartItem);

		return removeCartItem;
	}

	/**
	 * Calls the empty setParams() before execute; the options come back in the returned object.
	 */
	public static GetWalletOptions getWalletOptions(NativeClient client) {
		printDebug(
				client,
				"[ getWalletOptions ] --------------------------------------------------------------------------\n");
		GetWalletOptions getWalletOptions = new GetWalletOptions(client);
		getWalletOptions.setParams();
		getWalletOptions.execute();
		printResult(getWalletOptions);

		return getWalletOptions;
	}

	/**
	 * autoTopUp is a String rather than a boolean, so which values it accepts is decided by
	 * SetWalletOptions.
	 */
	public static SetWalletOptions setWalletOptions(NativeClient client,
			String languageCode, String autoTopUp) {
		printDebug(
				client,
				"[ setWalletOptions ] --------------------------------------------------------------------------\n");
		SetWalletOptions setWalletOptions = new SetWalletOptions(client);
		setWalletOptions.setParams(languageCode, autoTopUp);
		setWalletOptions.execute();
		printResult(setWalletOptions);

		return setWalletOptions;
	}

	/**
	 * amount is an int passed as is; zero or negative values are not rejected in this method.
	 */
	public static DoTopupFromCreditCard doTopupFromCreditCard(NativeClient client,
			int amount) {
		printDebug(
				client,
				"[ doTopupFromCreditCard ] --------------------------------------------------------------------------\n");
		DoTopupFromCreditCard doTopupFromCreditCard = new DoTopupFromCreditCard(
				client);
		doTopupFromCreditCard.setParams(amount);
		doTopupFromCreditCard.execute();
		printResult(doTopupFromCreditCard);

		return doTopupFromCreditCard;
	}

	/**
	 * Same shape as doTopupFromCreditCard: the int amount is forwarded without any check here.
	 */
	public static DoTopupFromEdy doTopupFromEdy(NativeClient client, int amount) {
		printDebug(
				client,
				"[ doTopupFromEdy ] --------------------------------------------------------------------------\n");
		DoTopupFromEdy doTopupFromEdy = new DoTopupFromEdy(client);
		doTopupFromEdy.setParams(amount);
		doTopupFromEdy.execute();
		printResult(doTopupFromEdy);

		return doTopupFromEdy;
	}

	/**
	 * OrderID and transactionResult are forwarded in that order, both as Strings.
	 */
	public static SendResultOfTopupFromEdy sendResultOfTopupFromEdy(
			NativeClient client, String OrderID, String transactionResult) {
		printDebug(
				client,
				"[ sendResultOfTopupFromEdy ] --------------------------------------------------------------------------\n");
		SendResultOfTopupFromEdy sendResultOfTopupFromEdy = new SendResultOfTopupFromEdy(
				client);
		sendResultOfTopupFromEdy.setParams(OrderID, transactionResult);
		sendResultOfTopupFromEdy.execute();
		printResult(sendResultOfTopupFromEdy);

		return sendResultOfTopupFromEdy;
	}

	/**
	 * There is no setParams call; the request runs with only what it received from the client.
	 */
	public static AcceptEula acceptEula(NativeClient client) {
		printDebug(
				client,
				"[ acceptEula ] --------------------------------------------------------------------------\n");
		AcceptEula acceptEula = new AcceptEula(client);
		acceptEula.execute();
		printResult(acceptEula);

		return acceptEula;
	}

	/**
	 * The postal code is the single setParams value, forwarded without any format check.
	 */
	public static GetAddressFromPostalCode getAddressFromPostalCode(
			NativeClient client, String postalCode) {
		printDebug(
				client,
				"[ getAddressFromPostalCode ] --------------------------------------------------------------------------\n");
		GetAddressFromPostalCode getAddressFromPostalCode = new GetAddressFromPostalCode(
				client);
		getAddressFromPostalCode.setParams(postalCode);
		getAddressFromPostalCode.execute();
		printResult(getAddressFromPostalCode);

		return getAddressFromPostalCode;
	}

	/**
	 * Calls the empty setParams() before execute.
	 */
	public static GetOptIn getOptIn(NativeClient client) {
		printDebug(
				client,
				"[ getOptIn ] --------------------------------------------------------------------------\n");
		GetOptIn getOptIn = new GetOptIn(client);
		getOptIn.setParams();
		getOptIn.execute();
		printResult(getOptIn);

		return getOptIn;
	}

	/**
	 * optIn is a String rather than a boolean, and it comes before languageCode in setParams.
	 */
	public static SetOptIn setOptIn(NativeClient client, String optIn,
			String languageCode) {
		printDebug(
				client,
				"[ setOptIn ] --------------------------------------------------------------------------\n");
		SetOptIn setOptIn = new SetOptIn(client);
		setOptIn.setParams(optIn, languageCode);
		setOptIn.execute();
		printResult(setOptIn);

		return setOptIn;
	}

	/**
	 * rrn and languageCode reach setParams in that order.
	 */
	public static SetRRN setRRN(NativeClient client, String rrn,
			String languageCode) {
		printDebug(
				client,
				"[ setRRN ] --------------------------------------------------------------------------\n");
		SetRRN setRRN = new SetRRN(client);
		setRRN.setParams(rrn, languageCode);
		setRRN.execute();
		printResult(setRRN);

		return setRRN;
	}

	/**
	 * Calls the empty setParams() before execute, with no input beyond the client.
	 */
	public static SendConsentEmail sendConsentEmail(NativeClient client) {
		printDebug(
				client,
				"[ sendConsentEmail ] --------------------------------------------------------------------------\n");
		SendConsentEmail sendConsentEmail = new SendConsentEmail(client);
		sendConsentEmail.setParams();
		sendConsentEmail.execute();
		printResult(sendConsentEmail);

		return sendConsentEmail;
	}

	/**
	 * languageCode is the only setParams value.
	 */
	public static GetPaymentMethods getPaymentMethods(NativeClient client,
			String languageCode) {
		printDebug(
				client,
				"[ getPaymentMethods ] --------------------------------------------------------------------------\n");
		GetPaymentMethods getPaymentMethods = new GetPaymentMethods(client);
		getPaymentMethods.setParams(languageCode);
		getPaymentMethods.execute();
		printResult(getPaymentMethods);

		return getPaymentMethods;
	}

	/**
	 * Calls the empty setParams() on a RemovePaymentInfo before execute; the returned object is
	 * the only record of the outcome.
	 */
	public static RemovePaymentInfo removePaymentInfo(NativeClient client) {
		printDebug(
				client,
				"[ removePaymentInfo ] --------------------------------------------------------------------------\n");
		RemovePaymentInfo getPaymentMethods = new RemovePaymentInfo(client);
		getPaymentMethods.setParams();
		getPaymentMethods.execute();
		printResult(getPaymentMethods);

		return getPaymentMethods;
	}

	/**
	 * startIndex and maximum are ints forwarded without bounds checks, so a negative start or a
	 * zero maximum reaches setParams unchanged.
	 */
	public static GetAccountServices getAccountServices(NativeClient client,
			int startIndex, int maximum) {
		printDebug(
				client,
				"[ getAccountServices ] --------------------------------------------------------------------------\n");
		GetAccountServices getAccountServices = new GetAccountServices(client);
		getAccountServices.setParams(startIndex, maximum);
		getAccountServices.execute();
		printResult(getAccountServices);

		return getAccountServices;
	}

	/**
	 * includeUsageStatus and includeMetadata are ints rather than booleans, and any int value is
	 * forwarded unchanged after serviceId.
	 */
	public static GetAccountServiceDetail getAccountServiceDetail(
			NativeClient client, String serviceId, int includeUsageStatus,
			int includeMetadata) {
		printDebug(
				client,
				"[ getAccountServices ] --------------------------------------------------------------------------\n");
		GetAccountServiceDetail getAccountServiceDetail = new GetAccountServiceDetail(
				client);
		getAccountServiceDetail.setParams(serviceId, includeUsageStatus,
				includeMetadata);
		getAccountServiceDetail.execute();
		printResult(getAccountServiceDetail);

		return getAccountServiceDetail;
	}

	/**
	 * Finds the log through the client the request object holds, not through a separate argument,
	 * so it follows that client's setting. With no log, the object's own printResult is never
	 * called.
	 */
	private static void printResult(APIBase api) {
		if (api.getClient().getLog() != null) {
			api.printResult();
		}
	}

	/**
	 * Writes the banner at debug level only when the client has a log. A null client throws
	 * NullPointerException here, before any request object is built.
	 */
	private static void printDebug(NativeClient client, String message) {
		if (client.getLog() != null) {
			client.getLog().debug(message);
		}
	}
}
