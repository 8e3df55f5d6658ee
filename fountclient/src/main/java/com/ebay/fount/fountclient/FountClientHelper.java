/*
 * Applies a DecryptionDirective to encrypted passwords through an esams client: processPassword
 * handles one value, and decryptpwd walks a map of import entries, writing each result back into
 * its entry. Under both, DO_NOT_DECRYPT returns the input untouched, TRY_TO_DECRYPT falls back to
 * the encrypted value, and DECRYPT raises FountClientException when decryption fails.
 */
package com.ebay.fount.fountclient;

import com.ebay.fount.beans.DsImportEntry;
import com.ebay.fount.fountclient.esams.FountEsamsClient;
import com.ebay.fount.fountclient.esams.PasswordUtils;

import java.util.Map;

final class FountClientHelper
{

    private FountClientHelper()
    {
    }

    static String processPassword(DecryptionDirective decryptionDirective,
                                  String encryptedPwd,
                                  FountEsamsClient esamsClient) {
        if (decryptionDirective == DecryptionDirective.DO_NOT_DECRYPT) {
            return encryptedPwd;
        }
        try {
            return PasswordUtils.decrypt(esamsClient, encryptedPwd);
        }
        catch (Exception e) {
            // Only TRY_TO_DECRYPT swallows the failure; DECRYPT, or any other value reaching here,
            // wraps the cause in FountClientException.
            if (decryptionDirective == DecryptionDirective.TRY_TO_DECRYPT) {
                return encryptedPwd;
            }
            throw new FountClientException("Was not able to decrypt the encrypted pwd ", e);

        }
    }

    /**
     * Decrypts every entry in place, each as processPassword does, and returns the same map
     * instance. Under DECRYPT a failure is thrown; otherwise it returns the input map.
     */
    static Map<String, DsImportEntry> decryptpwd(DecryptionDirective decryptionDirective,
                                                Map<String, DsImportEntry> dsimports,
                                                FountEsamsClient esamsClient){

        String decryptedpwd ;

        if(decryptionDirective.equals(DecryptionDirective.DO_NOT_DECRYPT))
            return dsimports;

        try {
            for (Map.Entry<String, DsImportEntry> datasource : dsimports.entrySet()) {
                decryptedpwd = processPassword(decryptionDirective, datasource.getValue().getPassword(), esamsClient);
                datasource.getValue().setPassword(decryptedpwd);
            }
        }
        catch (Exception e)
        {
            // Entries updated before the failure keep their new passwords, so under TRY_TO_DECRYPT
            // the returned map can mix decrypted and untouched values.
            if (decryptionDirective == DecryptionDirective.DECRYPT)
                throw e;
            return dsimports;
        }
        return dsimports ;
    }

}
