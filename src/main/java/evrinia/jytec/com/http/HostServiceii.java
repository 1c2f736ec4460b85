/*
 * Builds the ParamManager of each backend SOAP call: the method name plus its named arguments,
 * kept in the order given. Every public builder passes literal parameter names and the caller's
 * values through the shared helper method. addSoapHeader is separate: it puts a header carrying
 * the api key on an envelope. Two builders take the method name as an argument, so one argument
 * shape serves several backend methods. The builders only build requests; sending them and reading
 * replies happen elsewhere.
 */
package evrinia.jytec.com.http;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import evrinia.jytec.com.http.RequestTemplate.ParamManager;
import evrinia.jytec.com.supplierjing.BaseApplication;

/**
 * The backend's SOAP methods: each call builds the ParamManager of one method with its arguments
 * as named parameters.
 */
public class HostServiceii {
    /**
     * Element name of the header and of the key property inside it.
     */
    private static final String HEADER_NAME = "ApiSoapHeader";
    private static final String HEADER_KEY = "strApiKey";

    /** Puts the request header, which carries the api key, on the envelope. */
    public static void addSoapHeader(SoapSerializationEnvelope envelope) {
        // The header's namespace comes from getNameSpace of a ParamManager built with an empty
        // method name, so it has the same source as the ParamManagers built below.
        SoapObject header = new SoapObject(new ParamManager("").getNameSpace(), HEADER_NAME);
        header.addProperty(HEADER_KEY, BaseApplication.APIKEY);
        // Replaces headerOut with a one-element array, so any header set on this envelope earlier
        // is dropped.
        envelope.headerOut = new SoapObject[]{header};
    }

    /**
     * Arguments alternate as name then value, each name a String. method("m", "a", 1, "b", true)
     * puts a=1, then b=true. An odd count throws ArrayIndexOutOfBoundsException when it reads i +
     * 1, and a name that is not a String throws ClassCastException. ints and booleans arrive boxed
     * as Integer and Boolean.
     */
    private static ParamManager method(String methodName, Object... namesAndValues) {
        ParamManager paramManager = new ParamManager(methodName);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            paramManager.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return paramManager;
    }

    /** Sends or matches a phone code; the SOAP method is the last argument. */
    public static ParamManager storeMaster_MatchPhoneCode(String strPhoneNo, String strCode, String methodName) {
        // Both numbers go under the same parameter names whichever method name is given.
        return method(methodName, "strPhoneNo", strPhoneNo, "strCode", strCode);
    }

    public static ParamManager customers_UserFaceUploadAndResult(String strContent) {
        return method("customers_UserFaceUploadAndResult", "strContent", strContent);
    }

    public static ParamManager customers_SignupByFinishMethod(String strPhoneNo, String strPassword, String strJsons) {
        return method("customers_SignupByFinishMethod", "strPhoneNo", strPhoneNo, "strPassword", strPassword, "strJsons", strJsons);
    }

    public static ParamManager appUpgrade_AppUpgradeCheckout(String strVersion) {
        return method("appUpgrade_AppUpgradeCheckout", "strVersion", strVersion);
    }

    public static ParamManager customers_GetCustomerMasterByOwnerIdent(String identOwner) {
        return method("customers_GetCustomerMasterByOwnerIdent", "identOwner", identOwner);
    }

    /**
     * pageIndex is passed through unchanged; this code does not say whether the first page is 0 or
     * 1.
     */
    public static ParamManager storeTradeMaster_GetStoreTradeListByPendingStatus(String identStore, boolean isPending, int pageIndex) {
        return method("storeTradeMaster_GetStoreTradeListByPendingStatus", "identStore", identStore, "isPending", isPending, "pageIndex", pageIndex);
    }

    public static ParamManager storeTradeMaster_GetStoreTradeMaster(String identTrade, String identOwner) {
        return method("storeTradeMaster_GetStoreTradeMaster", "identTrade", identTrade, "identOwner", identOwner);
    }

    /** Processes, ships or answers a refund of an order; the SOAP method is the last argument. */
    public static ParamManager storeTradeMaster_PushToStoreTrade(String identOwner, String identTrade, int intType, String strJsons, String methodName) {
        // intType is sent as a boxed Integer next to the JSON text. The method name decides which
        // backend operation receives these four parameters.
        return method(methodName, "identOwner", identOwner, "identTrade", identTrade, "intType", intType, "strJsons", strJsons);
    }

    public static ParamManager storeGoodsMaster_GetGoodsListByStore(String identStore, String identClasses, String strSearch, int pageIndex) {
        // strSearch and identClasses are passed as given, null included; how an empty filter is
        // read is left to the backend.
        return method("storeGoodsMaster_GetGoodsListByStore", "identStore", identStore, "identClasses", identClasses, "strSearch", strSearch, "pageIndex", pageIndex);
    }

    public static ParamManager storeGoodsMaster_GetGoodsListByStoreOffSales(String identStore, String identClasses, int pageIndex) {
        // Same as the on-sale list but with no search text.
        return method("storeGoodsMaster_GetGoodsListByStoreOffSales", "identStore", identStore, "identClasses", identClasses, "pageIndex", pageIndex);
    }

    public static ParamManager storeGoodsMaster_SetGoodsSalesStatusByIdent(String identGoods, String identOwner, boolean isOnSales) {
        // isOnSales is the new status to set, sent as a boxed Boolean.
        return method("storeGoodsMaster_SetGoodsSalesStatusByIdent", "identGoods", identGoods, "identOwner", identOwner, "isOnSales", isOnSales);
    }

    public static ParamManager storeGoodsMaster_GetStoreGoodsMaster(String identGoods, String identOwner) {
        return method("storeGoodsMaster_GetStoreGoodsMaster", "identGoods", identGoods, "identOwner", identOwner);
    }

    public static ParamManager storeGoodsMaster_PushToGoodsMaster(String identKind, String identStore, String identGoods, String strJsons) {
        // Carries the goods data as JSON text in strJsons, together with the kind, store and goods
        // idents.
        return method("storeGoodsMaster_PushToGoodsMaster", "identKind", identKind, "identStore", identStore, "identGoods", identGoods, "strJsons", strJsons);
    }

    public static ParamManager storeGoodsMaster_StoreGoodsPhotoUploadAndAddnew(String identGoods, String strContent) {
        // strContent carries the picture data as text.
        return method("storeGoodsMaster_StoreGoodsPhotoUploadAndAddnew", "identGoods", identGoods, "strContent", strContent);
    }

    public static ParamManager storeGoodsMaster_StoreGoodsPhotoRemove(String identPhoto) {
        return method("storeGoodsMaster_StoreGoodsPhotoRemove", "identPhoto", identPhoto);
    }

    public static ParamManager storeGoodsMaster_StoreGoodsPhotoCover(String identPhoto, String identGoods) {
        return method("storeGoodsMaster_StoreGoodsPhotoCover", "identPhoto", identPhoto, "identGoods", identGoods);
    }

    public static ParamManager storeGoodsMaster_GetStoreSpecsListByFactor(String identStore, String identGoods) {
        return method("storeGoodsMaster_GetStoreSpecsListByFactor", "identStore", identStore, "identGoods", identGoods);
    }

    public static ParamManager storeGoodsMaster_PushToGoodsSpecsByStoreOwner(String identStore, String identGoods, String strJsons) {
        // Specs are sent as JSON text for one goods item of one store.
        return method("storeGoodsMaster_PushToGoodsSpecsByStoreOwner", "identStore", identStore, "identGoods", identGoods, "strJsons", strJsons);
    }

    public static ParamManager storeGoodsMaster_RemoveGoodsSpecsByIdent(String identSpecs, String identStore, String identGoods) {
        return method("storeGoodsMaster_RemoveGoodsSpecsByIdent", "identSpecs", identSpecs, "identStore", identStore, "identGoods", identGoods);
    }

    public static ParamManager storeGoodsDtl_GetGoodsAttrOptBuilder(String identStore, String identGoods) {
        return method("storeGoodsDtl_GetGoodsAttrOptBuilder", "identStore", identStore, "identGoods", identGoods);
    }

    public static ParamManager storeGoodsDtl_SaveGoodsAttrOptDetails(String identStore, String identGoods, String strJsons) {
        // strJsons carries the edited attribute options.
        return method("storeGoodsDtl_SaveGoodsAttrOptDetails", "identStore", identStore, "identGoods", identGoods, "strJsons", strJsons);
    }

    public static ParamManager storeKindMaster_GetGoodsClassesListByBuilder(String identKind, String identCategory, String identClasses, String strSearch) {
        return method("storeKindMaster_GetGoodsClassesListByBuilder", "identKind", identKind, "identCategory", identCategory, "identClasses", identClasses, "strSearch", strSearch);
    }

    public static ParamManager storeKindMaster_GetAppClassesListByKind(String identKind, String identClasses) {
        return method("storeKindMaster_GetAppClassesListByKind", "identKind", identKind, "identClasses", identClasses);
    }

    public static ParamManager storeTradeMaster_GetStoreSettleStatistical(String identStore) {
        return method("storeTradeMaster_GetStoreSettleStatistical", "identStore", identStore);
    }

    public static ParamManager storeTradeMaster_GetStoreSettlementList(String identStore, int intYear, int intMonth, int pageIndex) {
        // The year and month are sent as separate ints together with the page number.
        return method("storeTradeMaster_GetStoreSettlementList", "identStore", identStore, "intYear", intYear, "intMonth", intMonth, "pageIndex", pageIndex);
    }

    public static ParamManager storeTradeMaster_GetMajorSettlementList(String identStore, String strSearch, int intYear, int intMonth, int pageIndex) {
        // Same as the store settlement list, with search text added.
        return method("storeTradeMaster_GetMajorSettlementList", "identStore", identStore, "strSearch", strSearch, "intYear", intYear, "intMonth", intMonth, "pageIndex", pageIndex);
    }

    public static ParamManager storeBillMaster_GetStoreBillDrawcashList(String identOwner, int pageIndex) {
        return method("storeBillMaster_GetStoreBillDrawcashList", "identOwner", identOwner, "pageIndex", pageIndex);
    }

    public static ParamManager storeBillMaster_StoreBillDrawcashBySentPhoneCode(String identOwner) {
        return method("storeBillMaster_StoreBillDrawcashBySentPhoneCode", "identOwner", identOwner);
    }

    public static ParamManager storeBillMaster_PushToStoreBillDrawcashEx(String identOwner, String strCode, String strJsons) {
        // strCode is the phone code sent by the previous builder, and strJsons carries the
        // withdrawal details.
        return method("storeBillMaster_PushToStoreBillDrawcashEx", "identOwner", identOwner, "strCode", strCode, "strJsons", strJsons);
    }
}
