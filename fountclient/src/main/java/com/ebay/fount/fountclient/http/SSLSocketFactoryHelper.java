/*
 * Creates a TLSv1.2 socket factory whose trust manager debug-logs each issuer in the server's
 * chain and then hands the check to the JVM's default X509 trust manager. getSSLSocketFactory
 * builds the context through initSslContext, which looks up the default trust manager once and
 * captures it in the anonymous trust manager. Failures are logged rather than thrown, so the
 * result can be null.
 */
package com.ebay.fount.fountclient.http;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SSLSocketFactoryHelper  {
	private static final Logger LOGGER = LoggerFactory.getLogger(SSLSocketFactoryHelper.class);
	
	
    public static final String FOUNT_ESAMSCLIENT_EVENT = "Fount.(Esams)Client";

   
    
	private SSLSocketFactoryHelper() {
		
	}
	
/**
 * Returns null when initSslContext could not build a context; each call builds a new context.
 */
public static SSLSocketFactory getSSLSocketFactory() {
		
		SSLSocketFactory retValue = null;
		
		SSLContext sslContext = initSslContext();				
		if (sslContext != null) {
			retValue = sslContext.getSocketFactory();
		}
		
		return retValue;
	}

	// Returns the JVM's default X509 trust manager, or null if none can be loaded
	private static X509TrustManager getDefaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager found is used; if there is none, the method falls through
			// to null.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Fount.(Esams)Client Error loading default trust manager. {}", e);
		}
		return null;
	}
   
	private static SSLContext initSslContext() {
		SSLContext sslContext = null;		
		final X509TrustManager defaultTrustManager = getDefaultTrustManager();
		//  Trust manager that logs the server chain and validates it against the default trust store
        X509TrustManager tm = new X509TrustManager() {
        	
        	 @Override
        	 public void checkClientTrusted(X509Certificate[] chain,  String authType) throws CertificateException {}
            
        	 @Override
			 public void checkServerTrusted(X509Certificate[] chain,  String authType) throws CertificateException {
			 
				 
				   if (LOGGER.isDebugEnabled() && null != chain && chain.length > 0) {
					   for (X509Certificate cert : chain) {
						   LOGGER.debug("CERT Name {}",cert.getIssuerX500Principal().getName());
					   }
				   }

				   // Without a default manager every server chain is rejected, so connections fail
				   // rather than go ahead unchecked.
				   if (defaultTrustManager == null) {
					   throw new CertificateException("No default trust manager available");
				   }
				   defaultTrustManager.checkServerTrusted(chain, authType);
				
		    }

        	 @Override
			 public X509Certificate[] getAcceptedIssuers() {
            	return new X509Certificate[0];
			 }
			};

			TrustManager[] trustManagers = new TrustManager[] { tm };

			try {
				// If getInstance or init throws, the error is logged, and the null context makes
				// getSSLSocketFactory return null.
				sslContext = SSLContext.getInstance("TLSv1.2");	
				sslContext.init(null, trustManagers, new SecureRandom());
			} catch (Exception e){
				LOGGER.error("Fount.(Esams)Client Error initializing SSL context. {}", e);
			}
		
			
				
		return sslContext;
	}


}
