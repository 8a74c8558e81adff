/*
 * Holds the state of a proposition chooser flow for a host Activity and drives it through numbered
 * messages. Messages posted to messageHandler come back through ControllerMessageHandler into
 * dispatchMessage, which starts one of four background tasks or opens the product screen.
 * requestLoad posts the first message. Each task is given this object, and once products is set,
 * it is flattened into intent extras for ShowProductInfoActivity. A license-checked flag on the
 * application makes the state inactive, and from then on every message cancels tasks instead.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.draratro.snei.mu.phone.fw.application.QriocityMusicApplication;

import net.a.a.ticket.Ticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class is hosted within an <code>Activity</code> instance and performs
 * the networking required to obtain SSL session credentials and proposition
 * chooser data from the server.
 * 
 */
public class PropositionChooserState implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient fields, including the handler, tasks, activity and products, are not kept when the
	 * object is serialized; only the strings and the two flags are.
	 */
	transient Ticket productRequest = null;
	String sessionToken = null;
	String userId = null;
	String productTitle = null;
	String productMessage = null;

	transient ProductInfoLoader productInfoLoader;
	transient SettingsLoadTask productListTask = null;
	transient SessionInitTask productInfoTask = null;
	transient ProductLoadTask sessionTask = null;
	transient TrialInfoTask fetchTask = null;
	transient QriocityMusicApplication application = null;
	transient Vector products;
	transient Activity activity;
	boolean active = true;
	/**
	 * Created together with the object and bound to the creating thread's looper, so messages sent
	 * through it reach dispatchMessage on that thread.
	 */
	transient Handler messageHandler = new ControllerMessageHandler(this);
	private boolean fromStartup = false;
	public String ftMessage = null;

	private transient Handler uiHandler;

	public PropositionChooserState(Activity activity, String sessionToken,
			String userId, Ticket productRequest, boolean fromStartup) {

		this.activity = activity;

		this.productRequest = productRequest;
		this.sessionToken = sessionToken;
		this.userId = userId;

		this.fromStartup = fromStartup;
		application = (QriocityMusicApplication) activity
				.getApplicationContext();
	}

	/**
	 * Cancels productListTask, productInfoTask and sessionTask if they have been started.
	 */
	private void cancelTasks() {
		if (productListTask != null) {
			productListTask.cancel(true);
		}
		if (productInfoTask != null) {
			productInfoTask.cancel(true);
		}

		if (sessionTask != null) {
			sessionTask.cancel(true);
		}

	}

	/**
	 * Each start method replaces its field with a new task bound to this state and runs it with
	 * argument 0.
	 */
	private void startProductListTask() {
		productListTask = new SettingsLoadTask(this);
		productListTask.execute(0);
	}

	private void startProductInfoTask() {
		productInfoTask = new SessionInitTask(this);
		productInfoTask.execute(0);
	}

	private void startSessionTask() {
		sessionTask = new ProductLoadTask(this);
		sessionTask.execute(0);
	}

	private void startFetchTask() {
		fetchTask = new TrialInfoTask(this);
		fetchTask.execute(0);
	}

	/**
	 * Does nothing while products is null. Each ProductDetails becomes an 11-string list stored
	 * under its index as a string key ("0", "1", ...), and SKU_SIZE gives the count.
	 * ShowProductInfoActivity reads the positions back by number, so the order here must match it.
	 */
	@SuppressWarnings("unchecked")
	private void openProductList() {

		if (products != null) {

			Intent i = new Intent(activity, ShowProductInfoActivity.class);

			i.putExtra("SKU_SIZE", products.size());

			// Send an array list of String for each sku.

			for (int j = 0; j < products.size(); j++) {

				ArrayList sku = new ArrayList();
				sku.add(0, ((ProductDetails) products.get(j)).shortDescription);
				sku.add(1, ((ProductDetails) products.get(j)).skuName); // plan
																		// name
				sku.add(2, ((ProductDetails) products.get(j)).longDescription);
				sku.add(3, ((ProductDetails) products.get(j)).spName); // SP
																		// Name
				sku.add(4, ((ProductDetails) products.get(j)).productName);
				sku.add(5, ((ProductDetails) products.get(j)).productId);
				sku.add(6, ((ProductDetails) products.get(j)).skuId);
				// Stored as "true" or "false", which ShowProductInfoActivity compares against
				// "true".
				sku.add(7, ((Boolean) ((ProductDetails) products.get(j)).trialSku)
						.toString());
				sku.add(8, ((ProductDetails) products.get(j)).priceText);
				sku.add(9, ((ProductDetails) products.get(j)).discountedPriceText);
				sku.add(10, ((ProductDetails) products.get(j)).legalDescription); // Service
																					// Detail
																					// text

				i.putStringArrayListExtra(Integer.toString(j), sku);
			}

			// If a UI handler is set, it receives message 0 before the next activity is launched.
			if (uiHandler != null)
				uiHandler.sendMessage(uiHandler.obtainMessage(0, null));

			i.putExtra("FROM_STARTUP", fromStartup);

			i.putExtra("FT_Message", ftMessage);

			// Removes the host activity's dialog with id 2 before the new activity starts.
			activity.removeDialog(2);

			activity.startActivity(i);
		}
	}

	/**
	 * The license flag is used only once: it makes the state inactive for good and is then reset.
	 * While inactive, every message only cancels tasks. Otherwise, codes 1 to 4 start a task, 5
	 * opens the product list, and any other code is ignored.
	 */
	void dispatchMessage(Message msg) {

		if (application.licenseChecked) {

			active = false;
			application.licenseChecked = false;

		}

		if (!active) {
			cancelTasks();
		} else {
			switch (msg.what) {
			case 1:
				startProductListTask();
				break;
			case 2:
				startProductInfoTask();
				break;

			case 3:
				startSessionTask();
				break;

			case 4:
				startFetchTask();
				break;

			case 5:
				openProductList();
				break;
			default:
				// Unexpected message.
			}
		}
	}

	/**
	 * Request the load of proposition chooser data.
	 */
	public void requestLoad() {
		// Posts code 1, so the first task starts later on the handler's thread, not inside this
		// call.
		messageHandler
				.sendMessage(messageHandler
						.obtainMessage(1));
	}

	/**
	 * Set the <code>Handler</code> used for sending messages to the
	 * <code>Activity</code> instance.
	 * 
	 * @param uiHandler
	 */
	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;

	}
}
