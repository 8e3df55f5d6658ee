package com.ebay.fount.fountclient;

import com.ebay.commons.translog.TransactionLogger;
import com.ebay.commons.translog.TransactionLoggerProvider;
import com.ebay.fount.fountclient.config.EsamsClientConfig;
import com.ebay.fount.fountclient.config.FountClientConfig;
import com.ebay.fount.fountclient.esams.FountIdentityProvider;
import com.ebay.fount.fountclient.http.EsamsIdentityGenerator;
import com.ebay.fount.fountclient.http.IIdentityGenerator;
import com.ebay.fount.fountclient.http.TrustFabricIdentityGenerator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo style builder class that is used to create instances of the {@link FountClient}
 *
 */
public class FountClientBuilder
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FountClientBuilder.class);

    protected String dbEnv;
    protected String endPoint;
    protected String deploymentSlot;
    protected String dnsRegion;
    protected String pool;
    protected String poolType;
    protected String appName;
    protected String hwType;
    protected String host;
    /**
     * DECRYPT by default, so a password that cannot be decrypted fails the call unless the caller
     * relaxes this.
     */
    protected DecryptionDirective decryptionDirective = DecryptionDirective.DECRYPT;
    protected boolean immutable = true;
    /**
     * Names accumulate across calls and are never cleared, so reusing a builder carries earlier
     * names into the next client.
     */
    protected List<String> logicalDsNames = new ArrayList<String>();
    /**
     * Null is passed straight through to the esams identity lookup when no directory was set.
     */
    protected String identityFileDirLocation = null;

    //put the default transaction logger
    protected TransactionLogger txnLogger = TransactionLoggerProvider.DEFAULT_TRANSACTION_LOGGER_PROVIDER.getTransactionLogger();

    /**
     * Taken from the shared singletons, so every builder sees the same configuration objects
     * unless a caller replaces them.
     */
    protected FountClientConfig fountClientConfig = FountClientConfig.getInstance();
    protected EsamsClientConfig esamsClientConfig = EsamsClientConfig.getInstance();

    /**
     * Stays null until set or first requested. The getter then creates it lazily and caches it
     * only when creation succeeds.
     */
    private IIdentityGenerator trustfabricIdentityGenerator = null;
    private IIdentityGenerator esamsIdentityGenerator = null;
    protected boolean configOnly = false;
    protected boolean plaintextPasswords = false;

    /**
     * Both flags default to false, so a missing identity degrades to the null generator instead of
     * failing the client.
     */
    private boolean throwExceptionOnNoTrustfabricIdentityGen = false;
    private boolean throwExceptionOnNoEsamsIdentityGen = false;



    /**
     * sets the database environment name for this builder
     *
     * @param val a short string identifying the environment for the data pertaining to this service
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder dbEnv(final String val)
    {
        dbEnv = val;
        return this;
    }

    /**
     * sets the end point environment name for this builder
     *
     * @param val a short string identifying the environment for the data pertaining to this service
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder endPoint(final String val)
    {
        endPoint = val;
        return this;
    }

    /**
     * sets deployment slot for this builder
     *
     * @param val the deployment slot
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder deploymentSlot(final String val)
    {
        deploymentSlot = val;
        return this;
    }



    /**
     * sets the DNS region for this builder
     *
     * @param val a short string identifying the region for the data pertaining to this service
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder dnsRegion(final String val)
    {
        dnsRegion = val;
        return this;
    }

    /**
     * sets the pool instance name for this builder
     *
     * @param val a string identifying the instance of the pool the Fount client is using
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder pool(final String val)
    {
        pool = val;
        return this;
    }

    /**
     * sets the pool type for this builder
     *
     * @param val a string identifying the type of pool being used
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder poolType(final String val)
    {
        poolType = val;
        return this;
    }

    /**
     * sets the app for this builder
     *
     * @param val a string application name that is collecting the Fount information
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder appName(final String val)
    {
        appName = val;
        return this;
    }

    /**
     * sets the hardware type of the host running this Fount
     *
     * @param val a string identifying the hardware type of this host (Dell, VM, etc)
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder hwType(final String val)
    {
        hwType = val;
        return this;
    }

    /**
     * sets the host for this builder (the host will be derived from <code>InetAddress.getLocalHost().getHostName()</code>
     * if not set)
     *
     * @param val a string identifying the host of this client
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder host(final String val)
    {
        host = val;
        return this;
    }


    /**
     * sets the way client is supposed to understand encryption of password serverside.
     * The default value is DECRYPT.
     *
     * @param val the decryption directive to apply to passwords
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder decryptionDirective(final DecryptionDirective val)
    {
        decryptionDirective = val;
        return this;
    }


    /**
     * sets whether the returned {@link com.ebay.fount.fountclient.response.FountResponse}
     * is supposed to be immutable.
     * The default value is true.
     *
     * @param val whether the response is immutable
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder immutable(final boolean val)
    {
        immutable = val;
        return this;
    }

    /**
     * Sets the {@link TransactionLogger} instance to be used to write transaction logs for
     * HTTPS Fount calls. A null value keeps the current logger.
     *
     * @param val a transaction logger instance
     *
     * @return the Fount client builder to chain calls
     */
    public FountClientBuilder transactionLogger(final TransactionLogger val)
    {
        // Null is ignored so the field can never lose its default logger.
        if (val!=null)
        {
        	txnLogger = val;
        }
        return this;
    }

    /**
     * Adds a series of logical datasource names to the logicalDsNames property list
     * used for the getDatasourceConfig method
     *
     * @param names logical names of the datasources to collect information for
     *
     * @return the Fount client builder to chain calls
     */
    public FountClientBuilder logicalDsNames(final String... names)
    {
        // A null or empty array is a no-op. Duplicate and null names inside the array are still
        // added as given.
        if (names != null && names.length != 0)
        {
            for (final String name : names)
            {
                logicalDsNames.add(name);
            }
        }
        return this;
    }

    /**
     * Sets a instance of {@link FountClientConfig}
     * The default is self initializing one
     *
     * @param val an instance of FountClientConfig
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder fountClientConfig(final FountClientConfig val)
    {
        // Unlike transactionLogger, null is stored as given here.
        fountClientConfig = val;
        return this;
    }

    /**
     * Sets a instance of {@link EsamsClientConfig}
     * The default is self initializing one
     *
     * @param val an instance of EsamsClientConfig
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder esamsClientConfig(final EsamsClientConfig val)
    {
        esamsClientConfig = val;
        return this;
    }


    /**
     * Sets the directory path used for the identity file when loading the esams identity
     *
     * @param val - directory path of the identity file
     * @return an instance of this builder for method chaining
     */
    public FountClientBuilder identityFileDirLocation(final String val) {
    	identityFileDirLocation = val;
        return this;
    }    
    
	
    /**
     * Returns an initialized instance of {@link FountClient} ready to use
     *
     * @return an instance of FountClient
     */
    public FountClient build()
    {
        // Whitespace-only values are rejected as well as null, because trim() leaves them empty.
        // For example, "  " gives length 0 and throws.
        if (dbEnv == null || dbEnv.trim().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid value for dbEnv : " + dbEnv);
        }

        if (deploymentSlot == null || deploymentSlot.trim().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid value for deploymentSlot : " + deploymentSlot);
        }

        if (dnsRegion == null || dnsRegion.trim().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid value for dnsRegion : " + dnsRegion);
        }

        if (pool == null || pool.trim().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid value for pool : " + pool);
        }

        if (poolType == null || poolType.trim().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid value for pool type : " + poolType);
        }

        if (appName == null || appName.trim().length() <= 0)
        {
            throw new IllegalArgumentException("Invalid value for appName : " + appName);
        }

        // Host is the only required value with a fallback. A blank host is replaced by the local
        // host name, and this replaces the builder's field, so later builds reuse it.
        if (host == null || host.trim().length() <= 0)
        {
            try
			{
        		host = InetAddress.getLocalHost().getHostName();
			}
			catch (UnknownHostException e)
			{
				// The message shows the original blank or null host, since the lookup failed
				// before any assignment.
				throw new IllegalArgumentException("Invalid value for host : " + host);
			}
        }

        // Validation must run before this point. The client reads the builder's fields directly,
        // so every required value must already be set.
        return new FountClientImpl(this);
    }

    /**
     * An injected generator is used as given and skips lazy creation in the getter.
     */
    public FountClientBuilder setTrustfabricIdentityGenerator(IIdentityGenerator trustfabricIdentityGenerator) {

        this.trustfabricIdentityGenerator = trustfabricIdentityGenerator;
        return this;
    }

    /**
     * Built on first use from dbEnv, appName, poolType and identityFileDirLocation. Setting these
     * after the first successful call has no effect, because the result is cached.
     */
    public IIdentityGenerator getEsamsIdentityGenerator() {
        if (esamsIdentityGenerator == null) {
            try {
                String esamsHeaderIdentity = FountIdentityProvider.FountIdentityProviderBuilder.getEsamsIdentity(dbEnv, appName,poolType,identityFileDirLocation);
                esamsIdentityGenerator = new EsamsIdentityGenerator(esamsHeaderIdentity);
            }catch (FountClientException e) {
                LOGGER.warn("unable to load esams identity, not using esams identity: " + e.getMessage(), e);
                if(throwExceptionOnNoEsamsIdentityGen){
                    // Rethrows the original FountClientException only when the caller asked for
                    // strict behaviour.
                    throw e;
                }
                // the fallback is not cached, so later calls try loading the identity again
                return IIdentityGenerator.NullIdentityGenerator.getInstance();
            }
        }

        return esamsIdentityGenerator;
    }

    /**
     * Built lazily from appName and poolType and cached once created. Any RuntimeException during
     * creation is caught.
     */
    public IIdentityGenerator getTrustfabricIdentityGenerator() {
        if (trustfabricIdentityGenerator == null) {
            try {
                trustfabricIdentityGenerator =
                    TrustFabricIdentityGenerator.createDefault(appName, poolType);
            }catch (RuntimeException e) {
                LOGGER.warn("unable to load esams identity, not using esams identity: " + e.getMessage(), e);
                if(throwExceptionOnNoTrustfabricIdentityGen){
                    throw e;
                }
                // the fallback is not cached, so later calls try creating the generator again
                return IIdentityGenerator.NullIdentityGenerator.getInstance();
            }

        }

        return trustfabricIdentityGenerator;
    }

    public FountClientBuilder setEsamsIdentityGenerator(IIdentityGenerator esamsIdentityGenerator) {
        this.esamsIdentityGenerator = esamsIdentityGenerator;
        return this;
    }
    
    /**
     * Stored for the client implementation; build() applies no checks based on it.
     */
    public FountClientBuilder configOnly(boolean inConfigOnly) {
        this.configOnly = inConfigOnly;
        return this;
    }
    
    public FountClientBuilder plaintextPasswords(boolean inPlaintextPasswords) {
        this.plaintextPasswords = inPlaintextPasswords;
        return this;
    }

    public boolean isThrowExceptionOnNoTrustfabricIdentityGen()
    {
        return throwExceptionOnNoTrustfabricIdentityGen;
    }

    public FountClientBuilder setThrowExceptionOnNoTrustfabricIdentityGen(boolean throwExceptionOnNoTrustfabricIdentityGen)
    {
        this.throwExceptionOnNoTrustfabricIdentityGen = throwExceptionOnNoTrustfabricIdentityGen;
        return this;
    }

    public boolean isThrowExceptionOnNoEsamsIdentityGen()
    {
        return throwExceptionOnNoEsamsIdentityGen;
    }

    public FountClientBuilder setThrowExceptionOnNoEsamsIdentityGen(boolean throwExceptionOnNoEsamsIdentityGen)
    {
        this.throwExceptionOnNoEsamsIdentityGen = throwExceptionOnNoEsamsIdentityGen;
        return this;
    }
}
