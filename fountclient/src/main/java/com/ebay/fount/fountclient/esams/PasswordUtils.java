/*
 * Encrypts and decrypts short strings with AES in CBC mode, in the form "{{" + key-provider name +
 * "}}" + Base64 ciphertext. After its first dot, the provider name may carry the arguments
 * nugget.version.salt. getChannelName and getChannelVersion turn these into the channel and
 * version passed to FountEsamsClient.getSecretKey, and the salt is used to derive the IV. encrypt
 * builds this prefix and decrypt parses it by the same rules, so a value decrypts only with the
 * key for the same channel and version and the same salt. Text is converted to bytes as US-ASCII
 * in both directions.
 */
package com.ebay.fount.fountclient.esams;

import com.ebay.fount.fountclient.FountClientException;

import java.io.UnsupportedEncodingException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordUtils {

    public static final String DFLT_KEY_PROVIDER_NAME = "dflt";
    public static final String DSCKP_KEY_PROVIDER_NAME = "DscKP";
    public static final String FOUNT_KEY_PROVIDER_NAME = "Fount";
    /**
     * Delimiters around the provider name; isEncrypted accepts names of 1 to 50 characters between
     * them.
     */
    private static final String CRYPTOR_NAME_START = "{{";
    private static final String CRYPTOR_NAME_END = "}}";
    public static final int MAX_LENGTH_KEY_PROVIDER_NAME = 50;
    private static final String DFLT_ALGORITHM = "AES";
    private static final String DFLT_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Appended to the salt before the IV is cut, so even a one-character salt gives enough bytes.
     */
    private static final String PADDING_SUFFIX = "DscCryptorPaddingSuffix";
    /**
     * Channel used when there are no arguments, or when they do not split into exactly three
     * dot-separated fields.
     */
    static final String DEFAULT_TEST_CHANNEL = "site.fount.default.secretkey";
    /**
     * Version requested when the arguments do not give one.
     */
    static final int DEFAULT_VERSION = -1;

    private static final Logger LOGGER = LoggerFactory.getLogger(PasswordUtils.class);

    private static final String STR_USASCII = "US-ASCII";

    private PasswordUtils() {}

    /**
     * Decrypts a string with Fount CP.
     *
     * @param strEncrypted
     *            the string to decrypt
     * @return The decrypted string.
     * @throws FountClientException
     */
    public static String decrypt(FountEsamsClient client, String strEncrypted) {
      	 // Values without a valid prefix, including null and empty ones, are returned unchanged.
      	 if (!isEncrypted(strEncrypted)) {
      	        return strEncrypted;
      	    }

        // The first "}}" ends the name, and everything after it is the Base64 ciphertext.
        int idxEnd = strEncrypted.indexOf(CRYPTOR_NAME_END);
        String strCipherText = strEncrypted.substring(idxEnd + CRYPTOR_NAME_END.length());

        String   kpName = strEncrypted.substring(CRYPTOR_NAME_START.length(), idxEnd);
        int nIdx = kpName.indexOf('.');
        if ( LOGGER.isDebugEnabled()) {
            LOGGER.debug("Encrypted String : {} KPNAME :{}" , strCipherText , kpName );
        }
        // Example: "{{Fount.ANCE.1.test}}..." gives kpn "Fount" and strArgs "ANCE.1.test", while
        // "{{dflt}}..." gives kpn "dflt" and no arguments.
        String kpn = nIdx > 0 ? kpName.substring(0, nIdx) : kpName;

        String strArgs  = nIdx > 0 ? kpName.substring(nIdx + 1) : null;
        if ( LOGGER.isDebugEnabled()) {
            LOGGER.debug("STRPROVIDER {} STRARGS {}" , kpn , strArgs);
        }
        // For "ANCE.1.test" this yields version 1 and channel "site.fount.ANCE.secretkey"; with no
        // arguments it yields version -1 and the default channel.
        int version =   getChannelVersion(strArgs);
        // The key is fetched before the try block, so failures here propagate without the
        // FountClientException wrapping below.
        SecretKeyHolder keyHolder = client.getSecretKey(getChannelName(strArgs), version);

        if ( LOGGER.isDebugEnabled()) {
            LOGGER.debug("KEYHOLDER {}" , keyHolder.getSecretKey().getAlgorithm());
        }

        String strClear = null;
        try {
            
            // Arguments that are present but do not match nugget.version.salt throw here and are
            // reported as a decrypt failure.
            FountKeyProviderArguments args = strArgs != null ? new FountKeyProviderArguments(strArgs) : null;
            Key key = keyHolder.getSecretKey().asKey();
            String transformation = DFLT_TRANSFORMATION;
            
            if ( LOGGER.isDebugEnabled()) {
                LOGGER.debug("KEY {} transformation {}" , key.toString() , transformation);
            }
            Cipher cipher;
            cipher = Cipher.getInstance(transformation);

            // The salt is the third argument field, or the provider name itself when there are no
            // arguments.
            String strSalt = args != null ? args.getSalt() : kpn;

            if ( LOGGER.isDebugEnabled()) {
                LOGGER.debug("args {} strSalt {}" , args , strSalt);
            }

            cipher.init(Cipher.DECRYPT_MODE, key, getIvParameterSpec(strSalt, transformation));

            byte[] encryptedBytes = DatatypeConverter.parseBase64Binary(strCipherText);
            if ( LOGGER.isDebugEnabled()) {
                LOGGER.debug("encryptedBytes {} " , encryptedBytes.length  );
            }
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            strClear = new String(decryptedBytes, STR_USASCII);

        } catch (Exception th) {
            // Any failure, such as a wrong key or bad padding, is rethrown with the full input
            // string in the message.
            String errMsg = "PasswordUtils:decrypt  failed to decrypt string: " + strEncrypted;
            throw new FountClientException(errMsg, th);
        }
        return strClear;
   }
    /**
     * Builds the channel from the first field only when there are exactly three fields, e.g.
     * "ANCE.1.test" gives "site.fount.ANCE.secretkey".
     */
    private static String getChannelName(String args) {
        String channelName = DEFAULT_TEST_CHANNEL;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getChannelName {} " , args );
        }
        if ( args == null) {
            return channelName;
        }

        String[] strArgs = args.split("\\.");

        if (LOGGER.isDebugEnabled() && strArgs.length > 1) {
                        LOGGER.debug("getChannelName strArgs {} {} " , strArgs[0] , strArgs[1] );
                    }
        if (strArgs.length != 3) {
            return channelName;
        }
        channelName  = "site.fount."+strArgs[0]+".secretkey";
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CHANNELNAME {}" ,channelName);
        }
        return channelName;
    }


    /**
     * Same three-field rule. The middle field is parsed as an int, so "A.x.b" throws
     * NumberFormatException.
     */
    private static int getChannelVersion(String args) {
        int channelVersion = DEFAULT_VERSION;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("getChannelVersion {} " , args );
        }

        if ( args == null) {
            return channelVersion;
        }
        String[] strArgs = args.split("\\.");
        if (LOGGER.isDebugEnabled() && strArgs.length > 1) {
                           LOGGER.debug("getChannelVersion strArgs {} {} " , strArgs[0] , strArgs[1] );
                       }
        if (strArgs.length != 3) {
            return channelVersion;
        }
        channelVersion = Integer.valueOf(strArgs[1]);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("CHANNELVERSION {}" ,channelVersion);
        }
        return channelVersion;
    }

    /**
     * Generates the IV
     *
     * @param kpName
     *            The salt
     * @param transformation
     *            The Cryptor transformation
     * @return The IV
     */
    private static IvParameterSpec getIvParameterSpec(String kpName, String transformation) {
        // AES needs a 16-byte IV; any other transformation would get 8 bytes.
        int reqSize = transformation.startsWith("AES") ? 16 : 8;
        byte[] iv = new byte[reqSize];

        try {
            // The IV is the first 16 ASCII bytes of the salt followed by the suffix; for salt
            // "test" that is "testDscCryptorPa". The suffix alone has 23 characters, so arraycopy
            // never runs short.
            byte[] ivBig = (kpName + PADDING_SUFFIX).getBytes(STR_USASCII);
            System.arraycopy(ivBig, 0, iv, 0, iv.length);

            return new IvParameterSpec(iv);
        } catch (UnsupportedEncodingException e) {
            throw new FountClientException(e.toString(), e);
        }
    }


    /**
     * Checks only the shape of the prefix: the text starts with "{{" and its first "}}" is at
     * index 3 to 52, which means a name of 1 to 50 characters. The ciphertext is not checked.
     */
    public static boolean isEncrypted(String txt) {
        if ((txt == null) || (txt.length() == 0)) {
            return false;
        }

        int idxEnd = txt.indexOf(CRYPTOR_NAME_END);
        return (txt.startsWith(CRYPTOR_NAME_START) && (idxEnd > CRYPTOR_NAME_START.length()) && (idxEnd <= CRYPTOR_NAME_START.length()
                        + MAX_LENGTH_KEY_PROVIDER_NAME));
    }

    /**
     * Uses the "dflt" provider with no arguments, so the salt is "dflt" and the key is the default
     * channel at version -1.
     */
    protected static String encrypt(FountEsamsClient client, String strClear) {
        return encrypt(client, strClear, DFLT_KEY_PROVIDER_NAME, null);
    }

    public static String encrypt(FountEsamsClient client,  String strClear, String kpName, String keyArguments) {

        // the prefix written below; key and salt are taken from it the way decrypt reads them
        String kpn = keyArguments == null ? kpName : kpName + "." + new FountKeyProviderArguments(keyArguments).getArgumentString();
        // If kpName itself contains a dot, the arguments start after that first dot, which is also
        // how decrypt reads them.
        int nIdx = kpn.indexOf('.');
        String strArgs  =  nIdx > 0 ? kpn.substring(nIdx + 1) : null;

        SecretKeyHolder keyHolder = client.getSecretKey(getChannelName(strArgs), getChannelVersion(strArgs));

        String strEncrypted = null;
        try {
            String transformation = DFLT_TRANSFORMATION;
            Cipher cipher = Cipher.getInstance(transformation);
            Key key = keyHolder.getSecretKey().asKey();
            String strSalt = strArgs == null ? kpn : new FountKeyProviderArguments(strArgs).getSalt();
            LOGGER.info("Encrypted salt {}",strSalt);
            cipher.init(Cipher.ENCRYPT_MODE, key, getIvParameterSpec(strSalt, transformation));

            // Characters outside US-ASCII become '?' bytes, so such text does not survive a round
            // trip.
            byte[] bytesClear = strClear.getBytes(STR_USASCII);
            byte[] bytesEncrypted = cipher.doFinal(bytesClear);

            // This matches the form isEncrypted and decrypt expect only while kpn is at most 50
            // characters.
            strEncrypted = CRYPTOR_NAME_START + kpn + CRYPTOR_NAME_END+ DatatypeConverter.printBase64Binary(bytesEncrypted);
        } catch (Exception th) {
            // At most the first three characters of the clear text go into the error message.
            String errMsg = "DscCryptor: kpName=" + kpName + " failed to encrypt string starting with: " + strClear.substring(0, Math.min(3, strClear.length())) + "...";
            throw new FountClientException(errMsg, th);
        }

        return strEncrypted;
    }
}
