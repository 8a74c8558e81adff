/*
 * Maps each 16-bit TLV type code to an enum constant that carries the TLV implementation class, a
 * fixed length and a maximum length. A static map built from values() lets getTag(int) look a code
 * up directly, and getTag(byte[], int) reads that code from the first two bytes of a header;
 * TLVParser.scan uses this to group records by Tag. Later, newInstance builds an empty TLV of the
 * right class by reflection, and TLVParser fills it through setVersion and pack. Checked
 * reflection failures are wrapped in NativeClientException and rethrown without a throws clause
 * through sneakyThrow.
 */
package com.draratro.snei.np.nativeclient.tlv;

import com.draratro.snei.np.nativeclient.NativeClientException;
import com.draratro.snei.np.nativeclient.util.BinaryUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * TLV Tag
 * 
 */
public enum Tag
{
    // FUNCTION TAG: Deverlop funciton
    LIST(                                 0x0001, ListTLV.class,      -1, -1),
    /**
     * TLVParser.scan gives RANGE special treatment: it ignores the header's length field and takes
     * every byte after the header as the value, so a RANGE record ends the scan.
     */
    RANGE(                                0x0002, RangeTLV.class,     -1, -1),
    CONTENT_INFO_TLV(                     0x002A, ContentInfoTLV.class, -1, -1),

    // SYSTEM TAG: System funciton
    CATEGORY_NAME_TLV(                    0x1006, StringTLV.class,       -1, 256+1),
    /**
     * String tags pass -1 as the fixed length and write their bound as a count plus one, so
     * PRODUCT_NAME_TLV reports getMaxLength() = 500+1 = 501.
     */
    PRODUCT_NAME_TLV(                     0x1007, StringTLV.class,       -1, 500+1),
    PRODUCT_ID_TLV(                       0x1038, StringTLV.class,       -1, 48+1),
    RESOLUTION_TLV(                       0x103C, StringTLV.class,      -1,  64+1),
    CATEGORY_DESCRIPTION_TLV(             0x100B, StringTLV.class,      -1, 1024 +1),
    PRODUCT_SHORT_DESCRIPTION_TLV(        0x100C, StringTLV.class,      -1, 1024 +1),
    PRODUCT_LONG_DESCRIPTION_TLV(         0x100D, StringTLV.class,      -1, 4000 +1),
    SP_NAME_TLV(                          0x1004, StringTLV.class,       -1, 256+1),
    SKU_NAME_TLV(                         0x1008, StringTLV.class,      -1, 180+1),

    ENTITLEMENT_NAME(                     0x1079, StringTLV.class,      -1, 260+1),

    AUDIO_LANGUAGE_TLV(                   0x103D, AudioLanguageTLV.class,     -1, 6+1),
    /**
     * Unlike the other string tags, this one has a fixed length of 3 and no maximum (-1).
     */
    SUBTITLE_LANGUAGE_TLV(                0x103E, StringTLV.class,     3, -1), //NOT VTLV
    CONTENT_RATING_DESCRIPTOR_TLV(        0x0017, ContentRatingDescriptorTLV.class,     -1, -1),
    CONTENT_RATING_INFO_TLV(              0x0018, ContentRatingInfoTLV.class,     -1, -1),
    CREDIT_CARD_INFO(                     0x0030, CreditCardInfo.class,     -1, -1),
    LOCAL_LIBRARY_PATH_1_TLV(             0x1009, StringTLV.class,       -1, 256+1),
    LOCAL_LIBRARY_PATH_2_TLV(             0x100A, StringTLV.class,       -1, 256+1),
    CONTENT_RATING_DESCRIPTION(           0x100E, StringTLV.class,       -1, 60+1),
    PREVIEW_URL_TLV(                      0x1011, StringTLV.class,       -1, 256+1),
    IMAGE_URL_TLV(                        0x1010, StringTLV.class,       -1, 256+1),
    CONTENT_LINK_URL_TLV(                 0x1012, StringTLV.class,       -1, 256+1),
    PAYMENT_URL_TLV(                      0x1013, StringTLV.class,       -1, 256+1),
    TITLE_NAME(                           0x1005, StringTLV.class,      -1, 500+1),
    CONTENT_URL_TLV(                      0x1014, StringTLV.class,      -1, 256+1),
    DRM_CONTENT_TYPE(                     0x002B, DrmContentInfoTLV.class,     -1, -1),
    GENRE_TLV(                            0x1023, StringTLV.class,      -1, 32+1),
    CAST_TLV(                             0x0024, CastTLV.class,      -1, 256+1),
    CREW_TLV(                             0x0025, CrewTLV.class,     -1, -1),
    CREW_NAME_TLV(                        0x103F, StringTLV.class,     -1, -1), 
    CREW_ALIAS_TLV(                       0x1040, StringTLV.class,     -1, -1),
    CREW_DETAIL_TLV(                      0x1041, StringTLV.class,     -1, -1),
    CAST_NAME_TLV(                        0x1042, StringTLV.class,     -1, 256+1),
    CAST_ROLE_TLV(                        0x1043, StringTLV.class,     -1, -1),
    COPY_RIGHT_NOTICE_TLV(                0x1045, StringTLV.class,      -1, 500+1),
    TV_NETWORK_TLV(                       0x1046, StringTLV.class,      -1, 256+1),
    TV_SERIES_NAME_TLV(                   0x1047, StringTLV.class,      -1, 500+1),
    TV_SEASON_NAME_TLV(                   0x105A, StringTLV.class,      -1, 256+1),
    ORIGINAL_AIR_DATE_TLV(                0x004A, OriginalAirDateTLV.class,     -1, -1),
    GAME_SKU_INFO_TLV(                    0x001D, GameSkuInfoTLV.class,     -1, -1),
    GAME_SKU_THIN_INFO_TLV(               0x001C, GameSkuThinInfoTLV.class,     -1, -1),
    VIDEO_SKU_THIN_INFO_TLV(              0x001E, VideoSkuThinInfoTLV.class,     -1, -1),
    VIDEO_SKU_INFO_TLV(                   0x001F, VideoSkuInfoTLV.class,     -1, -1),
    GAME_SKU_DETAILED_INFO_TLV(           0x004C, GameSkuDetailedInfoTLV.class,    -1, -1),

    PRODUCTION_COMPANY_TLV(               0x1044, StringTLV.class,      -1, 256+1),
    VIDEO_SKU_DETAILED_INFO_TLV(          0x004D, VideoSkuDetailedInfoTLV.class,    -1, -1),
    SKU_DETAILED_INFO_TLV(                0x004E, SkuDetailedInfoTLV.class,    -1, -1),

    /**
     * A positive third argument is the fixed length: WALLET_INFO_TLV reports getLength() = 12 and
     * getMaxLength() = -1.
     */
    WALLET_INFO_TLV(                      0x002C, WalletInfoTLV.class,              12, -1),
    /**
     * Code 0x802D sets the top bit of the 16-bit field; it is stored as the positive int 32813,
     * and getCode masks with 0xffff, which leaves it unchanged.
     */
    WALLET_BALANCE_AFTER_TRANSACTION_TLV(       0x802D, UInt32TLV.class,            4, -1),
    TOPUP_AMOUNT_TLV(                     0x5015, UInt32TLV.class,            4, -1), //NOT VTLV
    CURRENCY_INFO_TLV(                    0x0016, CurrencyInfoTLV.class,     -1, -1),
    CATEGORY_INFO_TLV(                    0x001B, CategoryInfoTLV.class,     -1, -1),
    CATEGORY_THIN_INFO_TLV(               0x001A, CategoryThinInfoTLV.class,     -1, -1),
    PRODUCT_INFO_TLV(                     0x0029, ProductInfoTLV.class,     -1, -1),
    PRODUCT_THIN_INFO_TLV(                0x0028, ProductThinInfoTLV.class,     -1, -1),

    VOUCHER_TYPE_TLV(                     0x5031, UInt32TLV.class,            4, -1),
    MONEY_VOUCHER_INFO_TLV(               0x0032, MoneyVoucherInfoTLV.class,            8, -1),
    PRODUCT_VOUCHER_INFO_TLV(             0x0033, ProductVoucherInfoTLV.class,     -1, -1),
    EDY_TOPUP_INFO_TLV(                   0x0034, EdyTopupInfoTLV.class,     -1, -1),
    PROVINCE_CODE_TLV(                    0x1036, StringTLV.class,      -1, 256+1),

    PROVINCE_INFO_TLV(                    0x0037, ProvinceInfoTLV.class,     -1, -1),
    CITY_CODE_TLV(                        0x103A, StringTLV.class,      -1, 256+1),

    CITY_INFO_TLV(                        0x003B, CityInfoTLV.class,               -1, 325+1),

    SKU_INFO_TLV(                         0x0020, SkuInfoTLV.class,     -1, -1),
    GAME_PRODUCT_THIN_INFO_TLV(           0x0021, GameProductThinInfoTLV.class,     -1, -1),
    GAME_PRODUCT_INFO_TLV(                0x0022, GameProductInfoTLV.class,     -1, -1),
    VIDEO_PRODUCT_INFO_TLV(               0x0027, VideoProductInfoTLV.class,     -1, -1),
    VIDEO_PRODUCT_THIN_INFO_TLV(          0x0026, VideoProductThinInfoTLV.class,     -1, -1),
    PURCHASE_ITEM_INFO_TLV(               0x002E, PurchaseItemInfoTLV.class,     -1, -1),
    TRANSACTION_INFO_TLV(                 0x002F, TransactionInfoTLV.class,     -1, -1),
    TRANSACTION_ID_TLV(                   0x9003, ULong64TLV.class,     -1, -1),

    PAYMENT_METHOD(                       0x0039, PaymentMethodTLV.class,     -1, -1),
    PAYMENT_METHOD_NAME(                  0x100F, StringTLV.class,      -1, 256+1),
    TV_INFO_TLV(                          0x004B, TvInfoTLV.class,     -1, -1),

    STREET_ADDRESS1(                      0x104F, StringTLV.class,     -1, -1),
    STREET_ADDRESS2(                      0x1050, StringTLV.class,     -1, -1),
    STREET_ADDRESS3(                      0x1051, StringTLV.class,     -1, -1),
    CITY(                                 0x1052, StringTLV.class,     -1, -1),
    PROVINCE(                             0x1053, StringTLV.class,     -1, -1),
    POSTAL_CODE(                          0x1054, StringTLV.class,     -1, -1),
    LCID_TLV(                             0x1055, StringTLV.class,     -1, -1), //Locale ID
    VIDEO_DRM_CONTENT_SUB_INFO_TLV(       0x0056, VideoDrmContentSubInfoTLV.class,      -1, -1),
    SUB_ACCOUNT_TLV(                      0x5057, UInt32TLV.class,            4, -1), //NOT VTLV
    SPENDING_LIMIT_TLV(                   0x0058, SpendingLimitTLV.class,            8, -1), //NOT VTLV
    FILE_ID_TLV(                          0x1059, StringTLV.class,      -1, 64+1),

    COUNTRY_INFO_TLV(                     0x005B, CountryInfoTLV.class,     -1, -1),
    LANGUAGE_CODE_TLV(                    0x105C, StringTLV.class,      -1, 5+1),

    SIGNIN_ID_TLV(                        0x105D, StringTLV.class,      -1, 64+1),

    ACCOUNT_INFO_TLV(                     0x005E, AccountInfoTLV.class,     -1, -1),
    FLOW_CONTROL_INFO_TLV(                0x005F, FlowControlInfoTLV.class,     -1, -1),

    SECURITY_QUESTION_TEXT_TLV(           0x1060, StringTLV.class,     -1, 1024+1),
    SECURITY_QUESTION_TLV(                0x0061, SecurityQuestionTLV.class,     -1, -1),

    CARD_HOLDER_NAME_TLV(                 0x1062, StringTLV.class,     -1, 96+1),
    CREDIT_CARD_ADDITIONAL_INFO(          0x0063, CreditCardAdditionalInfo.class,     -1, -1),

    SUB_ACCOUNT_INFO_TLV(                 0x0064, SubAccountInfoTLV.class,     -1, -1),
    FIRST_NAME_TLV(                       0x1065, StringTLV.class,     -1, 128+1),

    LAST_NAME_TLV(                        0x1066, StringTLV.class,     -1, 128+1),
    NAME_INFO_TLV(                        0x0067, NameInfoTLV.class,     -1, -1),
    OPT_IN_TLV(                           0x0068, OptInTLV.class,     -1, -1),
    WALLET_OPTION_TLV(                    0x0069, WalletOptionTLV.class,     -1, -1),
    TRANSACTION_TYPE_TEXT_TLV(            0x106A, StringTLV.class,     -1, 256+1),

    TRANSACTION_THIN_INFO_TLV(            0x006B, TransactionThinInfoTLV.class,     -1, -1),
    SKU_DESCRIPTION_TLV(                  0x106C, StringTLV.class,     -1, -1),
    ORDER_ITEM_TLV(                       0x006D, OrderItemTLV.class,     -1, -1),
    ORDER_ITEM_VIDEO_SUB_INFO_TLV(        0x007C, OrderItemVideoSubInfoTLV.class,     -1, -1),
    LEDGER_DESCRIPTION_TLV(               0x106E, StringTLV.class,     -1, -1),
    LEDGER_ITEM_TLV(                      0x006F, LedgerItemTLV.class,     -1, -1),
    TRANSACTION_DETAIL_INFO_TLV(          0x0070, TransactionDetailInfoTLV.class,     -1, -1),
    ACCOUNT_SERVICE_TLV(                  0x0071, AccountServiceTLV.class,     -1, -1),
    ACCOUNT_SERVICE_ENTITLEMENT_TLV(      0x0072, AccountServiceEntitlementTLV.class,     -1, -1),

    ACCOUNT_SUBSCRIPTION_TLV(             0x0073, AccountSubscriptionTLV.class,     -1, -1),
    CONSOLE_ACTIVATION_STATUS(            0x0074, ConsoleActivationStatusTLV.class,     -1, -1),
    VERIFICATION_RESULT_TLV(              0x0075, VerificationResultTLV.class,     -1, -1),

    ENCRYPED_PASSWORD_TLV(                0x1076, StringTLV.class,     -1, 128+1),
    LEGAL_DESCRIPTION_TLV(                0x1077, StringTLV.class,     -1, 4000+1),
    INPUT_ERROR_TLV(                      0x0078, InputErrorTLV.class,     -1, -1),
    VOUCHER_SKU_INFO_TLV(                 0x007A, VoucherSkuInfoTLV.class,     -1, -1),
    SUBSCRIPTION_SKU_INFO_TLV(            0x007B, SubscriptionSkuInfoTLV.class,     -1, -1),
    THOUSAND_SEPARATER_TLV(               0x107D, StringTLV.class,     -1, -1),
    DECIMAL_LETTER_TLV(                   0x107E, StringTLV.class,     -1, -1),


    VOUCHER_SKU_VIDEO_SUB_INFO_TLV(       0x007F, VoucherSkuVideoSubInfoTLV.class,     -1, -1),
    /**
     * The bound here is written in hex: 0x142 = 322, so getMaxLength() returns 322.
     */
    AD_INFO_TLV(                          0x0019, AdInfoTLV.class,         -1,        0x142),

    CURRENT_SKU_NAME_TLV(                 0x1082, StringTLV.class,     -1, 180+1),

    REWARD_INFO_TLV(                      0x0080, RewardInfoTLV.class,     -1, -1),
    REWARD_DISCOUNT_TLV(                  0x0083, RewardDiscountTLV.class,     -1, -1),

    PROMO_DESCRIPTION_TLV(                0x1084, StringTLV.class,     -1, 180+1),
    BONUS_DIGITALCOPY_TLV(                0x0086, BonusDigitalCopyInfoTLV.class,     -1, -1),
    VIDEO_SKU_ENTITLEMENT_INFO_TLV(       0x0085, VideoSkuEntitlementInfoTLV.class,     -1, -1),
    COMIC_INFO_TLV(                       0x0091, ComicsInfoTLV.class,     -1, -1),
    MAGAZINE_TLV(                         0x1092, StringTLV.class,     -1, 500+1),

    COMIC_SKU_THIN_INFO_TLV(              0x0087, ComicSkuThinInfoTLV.class,     -1, -1),
    COMIC_SKU_ENTITLEMENT_INFO_TLV(       0x0090, ComicSkuEntitlementInfoTLV.class,     -1, -1),
    COMIC_SKU_INFO_TLV(                   0x0089, ComicSkuInfoTLV.class,     -1, -1),
    COMIC_SKU_DETAILED_INFO_TLV(          0x008A, ComicSkuDetailedInfoTLV.class,     -1, -1),

    COMIC_PRODUCT_THIN_INFO_TLV(          0x008B, ComicProductThinInfoTLV.class,     -1, -1),
    COMIC_PRODUCT_INFO_TLV(               0x008C, ComicProductInfoTLV.class,     -1, -1),
    COMIC_DRM_CONTENT_SUB_INFO_TLV(       0x008D, ComicDrmContentSubInfoTLV.class,     -1, -1),

    ORDER_ITEM_COMIC_SUB_INFO_TLV(        0x008E, OrderItemComicSubInfoTLV.class,     -1, -1),
    VOUCHER_SKU_COMIC_SUB_INFO_TLV(       0x008F, VoucherSkuComicSubInfoTLV.class,     -1, -1),


    REQUIRED_FIELD_TLV(                   0x0093, RequiredFieldTLV.class,     -1, -1),

    RECOMMENDED_FIELD_DESC_TLV(           0x1094, StringTLV.class,     -1, 256+1),
    APPLICABLE_REWARD_INFO_TLV(           0x0095, ApplicableRewardInfoTLV.class,     -1, -1),
    PROMO_SKU_TLV(                        0x0096, PromoSkuTLV.class,     -1, -1),

    REWARD_DESCRIPTION_TLV(               0x1097, StringTLV.class,     -1, -1),
    GAME_DRM_CONTENT_SUB_INFO_TLV(        0x0098, GameDrmContentSubInfoTLV.class,     -1, -1),
    VOUCHER_SKU_GAME_SUB_INFO_TLV(        0x0099, VoucherSkuGameSubInfoTLV.class,     -1, -1),


    ACTIVATION_CODE_TLV(                  0x109A, StringTLV.class,     -1, 5+1),

    COUNTRY_NAME_TLV(                     0x009B, CountryNameTLV.class,     -1, 70+1),
    PIVOT_NAME_TLV(                       0x10A1, StringTLV.class,     -1, 512+1),
    PIVOT_TYPE_TLV(                       0x10A2, StringTLV.class,     -1, 512+1),
    PIVOT_INFO_TLV(                       0x00A3, PivotInfoTLV.class,     -1, -1),

    GAME_SKU_ENTITLEMENT_INFO_TLV(        0x009C, GameSkuEntitlementInfoTLV.class,     -1, -1),
    DRM_ASSET_INFO_TLV(                   0x009D, DrmAssetInfoTLV.class,     -1, -1),
    PACKAGE_HASH(                         0x109F, StringTLV.class,     -1, 32+1),
    SEARCH_SCORE_TLV(                     0x50A0, UInt32TLV.class, 4, -1),

    PAGE_MARKER_TLV(                      0x10A5, StringTLV.class, -1, -1),

    /**
     * NONE is the only constant without an implementation class. getTag(byte[], int) returns it
     * when the buffer is null, shorter than two bytes, or unreadable. Because it is in values(),
     * the map also holds 0xFFFF, so getTag(0xFFFF) returns NONE. The trailing ",;" is legal enum
     * syntax.
     */
    NONE(0xFFFF, null, -1, -1),;

    /**
     * Holds raw Integer code to Tag pairs. Java requires the enum constants to come first, and
     * this initializer runs after all of them are built and before the static block below, so the
     * map is already allocated when the block fills it.
     */
    private static Map map = new HashMap();

    static {
        // Runs once when the class loads, after every constant exists, so each code can be
        // registered before any getTag call.
        Tag[] tags = Tag.values();
        for (Tag t : tags) {
            // The key is getCode() boxed to Integer, which matches the Integer.valueOf lookup in
            // getTag(int). If two constants shared a code, the one declared later would overwrite
            // the earlier one.
            map.put((Object)t.getCode(), (Object)t);
        }
    }

    /**
     * These defaults are always replaced by the constructor. -1 is the value the constants use
     * when no fixed length or maximum applies.
     */
    private int code = 0;
    private int length = -1;
    private int maxLength = -1;

    /**
     * Must have a public constructor that takes a single Tag, because newInstance looks it up with
     * getConstructor(Tag.class).
     */
    private Class implClass = null;

    /**
     * Stores its arguments unchanged. The enum constructor is implicitly private, so the table
     * above is the only place constants are defined.
     */
    Tag(int code, Class impl, int length, int maxlength)
    {
        this.code = code;
        this.implClass = impl;
        this.length = length;
        this.maxLength = maxlength;
    }

    /**
     * return implementation class of TLV.
     * 
     * @return implementation of TLV class
     */
    private Class getImplClass()
    {
        // Within this enum, only newInstance calls this getter, to find the class to build.
        return this.implClass;
    }

    /**
     * return Tag as the TLV type corresponding to code.
     * 
     * @param code
     * @return corresponding to code
     */
    public static Tag getTag(int code)
    {
        // Boxes the int so that equals and hashCode match the keys stored by the static block. A
        // code with no constant gives null, not NONE.
        return (Tag)map.get(Integer.valueOf(code));
    }

    public static Tag getTag(byte[] buffer) {
        // Reads the type code from the start of the buffer, which is where TLVParser places the
        // 4-byte header (2-byte tag, then 2-byte length).
        return Tag.getTag(buffer, 0);
    }
    
    public static Tag getTag(byte[] buffer, int offset)
    {
        int code;
        // This check covers only a buffer with fewer than two bytes in total. It does not take
        // offset into account, so reads beyond the end at a nonzero offset are left to
        // BinaryUtil.getUInt16.
        if (buffer == null || buffer.length < 2) {
            return Tag.NONE;
        }
        
        try {
            // getUInt16 reads the two bytes at offset as an unsigned value, 0 to 65535. If it
            // fails with NativeClientException, the result is NONE.
            code = BinaryUtil.getUInt16(buffer, offset);
        }
        catch (NativeClientException e) {
            return Tag.NONE;
        }

        // A readable but unregistered code returns null here. TLVParser.scan then stores that
        // record in its HashMap under a null key.
        Tag tag = Tag.getTag(code);

        return tag;
    }

    /**
     * return code number
     * 
     * @return code
     */
    public int getCode()
    {
        // The mask keeps only the low 16 bits: 0x802D & 0xffff = 0x802D. This is also the value
        // used as the static map key.
        return this.code & 0xffff;
    }

    /**
     * return length.
     * 
     * @return length
     */
    public int getLength()
    {
        // Returns -1 for tags with no fixed length, such as all string tags; for example,
        // UInt32TLV-backed tags return 4.
        return this.length;
    }

    /**
     * 
     * @return max length
     */
    public int getMaxLength()
    {
        // Returns -1 when no bound was given; string tags return their count plus one.
        return this.maxLength;
    }

    /**
     * create TLV instance.
     * 
     * @return TLV instance
     * @throws NativeClientException
     */
    public TLV newInstance()
    {
        try {
            TLV tlv = null;
            try {
                // Finds the public constructor that takes a Tag and passes this constant to it, so
                // every TLV instance knows its own tag. TLVParser relies on that when it compares
                // getTag() with Tag.LIST.
                tlv = (TLV)getImplClass().getConstructor(new Class[] {Tag.class}).newInstance(new Object[] {this});
            }
            catch(InstantiationException e) {
                // Each checked reflection failure, including an exception thrown inside the
                // constructor (InvocationTargetException), is wrapped in NativeClientException so
                // that there is one exception type to rethrow below.
                throw new NativeClientException(e);
            }
            catch (IllegalAccessException e) {
                throw new NativeClientException(e);
            }
            catch (SecurityException e) {
                throw new NativeClientException(e);
            }
            catch (NoSuchMethodException e) {
                throw new NativeClientException(e);
            }
            catch (IllegalArgumentException e) {
                throw new NativeClientException(e);
            }
            catch (InvocationTargetException e) {
                throw new NativeClientException(e);
            }

            return tlv;
        }
        catch (NativeClientException e) {
            // The wrapped checked exception leaves this method without a throws clause. Callers
            // such as TLVParser.getOptionalInstances therefore see no declared exception, although
            // a NativeClientException can still reach them.
            throw sneakyThrow(e);
        }
    }

    /**
     * rethrow a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site, and the cast is erased at run time,
        // so the original checked exception is thrown as is. The RuntimeException return type lets
        // callers write "throw sneakyThrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
