/*
 * Request for a single image by GUID from the image URL. The chosen format sets the Accept header,
 * and the size becomes width/height query parameters. Format and size depend on each other: ZIP
 * suppresses the size parameters, so changing the format reapplies the stored size. validate then
 * checks the combination.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;

public class OmniImageRequest extends OmniRequest {
	private String imageGuid;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Defaults to JPG, and the constructor applies it so that a fresh request already carries an
	 * Accept header.
	 */
	private OmniImageFormat imageFormat = OmniImageFormat.JPG;

	public OmniImageRequest(OmniClientConfig config) {
		super(config.imageUrl, "images", "");
		
		// Also calls setImageSize(0, 0), which clears the NORMAL parameters and adds none.
		setImageFormat(imageFormat);
	}
	
	/**
	 * Map.put replaces any earlier Accept value, so only the last format chosen is sent. A null
	 * format fails at the switch.
	 */
	public void setImageFormat(OmniImageFormat imageFormat) {
		switch(imageFormat) {
		case JPG:
			headers.add("Accept", "image/jpg");
			break;
		case PNG:
			headers.add("Accept", "image/png");
			break;
		case ZIP:
			headers.add("Accept", "application/zip");
			break;
		case GIF:
			headers.add("Accept", "image/gif");
			break;
		default:
			throw new RuntimeException("unknown image format: " + imageFormat);
		}
		
		this.imageFormat = imageFormat;
		
		// Reapplies the stored size under the new format. For example, 300x200 set before
		// switching to ZIP drops the width and height parameters, and switching back to PNG
		// restores them.
		setImageSize(imageWidth,imageHeight);
	}
	
	public void setImageGuid(String imageGuid) {
		this.imageGuid = imageGuid;
		url.setObjectId(imageGuid);
	}
	
	public void setImageSize(int imageSize) {
		setImageSize(imageSize, imageSize);
	}
	
	public void setImageSize(int imageWidth, int imageHeight) {
		// Clearing every NORMAL parameter first means repeated calls replace the size instead of
		// piling up values.
		url.clearParameterTypeComponent(UrlComponentType.NORMAL);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		
		if( imageFormat != OmniImageFormat.ZIP ) {
			// A zero or negative dimension is stored but not sent. For example, 0x500 yields only
			// height=500.
			if( imageWidth > 0) {
				String val = Integer.toString(imageWidth);
				url.addParameterComponent(new UrlComponent(
							UrlComponentType.NORMAL, "width", val
				));
			}
			
			if( imageHeight > 0) {
				String val = Integer.toString(imageHeight);
				url.addParameterComponent(new UrlComponent(
							UrlComponentType.NORMAL, "height", val
				));
			}
		}
	}
	
	/**
	 * Requires a non-empty GUID. ZIP must have both dimensions at 0. Any other format allows up to
	 * 1280 on each side, so 1280x800 passes and 1281x800 fails.
	 */
	@Override
	public boolean validate() {
		return super.validate()
		&& imageGuid != null
		&& imageGuid.length() > 0 
		&& ( (imageFormat != OmniImageFormat.ZIP) || (imageWidth == 0) )
		&& ( (imageFormat != OmniImageFormat.ZIP) || (imageHeight == 0) )
		&& ( (imageFormat == OmniImageFormat.ZIP) || (imageWidth <= 1280) )
		&& ( (imageFormat == OmniImageFormat.ZIP) || (imageHeight <= 1280) );
	}
}
