/*
 * Holds one product/SKU offer for display and turns raw server values into ready-to-show text. The
 * constructor fixes the currency formatting rules; applyProductInfo must then run before
 * applySkuInfo, because the trial check strips productId from the SKU id. applySkuInfo fills the
 * price fields, formats the list price and computes the lowest valid discounted price through
 * formatPrice and findLowestPrice.
 */
package com.draratro.snei.mu.phone.propositionchooser;

import com.draratro.snei.np.nativeclient.tlv.ApplicableRewardInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.CurrencyInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameProductInfoTLV;
import com.draratro.snei.np.nativeclient.tlv.GameSkuInfoTLV;

public class ProductDetails {
    
    // sku-info
    public String skuId = null;
    public String skuName = null;
    /**
     * Defaults to 1 until applySkuInfo copies the server value.
     */
    public long skuType = 1;
    public long price = 0;

    public boolean trialSku = false;

    // currency-info
    public String symbol;   // Currency Symbol
    public boolean symbolPrefix = true; // true = prefix, false = suffix
    public boolean symbolSpaced = true; // true = put a space between symbol and amount
    /**
     * Number of digits after the decimal separator; prices are stored as integers in the smallest
     * currency unit.
     */
    public int decimalPosition = 0;
    public long discountedPrice = 0;

    public String decimalSeparator;    // Decimal Separator
    public String thousandSeparator;   // Separator for Thousands;

    // product-info
    public String productId;
    public String productName;
    public String shortDescription;
    public String longDescription;
    public String imageUrl;
    public String spName;
    public String legalDescription;
    public String priceText;
    public String discountedPriceText;

    /**
     * A symbol position of 0 means the symbol goes before the amount, and a value of 1 for
     * symbol-with-space puts a space between them; any other values mean suffix and no space.
     */
    public ProductDetails(CurrencyInfoTLV tlvCurrency) {
        this.symbol = tlvCurrency.getSymbol();
        this.symbolPrefix = tlvCurrency.getSymbolPosition() == 0;
        this.symbolSpaced = tlvCurrency.getSymbolWithSpace() == 1;
        this.decimalPosition = tlvCurrency.getDecimalPosition();

        this.decimalSeparator = tlvCurrency.getDecimalLetterTLV().getValue();
        this.thousandSeparator = tlvCurrency.getThousandSeparaterTLV().getValue();
    }

    /**
     * Removes "productId-" from the SKU id and tests the second remaining character, e.g.
     * productId "P1", skuId "P1-1T3" gives "1T3", whose charAt(1) is 'T', so true; the stripped id
     * needs at least two characters.
     */
    private boolean isTrial() {
        String sku = skuId.replace(productId + "-", "");
        return (sku.charAt(1) == 'T'); // second character of SKU ID is T if it's a trial
    }

    /**
     * Worked example: price 123456, decimalPosition 2, prefix "$" with space, separators "," and
     * ".": divisor 100 gives 1234, which is above 1000 and becomes "1,234"; the remainder 56
     * becomes ".56", so the result is "$ 1,234.56".
     */
    public String formatPrice(long priceInLowestUnit) {
        String priceText = "";
        if (this.symbolPrefix) {
            priceText += this.symbol;
            if (this.symbolSpaced) {
                priceText += " ";
            }
        }
        // The divisor is 10 raised to decimalPosition, computed in int; for example, 2 gives 100.
        int divisor = 1;
        for (int i = 0; i < this.decimalPosition; i++) {
            divisor *= 10;
        }
        long unscaledPrice = priceInLowestUnit / divisor; // finds value before decimal
        // Only whole parts greater than 1000 get a separator, and only one is inserted, before the
        // last three digits, padded with zeros so 2005 becomes "2,005".
        if (unscaledPrice > 1000) {
            if (this.thousandSeparator != null) {
                priceText += (unscaledPrice / 1000) + "" + this.thousandSeparator
                        + String.format("%03d", unscaledPrice % 1000);
            } else {
                priceText += unscaledPrice;
            }
        } else {
            priceText += unscaledPrice;
        }

        // The remainder is zero-padded to decimalPosition digits, so 5 with two decimals prints as
        // "05"; nothing is appended when there are no decimals or no separator.
        long fractionalPrice = priceInLowestUnit % divisor; // finds value after decimal
        if (this.decimalSeparator != null && this.decimalPosition != 0) {
            priceText += this.decimalSeparator
                    + String.format("%0" + this.decimalPosition + "d", fractionalPrice);
        }

        if (!this.symbolPrefix) {
            if (this.symbolSpaced) {
                priceText += " ";
            }
            priceText += this.symbol;
        }

        return priceText;
    }

    /**
     * Copies the product fields and strips every literal "<BR>" token from the three description
     * texts; the match is case-sensitive.
     */
    public void applyProductInfo(GameProductInfoTLV product) {
        this.productId = product.getProductId();

        this.productName = product.getProductName().getValue();

        this.shortDescription = product.getProductShortDescription().getValue();
        this.shortDescription = this.shortDescription.replaceAll("<BR>", "");

        this.longDescription = product.getProductLongDescription().getValue();
        this.longDescription = this.longDescription.replaceAll("<BR>", "");

        this.imageUrl = product.getImageUrlTLV().getValue();

        this.spName = product.getSpNameTLV().getValue();

        this.legalDescription = product.getLegalDescription().getValue();
        this.legalDescription = this.legalDescription.replaceAll("<BR>", "");
    }

    /**
     * Order matters: productId must already be set for isTrial, and both price texts rely on the
     * currency settings taken in the constructor.
     */
    public void applySkuInfo(GameSkuInfoTLV sku) {
        this.skuId = sku.getSkuId();

        this.skuName = sku.getSkuNameTLV().getValue();

        this.skuType = sku.getSkuType();

        this.price = sku.getPrice();

        this.trialSku = isTrial();

        this.priceText = formatPrice(this.price);

        this.discountedPrice = findLowestPrice(sku);

        this.discountedPriceText = formatPrice(this.discountedPrice);

    }

    /**
     * Starts from the list price and lowers it to any reward's discounted price when the reward
     * status is 1 and its expiry, compared against System.currentTimeMillis, has not passed; with
     * no valid rewards the list price is returned.
     */
    public long findLowestPrice(GameSkuInfoTLV sku) {
        long currentPriceLowest = sku.getPrice();
        if (sku.getApplicableRewardList() != null && sku.getApplicableRewardList().getCountOfElements() > 0) {

            for (int i = 0; i < sku.getApplicableRewardList().getCountOfElements(); i++) {
                ApplicableRewardInfoTLV discount = (ApplicableRewardInfoTLV) sku.getApplicableRewardList().getTlvList()
                        .get(i);

                discount.getExpirateDate();
                // Check if discount is still valid
                if (discount.getRewardStatus() == 1
                        && discount.getExpirateDate() >= System.currentTimeMillis()){
                    long possibleNewLowest = discount.getPriceAfterDiscount();
                    if (possibleNewLowest < currentPriceLowest)
                        currentPriceLowest = possibleNewLowest;
                }
                    
            }
        }
        return currentPriceLowest;
    }
}
