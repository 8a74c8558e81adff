/*
 * Fetches remote resources for the resource cache: image URLs, image streams, audio content,
 * previews, licenses and channel assets. It picks an image format and pixel size for each resource
 * type. Every lookup first checks connectivity and builds a fresh WarpQueryHelper from the current
 * client config and language. It registers that helper in activeHelpers for the length of the call
 * and removes it in a finally block, so close() on another thread can abort requests in flight.
 * Config and language are refreshed by a listener added in the constructor and removed in
 * finalize.
 */
package com.draratro.snei.mu.middleware.soda.impl.resourcecache;

import com.draratro.snei.mu.middleware.soda.api.exception.SodaIORuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaNetworkRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaResourceNotFoundRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaSSLValidationRuntimeException;
import com.draratro.snei.mu.middleware.soda.api.exception.SodaServerRuntimeException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniClientConfig;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniContentLicenseUrlRequest.OmniLicenseKind;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniImageFormat;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniNetworkException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniSSLException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniServerException;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.util.WarpQueryHelper;
import com.draratro.snei.mu.middleware.soda.impl.util.LogEx;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.Configurator.OnUpdateListener;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NetworkConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.NpConfigurator;
import com.draratro.snei.mu.middleware.soda.impl.util.conf.OmnifoneConfigurator;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MSReadSource implements ReadSource {

	private static final String logModule = LogEx.modules.RESOURCE_CACHE.name();
	private static final String logTag = MSReadSource.class.getSimpleName();

	/**
	 * Helpers whose request is running right now. The list is guarded by its own monitor, not by
	 * this, so lookups and close() coordinate without touching the config setters' lock.
	 */
	private final List activeHelpers = new LinkedList();

	/**
	 * Sizes are read once, when the object is built, from the "musicstation" section, with
	 * defaults. The config listener does not refresh them. Example: with no imagesize.large entry,
	 * PLAYLIST_LARGE and IMAGE_LARGE both ask for 348 by 348.
	 */
	private int imageSizeLarge = Configurator.getInt("musicstation", "imagesize.large", 348);
	private int imageSizeSmall = Configurator.getInt("musicstation", "imagesize.small", 128);
	private int imageSizeExtraSmall = Configurator.getInt("musicstation", "imagesize.extrasmall", 58);
	private int imageSizeExtraLarge = Configurator.getInt("musicstation", "imagesize.extralarge", 476);
	private int imageSizeMedium = Configurator.getInt("musicstation", "imagesize.medium", 216);
	/**
	 * Channel icon and background sizes are single widths. Callers pass them with a height of 0.
	 */
	private int channelIconMobileMdpiSize = Configurator.getInt("musicstation", "imagesize.channelicon_asset_mobile_mdpi", 142);
	private int channelIconMobileHdpiSize = Configurator.getInt("musicstation", "imagesize.channelicon_asset_mobile_hdpi", 213);
	private int channelIconTabletSize = Configurator.getInt("musicstation", "imagesize.channelicon_asset_tablet", 168);
	private int backgroundMobileMdpiSize = Configurator.getInt("musicstation", "imagesize.background_asset_mobile_mdpi", 300);
	private int backgroundMobileHdpiSize = Configurator.getInt("musicstation", "imagesize.background_asset_mobile_hdpi", 300);
	private int backgroundTabletSize = Configurator.getInt("musicstation", "imagesize.background_asset_tablet", 300);
	/**
	 * My-channel images are not square, so each density has a width and height pair. For example,
	 * the large defaults are 348 by 261 and the ldpi defaults are 40 by 30.
	 */
	private int myChannelLargeWidth = Configurator.getInt("musicstation", "imagesize_mychannel_large_width", 348);
	private int myChannelLargeHeight = Configurator.getInt("musicstation", "imagesize_mychannel_large_height", 261);
	private int myChannelHdpiWidth = Configurator.getInt("musicstation", "imagesize_mychannel_hdpi_width", 213);
	private int myChannelHdpiHeight = Configurator.getInt("musicstation", "imagesize_mychannel_hdpi_height", 156);
	private int myChannelMdpiWidth = Configurator.getInt("musicstation", "imagesize_mychannel_mdpi_width", 142);
	private int myChannelMdpiHeight = Configurator.getInt("musicstation", "imagesize_mychannel_mdpi_height", 107);
	private int myChannelLdpiWidth = Configurator.getInt("musicstation", "imagesize_mychannel_ldpi_width", 40);
	private int myChannelLdpiHeight = Configurator.getInt("musicstation", "imagesize_mychannel_ldpi_height", 30);

	/**
	 * Volatile, so lookups on other threads see the latest value without locking. Each lookup
	 * reads the value once, when it builds its helper, so an update during a call does not affect
	 * a request already running.
	 */
	private volatile OmniClientConfig clientConfig = OmnifoneConfigurator.getClientConfig();
	private volatile String userLanguage = OmnifoneConfigurator.getUserLanguage();

	/**
	 * The listener keeps a reference to this instance and forwards updates through the static
	 * hooks below.
	 */
	private final OnUpdateListener configUpdateListener = new MSReadSourceConfigListener(this);


	// Construction
	//

	public MSReadSource() {
		// All field initializers have run by this point, so a callback that arrives right after
		// registration finds the sizes and the listener already set.
		OmnifoneConfigurator.addListener(configUpdateListener);
	}


	// Updating configuration
	//

	void setClientConfig(OmniClientConfig clientConfig) {
		// Writers serialize on this. Readers take no lock and rely on the field being volatile.
		synchronized (this) {
			this.clientConfig = clientConfig;
		}
	}

	// Called by the configuration listener
	static void updateClientConfig(MSReadSource source, OmniClientConfig config) {
		// Package-level hook so the listener class can reach the setter.
		source.setClientConfig(config);
	}

	// Called by the configuration listener
	static void updateUserLanguage(MSReadSource source, String language) {
		source.setUserLanguage(language);
	}

	void setUserLanguage(String userLanguage) {
		synchronized (this) {
			this.userLanguage = userLanguage;
		}
	}


	// Public interface
	//

	@Override
	public String findPath(String key, ResourceCache.ResourceType resourceType) {
		// The result stays null when there is no connectivity, and also for resource types that
		// have no URL mapping.
		String path = null;
		// When offline, the method returns null at once and the server is never contacted.
		if (NetworkConfigurator.getConnectivity()) {
			// Snapshot of the current config and language for this one request.
			WarpQueryHelper helper = new WarpQueryHelper(clientConfig, userLanguage);

			// The helper must be registered before the request starts, or close() could not abort
			// it.
			synchronized (activeHelpers) {
				activeHelpers.add(helper);
			}

			try {
				try {
					switch (resourceType) {
					case PLAYLIST_LARGE:
						path = helper.getGeneratedPlaylistImageUrl(key, OmniImageFormat.JPG, imageSizeLarge, imageSizeLarge);
						break;
					case PLAYLIST_SMALL:
						path = helper.getGeneratedPlaylistImageUrl(key, OmniImageFormat.JPG, imageSizeSmall, imageSizeSmall);
						break;
					case IMAGE_LARGE:
						path = helper.getImageUrl(key, OmniImageFormat.JPG, imageSizeLarge, imageSizeLarge);
						break;
					case IMAGE_MEDIUM:
						path = helper.getImageUrl(key, OmniImageFormat.JPG, imageSizeMedium, imageSizeMedium);
						break;
					case IMAGE_SMALL:
						path = helper.getImageUrl(key, OmniImageFormat.JPG, imageSizeSmall, imageSizeSmall);
						break;
					case IMAGE_EXTRALARGE:
						path = helper.getImageUrl(key, OmniImageFormat.JPG, imageSizeExtraLarge, imageSizeExtraLarge);
						break;
					case IMAGE_EXTRASMALL:
						path = helper.getImageUrl(key, OmniImageFormat.JPG, imageSizeExtraSmall, imageSizeExtraSmall);
						break;
					case CHANNELICON_ASSET_MOBILE_MDPI:
						// Channel icons and backgrounds are PNG and sized by width only. The
						// height is passed as 0.
						path = helper.getImageUrl(key, OmniImageFormat.PNG, channelIconMobileMdpiSize, 0);
						break;
					case CHANNELICON_ASSET_MOBILE_HDPI:
						path = helper.getImageUrl(key, OmniImageFormat.PNG, channelIconMobileHdpiSize, 0);
						break;
					case CHANNELICON_ASSET_TABLET:
						path = helper.getImageUrl(key, OmniImageFormat.PNG, channelIconTabletSize, 0);
						break;
					case BACKGROUND_ASSET_MOBILE_MDPI:
						path = helper.getImageUrl(key, OmniImageFormat.PNG, backgroundMobileMdpiSize, 0);
						break;
					case BACKGROUND_ASSET_MOBILE_HDPI:
						path = helper.getImageUrl(key, OmniImageFormat.PNG, backgroundMobileHdpiSize, 0);
						break;
					case BACKGROUND_ASSET_TABLET:
						path = helper.getImageUrl(key, OmniImageFormat.PNG, backgroundTabletSize, 0);
						break;
					case MYCHANNEL_LARGE:
						// My-channel images are generated from the key with explicit width and
						// height. For example, MYCHANNEL_HDPI with defaults asks for 213 by 156.
						path = helper.getGeneratedCustomerChannelImageUrl(key, OmniImageFormat.PNG, myChannelLargeWidth, myChannelLargeHeight);
						break;
					case MYCHANNEL_HDPI:
						path = helper.getGeneratedCustomerChannelImageUrl(key, OmniImageFormat.PNG, myChannelHdpiWidth, myChannelHdpiHeight);
						break;
					case MYCHANNEL_MDPI:
						path = helper.getGeneratedCustomerChannelImageUrl(key, OmniImageFormat.PNG, myChannelMdpiWidth, myChannelMdpiHeight);
						break;
					case MYCHANNEL_LDPI:
						path = helper.getGeneratedCustomerChannelImageUrl(key, OmniImageFormat.PNG, myChannelLdpiWidth, myChannelLdpiHeight);
						break;
					// Types with no image mapping, such as the audio types, give a null path, not
					// an exception. openStream throws in the same case.
					default:
						break;
					}
				} catch (OmniSSLException e) {
					throw new SodaSSLValidationRuntimeException(e);
				} catch (OmniServerException e) {
					throw new SodaServerRuntimeException(e);
				} catch (OmniNetworkException e) {
					throw new SodaNetworkRuntimeException(e);
				} catch (OmniException e) {
					throw new SodaIORuntimeException(e);
				}
			} finally {
				// This runs on success, on a thrown exception and after an abort, so the list
				// never keeps a finished helper.
				synchronized (activeHelpers) {
					activeHelpers.remove(helper);
				}
			}

		} // connectivity

		return path;
	}

	@Override
	public String findPath(String memberGuid, String playlistGuid, String countryCode, String relationship, ResourceCache.ResourceType resourceType) {
		// The member playlist variant maps only PLAYLIST_LARGE and PLAYLIST_SMALL. Any other type
		// gives null.
		String path = null;
		if (NetworkConfigurator.getConnectivity()) {
			WarpQueryHelper helper = new WarpQueryHelper(clientConfig, userLanguage);

			synchronized (activeHelpers) {
				activeHelpers.add(helper);
			}

			try {
				try {
					switch (resourceType) {
					case PLAYLIST_LARGE:
						// Uses the same square JPG sizes as the key-based playlist lookup, for
						// example 348 by 348 for large.
						path = helper.getGeneratedMemberPlaylistImageUrl(memberGuid, playlistGuid, countryCode, relationship, OmniImageFormat.JPG, imageSizeLarge, imageSizeLarge);
						break;
					case PLAYLIST_SMALL:
						path = helper.getGeneratedMemberPlaylistImageUrl(memberGuid, playlistGuid, countryCode, relationship, OmniImageFormat.JPG, imageSizeSmall, imageSizeSmall);
						break;
					default:
						break;
					}
				} catch (OmniSSLException e) {
					throw new SodaSSLValidationRuntimeException(e);
				} catch (OmniServerException e) {
					throw new SodaServerRuntimeException(e);
				} catch (OmniNetworkException e) {
					throw new SodaNetworkRuntimeException(e);
				} catch (OmniException e) {
					throw new SodaIORuntimeException(e);
				}
			} finally {
				synchronized (activeHelpers) {
					activeHelpers.remove(helper);
				}
			}

		} // connectivity

		return path;
	}

	@Override
	public void close() {
		// Aborts every helper registered at this moment. The lock is held while aborting, so no
		// lookup can add or remove a helper until the loop ends. Lookups that start afterwards run
		// normally; close() does not block later calls.
		synchronized (activeHelpers) {
			for (Iterator it = activeHelpers.iterator(); it.hasNext();) {
				WarpQueryHelper helper = (WarpQueryHelper) it.next();
				helper.abort();
			}
		}
	}

	@Override
	public InputStream openStream(String key, ResourceCache.ResourceType resourceType) {
		InputStream result = null;
		if (NetworkConfigurator.getConnectivity()) {
			// This helper gets a null language, while the other three lookups pass userLanguage.
			WarpQueryHelper helper = new WarpQueryHelper(clientConfig, null);

			synchronized (activeHelpers) {
				activeHelpers.add(helper);
			}

			try {
				try {
					switch (resourceType) {
					case PLAYLIST_LARGE:
						// Playlist images are generated from the key, not fetched as stored
						// images. This mirrors the URL mapping in findPath.
						result = helper.generatePlaylistImage(key, OmniImageFormat.JPG, imageSizeLarge, imageSizeLarge);
						break;
					case PLAYLIST_SMALL:
						result = helper.generatePlaylistImage(key, OmniImageFormat.JPG, imageSizeSmall, imageSizeSmall);
						break;
					case IMAGE_LARGE:
						result = helper.getImageStream(key, OmniImageFormat.JPG, imageSizeLarge, imageSizeLarge);
						break;
					case IMAGE_MEDIUM:
						result = helper.getImageStream(key, OmniImageFormat.JPG, imageSizeMedium, imageSizeMedium);
						break;
					case IMAGE_SMALL:
						result = helper.getImageStream(key, OmniImageFormat.JPG, imageSizeSmall, imageSizeSmall);
						break;
					case IMAGE_EXTRALARGE:
						result = helper.getImageStream(key, OmniImageFormat.JPG, imageSizeExtraLarge, imageSizeExtraLarge);
						break;
					case IMAGE_EXTRASMALL:
						result = helper.getImageStream(key, OmniImageFormat.JPG, imageSizeExtraSmall, imageSizeExtraSmall);
						break;
					case CHANNELICON_ASSET_MOBILE_MDPI:
						result = helper.getImageStream(key, OmniImageFormat.PNG, channelIconMobileMdpiSize, 0);
						break;
					case CHANNELICON_ASSET_MOBILE_HDPI:
						result = helper.getImageStream(key, OmniImageFormat.PNG, channelIconMobileHdpiSize, 0);
						break;
					case CHANNELICON_ASSET_TABLET:
						result = helper.getImageStream(key, OmniImageFormat.PNG, channelIconTabletSize, 0);
						break;
					case BACKGROUND_ASSET_MOBILE_MDPI:
						result = helper.getImageStream(key, OmniImageFormat.PNG, backgroundMobileMdpiSize, 0);
						break;
					case BACKGROUND_ASSET_MOBILE_HDPI:
						result = helper.getImageStream(key, OmniImageFormat.PNG, backgroundMobileHdpiSize, 0);
						break;
					case BACKGROUND_ASSET_TABLET:
						result = helper.getImageStream(key, OmniImageFormat.PNG, backgroundTabletSize, 0);
						break;
					case MYCHANNEL_LARGE:
						result = helper.generateCustomerChannelImage(key, OmniImageFormat.PNG, myChannelLargeWidth, myChannelLargeHeight);
						break;
					case MYCHANNEL_HDPI:
						result = helper.generateCustomerChannelImage(key, OmniImageFormat.PNG, myChannelHdpiWidth, myChannelHdpiHeight);
						break;
					case MYCHANNEL_MDPI:
						result = helper.generateCustomerChannelImage(key, OmniImageFormat.PNG, myChannelMdpiWidth, myChannelMdpiHeight);
						break;
					case MYCHANNEL_LDPI:
						result = helper.generateCustomerChannelImage(key, OmniImageFormat.PNG, myChannelLdpiWidth, myChannelLdpiHeight);
						break;
					case AUDIO_CONTENT:
						// Full audio content is always requested at the LOW_Q content kind.
						result = helper.getAudioContentStream(key, WarpQueryHelper.ContentKind.LOW_Q);
						break;
					case AUDIO_PREVIEW:
						// The flag passed is true exactly when NpConfigurator reports no
						// subscription.
						result = helper.getAudioPreviewStream(key, NpConfigurator.getSubscription() == null);
						break;
					case AUDIO_LICENSE_PREMIUM:
						// Premium licenses map to the STANDARD license kind, and basic licenses
						// map to BASIC.
						result = helper.getAudioLicenseStream(key, OmniLicenseKind.STANDARD);
						break;
					case AUDIO_LICENSE_BASIC:
						result = helper.getAudioLicenseStream(key, OmniLicenseKind.BASIC);
						break;
					case CHANNEL_ASSET:
						// Channel assets are fetched by key alone, with no format or size.
						result = helper.getAssetStream(key);
						break;
					default:
						// Unmapped types throw here. In findPath they give null.
						throw new SodaResourceNotFoundRuntimeException();
					}
				} catch (OmniSSLException e) {
					throw new SodaSSLValidationRuntimeException(e);
				} catch (OmniServerException e) {
					throw new SodaServerRuntimeException(e);
				} catch (OmniNetworkException e) {
					throw new SodaNetworkRuntimeException(e);
				} catch (OmniException e) {
					throw new SodaIORuntimeException(e);
				}
			} finally {
				synchronized (activeHelpers) {
					activeHelpers.remove(helper);
				}
			}

		} // connectivity

		// A null result here means the device was offline or the helper itself returned null. The
		// helper is unregistered before the stream is returned, so a later close() no longer
		// reaches it. The caller owns the returned stream.
		return result;
	}

	@Override
	public InputStream openStream(String memberGuid, String playlistGuid, String countryCode, String relationship, ResourceCache.ResourceType resourceType) {
		InputStream result = null;
		if (NetworkConfigurator.getConnectivity()) {
			// This member variant passes userLanguage, unlike the key-based openStream.
			WarpQueryHelper helper = new WarpQueryHelper(clientConfig, userLanguage);

			synchronized (activeHelpers) {
				activeHelpers.add(helper);
			}

			try {
				try {
					switch (resourceType) {
					case PLAYLIST_LARGE:
						// Maps the same two playlist sizes as the member findPath. Every other
						// type throws below instead of giving null.
						result = helper.generateMemberPlaylistImage(memberGuid, playlistGuid, countryCode, relationship, OmniImageFormat.JPG, imageSizeLarge, imageSizeLarge);
						break;
					case PLAYLIST_SMALL:
						result = helper.generateMemberPlaylistImage(memberGuid, playlistGuid, countryCode, relationship, OmniImageFormat.JPG, imageSizeSmall, imageSizeSmall);
						break;
					default:
						throw new SodaResourceNotFoundRuntimeException();
					}
				} catch (OmniSSLException e) {
					throw new SodaSSLValidationRuntimeException(e);
				} catch (OmniServerException e) {
					throw new SodaServerRuntimeException(e);
				} catch (OmniNetworkException e) {
					throw new SodaNetworkRuntimeException(e);
				} catch (OmniException e) {
					throw new SodaIORuntimeException(e);
				}
			} finally {
				synchronized (activeHelpers) {
					activeHelpers.remove(helper);
				}
			}

		} // connectivity

		return result;
	}


	// Destruction
	//

	@Override
	public void finalize() throws Throwable {
		// Removes the listener registered in the constructor. This runs only if the object is
		// finalized.
		OmnifoneConfigurator.removeListener(configUpdateListener);
		super.finalize();
	}

}
