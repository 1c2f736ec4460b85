/*
 * Produces a lowercase hex MD5 digest of the phone number, placed between the API key and fixed
 * query-style text.
 */
package evrinia.jytec.com.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import evrinia.jytec.com.supplierjing.BaseApplication;

public class MD5 {
    public static String EncoderByMd5(String phoneNo) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        //确定计算方法
        MessageDigest md5 = MessageDigest.getInstance("MD5");

        // getBytes with no charset uses the platform default encoding, so non-ASCII input may hash
        // differently across devices.
        md5.update((BaseApplication.APIKEY + "=YOUR_APP_ID&strPhoneNo="+phoneNo+"&YOUR_SECRET_KEY").getBytes());
        BigInteger bi = new BigInteger(1, md5.digest());
        // Signum 1 keeps the value non-negative; %032x zero-pads so digests with leading zero
        // bytes still give 32 characters.
        return String.format("%032x", bi);
    }
}
