/*
 * Finds the text of an application's identity file and caches it on the instance. getIdentity
 * calls initIdentity while the cached value is null. initIdentity runs the file search in
 * getIdentity(String) and getIdentityFile, then falls back to the resolver helper, and rethrows
 * the file-search error only when neither produced an identity. The search tries these places in
 * turn: the OS-specific external config directory, an optional directory given by the application,
 * the source and test directories from FountEsamsContext, and finally, in dev only, a copy of an
 * identity file bundled on the classpath. Each step logs where it looks and the plain files it
 * finds there at warn level.
 */
package com.ebay.fount.fountclient.esams;

import com.ebay.fount.fountclient.FountClientException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FountIdentityProviderImpl implements FountIdentityProvider {

	/**
	 * Joined to the external config root, and also used as the classpath folder of the bundled dev
	 * identity.
	 */
	static final String IDENTITIES_DIR = "identities";
	static final String WINDOWS_EXTERNAL_CONFIG_DIR = "c:\\ebayconfig";
	static final String UNIX_EXTERNAL_CONFIG_DIR = "/ebay/config";
	private static final String DEFAULT_APP_NAME  = "raptor";
	private static final String DEFAULT_APP_NAME2  = "r1raptor";
	private static final String DEV_RAPTOR_IDENTITY_FILE = "raptor.xml";
	/**
	 * Cached result; it stays null until a lookup succeeds, so a failed lookup is tried again on
	 * the next getIdentity call.
	 */
	private String identity;

	private static final Logger LOGGER = LoggerFactory.getLogger(FountIdentityProviderImpl.class);

    static final String FOUNT_ESAMS_ERROR = "FountEsamsError";
    static final String FOUNT_ESAMS_CAL_MSG = "MSG";

	protected final String dbEnv;
	protected final String appName;
	protected final String poolType;
	/**
	 * Optional directory searched second; null skips that step.
	 */
	protected final String identityFileDirLocation;
	/**
	 * Marker in the source directory path that causes the path's first five characters to be
	 * dropped.
	 */
	private final static String FILESTRING = "file:/";

	/**
	 * Values are stored without checks, but isDev and the error path in initIdentity call
	 * equalsIgnoreCase on dbEnv and poolType, so those must be non-null.
	 */
	protected FountIdentityProviderImpl(String dbEnv, String appName, String poolType, String identityFileDirLocation) {
		this.dbEnv = dbEnv;
		this.poolType = poolType;
		this.appName = appName;
		this.identityFileDirLocation = identityFileDirLocation;
	}

	@Override
	public String getIdentity() {
		// The lookup runs on the first call and again on every call while no identity has been
		// found.
		if (identity == null) {
			if (LOGGER.isWarnEnabled()) {
				LOGGER.warn(" is being initialized");

			}
			// A FountClientException thrown by initIdentity reaches the caller, and identity stays
			// null.
			initIdentity(appName);
		}
		return identity;
	}

	private boolean isDev() {
		return dbEnv.equalsIgnoreCase("dev");
	}

	/**
	 * The file-search failure is held in fe rather than thrown at once, so the helper fallback
	 * still gets a chance.
	 */
	private void initIdentity(String appName) {
		FountClientException fe = null;
        try {
        	identity = getIdentity(appName);
        } catch (IOException e) {
            // An IOException can only come from the dev resource copy; wrapping it means both
            // kinds of failure are rethrown as FountClientException.
            fe = new FountClientException(e);
        } catch (FountClientException e) {
        	fe = e;
        }
        try {
        	// identity is still null here only if the file search threw, because
        	// getIdentityFromFile returns text or throws.
        	if (identity == null) {
        		LOGGER.info("EbayIdentityResolverHelper is only relevant for v3, others IGNORE EbayIdentityResolverHelper logs");
        		LOGGER.info("retrieving identity file using EbayIdentityResolverHelper");
				identity = EbayIdentityResolverHelper.getIdentity(appName,dbEnv,poolType);
				LOGGER.info("identity retrieved using EbayIdentityResolverHelper");
        	}
        } catch (Exception e) {
        	//EbayIdentityResolverHelper is only relevant for v3, others IGNORE EbayIdentityResolverHelper.
        	if (SystemUtils.isWindows()) {
    			// Helper failures are swallowed. They are logged as errors only on Windows, and
    			// only when neither dbEnv nor poolType is dev.
    			if (!isDev() && !poolType.equalsIgnoreCase("dev")) {
    				String msg = " Exception during initIdentity in EbayIdentityResolverHelper ";
					LOGGER.error(FOUNT_ESAMS_ERROR + msg, e);
				}
    		}
        }

        // If the helper succeeds, the earlier file error is dropped. When both fail, the
        // file-search error is rethrown, not the helper's.
        if (identity == null && fe != null) {
        	throw fe;
        }
    }

    /**
     * Returns the content of the located file. A null or blank appName is replaced by the first
     * default name after an error log.
     */
    String getIdentity(String appName) throws IOException {
    	if (appName == null || appName.trim().isEmpty()) {
    	    LOGGER.error(" appName and pooltype need to be configured in ConfigVariableMap.properties. Each App needs to have its own identity, application name and saml identity file. Details in wiki: http://portal.example/portal/1.7.0/learn/topics/Esams-Configuration-in-Raptor.");
    		appName = DEFAULT_APP_NAME;
    	}
    	File identityFile = null;
        try {
			// Only a FountClientException triggers the name fallback; an IOException from the dev
			// copy propagates unchanged.
			identityFile = getIdentityFile(appName);
		} catch (FountClientException fe) {
			// fall back between the two default application names
			if (appName.equalsIgnoreCase(DEFAULT_APP_NAME)) {
				// The two default names stand in for each other: whichever was requested, the
				// other is tried once.
				appName = DEFAULT_APP_NAME2;
				try {
					identityFile = getIdentityFile(appName);
				} catch (FountClientException f) {
					// Rethrows the first failure, so the message names the application that was
					// originally requested.
					throw fe;
				}
			} else if (appName.equalsIgnoreCase(DEFAULT_APP_NAME2)) {
				appName = DEFAULT_APP_NAME;
				try {
					identityFile = getIdentityFile(appName);
				} catch (FountClientException f) {
					throw fe;
				}
			} else {
				// Any other application name gets no fallback.
				throw fe;
			}
		}
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("FountIdentityProviderImpl - Retrieved identity file {} ", identityFile.getPath());
        }
        // identityFile is non-null here, because getIdentityFile either returns an existing file
        // or throws.
        return getIdentityFromFile(identityFile);
    }

    /**
     * Diagnostic only: it logs the names of non-directory entries. A null folder, or one that
     * listFiles cannot read, logs nothing.
     */
    public static void listFilesForFolder(final File folder) {
    	final File[] files = folder != null ? folder.listFiles() : null;
    	if (files != null) {
    		for (final File fileEntry : files) {
    			if (!fileEntry.isDirectory()) {
    				if (LOGGER.isWarnEnabled()) {
    					LOGGER.warn("FILE {}",fileEntry.getName());
    				}
    			}
    		}
    	}
    }

    /**
     * Returns the first existing file, in this order: external directory, application directory,
     * source directory, test directory, dev resource copy. If none exists, it throws a message
     * naming the external directory.
     */
    private File getIdentityFile(String applicationName) throws IOException {
        File identityFile = null;

        String externalIdentityDir = null;
        String raptorIdentityDir = null;

        // On Windows the external directory is the Windows config root plus identities; elsewhere
        // it is the Unix root, so app foo is looked for as foo.xml there.
        if (SystemUtils.isWindows()) {
            externalIdentityDir = WINDOWS_EXTERNAL_CONFIG_DIR + File.separator +IDENTITIES_DIR;
        } else {
            externalIdentityDir = UNIX_EXTERNAL_CONFIG_DIR + File.separator + IDENTITIES_DIR;
        }

        identityFile = getIdentityFile(applicationName,externalIdentityDir);

        if (identityFile != null && identityFile.exists()) {
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("FountIdentityProviderImpl found identity file {}.xml in config directory {} ", applicationName, externalIdentityDir);
            }
            return identityFile;
        }

		// Stays null unless the application-directory step threw; its text is then added to the
		// final not-found message.
		StringBuilder errMsg=null;

        /*check if an application specified identity file dir location is set*/
        if (identityFileDirLocation != null) {
        	try {
        		raptorIdentityDir = identityFileDirLocation;

        		// Skipped when the path equals the external directory plus a trailing "/", since
        		// that directory was already searched. The same path written without the slash is
        		// searched again.
        		if (raptorIdentityDir != null && !raptorIdentityDir.equals(externalIdentityDir+"/")) {
        			identityFile = getIdentityFile(applicationName, raptorIdentityDir);

        			if (identityFile != null && identityFile.exists()) {
        				if (LOGGER.isWarnEnabled()) {
        					LOGGER.warn("FountIdentityProviderImpl found identity file in application specified directory {} ", raptorIdentityDir);
        				}
        				return identityFile;
        			}
        		}
			} catch (Exception e) {
				// The exception is logged and remembered, not thrown, so the later sources are
				// still tried.
				errMsg = new StringBuilder("FountIdentityProviderImpl - got an exception retrieving identity file from application specified location ");
				errMsg.append(identityFileDirLocation);
                LOGGER.error(errMsg.toString(), e);

                errMsg.append(e.getMessage());
			}
        }

        // The context must get dbEnv before its source directory is read, so this call has to come
        // first.
        FountEsamsContext.setDbEnv(dbEnv);
        raptorIdentityDir = FountEsamsContext.getSourceIdentitiesDirectory();

        // For a path that starts with the marker, dropping five characters keeps the leading
        // slash: "file:/opt/ids" becomes "/opt/ids".
        if (raptorIdentityDir.indexOf(FILESTRING) != -1)
        	raptorIdentityDir = raptorIdentityDir.substring(5);

        if (raptorIdentityDir != null && !raptorIdentityDir.equals(externalIdentityDir+"/")) {
	        identityFile = getIdentityFile(applicationName, raptorIdentityDir);

	        if (identityFile != null && identityFile.exists()) {
	            if (LOGGER.isWarnEnabled()) {
	                LOGGER.warn("FountIdentityProviderImpl found identity file in SOURCE identities directory {} ", raptorIdentityDir);
	            }
	            return identityFile;
        	}

        }

        // Unlike the two steps before it, the test directory is not compared with the external
        // directory.
        raptorIdentityDir = FountEsamsContext.getTestSourceIdentitiesDirectory();


        if (raptorIdentityDir != null) {
        	identityFile = getIdentityFile(applicationName, raptorIdentityDir);

        	if (identityFile != null && identityFile.exists()) {
        		if (LOGGER.isWarnEnabled()) {
        			LOGGER.warn("FountIdentityProviderImpl found identity file in TEST identities directory {} ", raptorIdentityDir);
        		}
        		return identityFile;
        	}
        }
        
        // Only the dev environment gets the bundled fallback; other environments fall through to
        // the exception.
        if (isDev()) {
	        identityFile=getIdentifyFileForDev();
	        return identityFile;
        }
        throw new FountClientException("identity file not found. Please ensure that the identity file "
                + applicationName
                + ".xml is provisioned in this location: "
                + externalIdentityDir
                + " or in source " + (errMsg != null ? errMsg : "")
                + "\nRefer to wiki https://code.example/fount/fount-client/wiki/Identity-file-location \n");
    }

    /**
     * Always returns a File object, whether or not the file exists, so callers must check
     * exists(). Listing the folder beforehand only writes logs.
     */
    private File getIdentityFile(String appName,String externalIdentityDir) {
    	File identityFile = null;
    	if (LOGGER.isWarnEnabled()) {
    	 LOGGER.warn("looking  for identity file {}.xml in location {}", appName, externalIdentityDir);
    	 LOGGER.warn("Getting all Files from location {}",externalIdentityDir);
    	}
    	if (externalIdentityDir!=null)
    		listFilesForFolder(new File(externalIdentityDir));
        identityFile = new File(externalIdentityDir, appName + ".xml");
    	return identityFile;
    }

    private File getIdentifyFileForDev() throws IOException{
    	File identityFile = null;

        InputStream samlStream = null;
        OutputStream out = null;

		try {
			// The relative name resolves against this class's package, under the identities
			// folder.
			samlStream = FountIdentityProviderImpl.class.getResourceAsStream(IDENTITIES_DIR+"/" + DEV_RAPTOR_IDENTITY_FILE);
			// The copy goes to the process working directory and overwrites any file of the same
			// name there.
			identityFile = new File(DEV_RAPTOR_IDENTITY_FILE);
			out = new FileOutputStream(identityFile);
			byte[] buf = new byte[1024];
			int len;
			if (samlStream == null)  {
				throw new FountClientException("identity file not found. Please ensure that the identity file is named as "+
												DEV_RAPTOR_IDENTITY_FILE+
				                               " exists in the dir: com\\ebay\\raptor\\metadata\\esams\\identities in RaptorMetadataRuntime.jar");
			}
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = samlStream.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			// Close failures are only logged, so they never replace the copy's own result or
			// exception.
			if (samlStream != null) {
				try {
					samlStream.close();
				} catch (IOException e) {
					LOGGER.info("Failed to close stream");
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					LOGGER.info("Failed to close stream");
				}
			}
		}
		// Succeeds only if the copy left a file in place.
		if (identityFile != null && identityFile.exists()) {
			return identityFile;
		}
		throw new FountClientException("identity file not found. Please ensure that the identity file: "+
									   		DEV_RAPTOR_IDENTITY_FILE+
					               			" exists in the dir: com\\ebay\\raptor\\metadata\\esams\\identities in RaptorMetadataRuntime.jar");
    }

	/**
	 * Reads the whole file as UTF-8. A read failure becomes a FountClientException that carries
	 * the file's absolute path.
	 */
	private static String getIdentityFromFile(File identityFile) {

        BufferedReader reader = null;
		FileInputStream fileIS = null;
        try {

			fileIS = new FileInputStream(identityFile);

            reader = new BufferedReader(new InputStreamReader(fileIS, "UTF-8"));
            return readIdentity(reader);

        } catch (IOException e) {
            LOGGER.error("Cannot read identity from file: ", identityFile, e);
            throw new  FountClientException("Cannot read identity from " + identityFile.getAbsolutePath() + " " + e );
        } finally {

			// Close errors are only logged, so the returned identity or the thrown read error
			// stands.
			if (fileIS != null) {
				try {
					fileIS.close();
				} catch (IOException e) {
					LOGGER.error("Cannot close stream: {}", e);
				}
			}

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LOGGER.error("Cannot close stream: {}", e);
                }
            }
        }
    }

    /**
     * Joins every line with "\n" and removes the final one. For example, "a\r\nb\r\n" gives "a\nb"
     * and empty input gives "". It also closes the reader it was given.
     */
    protected static String readIdentity(BufferedReader reader) throws IOException {
        String line = null;
        StringBuilder builder = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            builder.append(line + "\n");
        }
        // Remove the trailing newline
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        reader.close();

        return builder.toString();
    }
}
