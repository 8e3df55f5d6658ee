package com.ebay.fount.fountclient;

/**
 * Depending on the integration point the logic for decryption of password is different.
 * If the caller has already decrypted the password and doesn't want to decrypt again one can specify
 * DO_NOT_DECRYPT and if the caller wants to decrypt the password and if it fails to decrypt throw an exception
 * one can specify DECRYPT .
 * TRY_TO_DECRYPT specifies decryption can be attempted and if it fails, don't throw exception return the original
 * encryption.
 *
 */
public enum DecryptionDirective {
    DECRYPT,
    DO_NOT_DECRYPT,
    /**
     * Any directive other than DO_NOT_DECRYPT makes the helper attempt decryption. Only this value
     * turns a decryption failure into returning the input unchanged.
     */
    TRY_TO_DECRYPT
}
