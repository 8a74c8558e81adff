/*
 * Builds an image generation request for the image generation service. It picks the response
 * format through the Accept header, adds width and height as query parameters, and numbers source
 * image guids as imageGuid1, imageGuid2 and so on. It can also append a template name to the path.
 * Set the format before the size, because the size setters read the format current at call time.
 */
package com.draratro.snei.mu.middleware.soda.impl.jwarp;

import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponent;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.OmniWarpUrl.UrlComponentType;
import com.draratro.snei.mu.middleware.soda.impl.jwarp.exception.OmniException;

public class OmniGenerateImageRequest extends OmniRequest {
    /**
     * Defaults to JPG in the constructor, though no Accept header is added until setImageFormat is
     * called.
     */
    private OmniImageFormat mFormat; 
    /**
     * Next number for an imageGuid parameter; starts at 1 and keeps counting across setImages
     * calls.
     */
    private int mImageNum;

    public OmniGenerateImageRequest(OmniClientConfig config) {
        super(config.imageGenerationUrl, "generate/image", "");
        this.mFormat = OmniImageFormat.JPG;
        this.mImageNum = 1;
    }

    public void setImageFormat(OmniImageFormat format) throws OmniException {
        switch (format) {
            case JPG:
                this.headers.add("Accept", "image/jpg");
                break;
            case GIF:
                this.headers.add("Accept", "image/gif");
                break;
            case PNG:
                this.headers.add("Accept", "image/png");
                break;
            case ZIP:
                this.headers.add("Accept", "application/zip");
                break;
            default:
                throw new OmniException("unknown image format.");
        }
        this.mFormat = format;
    }

    public void setImageHeight(int height) throws OmniException {
        // Size is skipped for ZIP, and zero or negative heights add nothing. Heights over 1280
        // throw, so 1280 is accepted and 1281 is not.
        if (this.mFormat != OmniImageFormat.ZIP) {
            if (height > 0) {
                if (height > 1280){
                	throw new OmniException("height " + height + " is too large.");
                }
                this.url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "height", Integer.toString(height)));
            }
        }
    }

    public void setImageWidth(int width) throws OmniException {
        if (this.mFormat != OmniImageFormat.ZIP) {
            if (width > 0) {
            	if (width > 1280){
                	throw new OmniException("width " + width + " is too large.");
                }
                this.url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, "width", Integer.toString(width)));
            }
        }
    }

    /**
     * Only images with a non-null, non-empty guid use up a number, so for three images where the
     * middle one has no guid the parameters are imageGuid1 and imageGuid2.
     */
    public void setImages(OmniImageList images) {
        for (OmniImage image : (Iterable<OmniImage>) images) {
            if (image.imageGuid != null && image.imageGuid.length() > 0) {
                String param = "imageGuid" + this.mImageNum;
                this.mImageNum += 1;
                this.url.addParameterComponent(new UrlComponent(UrlComponentType.NORMAL, param, image.imageGuid));
            }
        }
    }

    @Override
    public void setLocale(String locale) {
        // intentionally does nothing for image generation
    }

    public void setTemplate(String template) {
        // The template name is appended as a path piece after generate/image.
        this.url.addPathAppendComponent(new UrlComponent(UrlComponentType.NORMAL, template, null));
    }
}
