package com.ebay.fount.fountclient.esams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FountKeyProviderArguments {
   
    // A valid string must match the following rules
    // All characters must be alphanumeric
    // There can be three fields separated by '.'
    // I.e. ANCE.1.test - matches
    // But, ANCE... - does not match
    private static final Pattern ARG_REGEX = Pattern.compile("([a-zA-Z0-9]+)\\.([0-9]+)\\.([a-zA-Z0-9]+)");
    
    private int nVersion;
    private String strNugget;
    private String strSalt;

    /**
     * Empty constructor
     */
    public FountKeyProviderArguments() {
    }

    /**
     * Constructor that takes a String passed in as an argument of the form nugget.version.salt.
     * For example, ANCE.1.test
     * The input string will be parsed and the separate fields will be stored.
     * @param strArgs The input string containing nugget version and salt
     * @throws IllegalArgumentException if strArgs does not match a regex check
     */
    public FountKeyProviderArguments(String strArgs) {
        // A null argument skips parsing, so the version stays 0 and the nugget and salt stay null;
        // getArgumentString then returns "null.0.null".
        if (strArgs != null) {
            Matcher matcher = ARG_REGEX.matcher(strArgs);
            // matches() must cover the whole string, so "ANCE.1.test" gives nugget ANCE, version 1
            // and salt test, while trailing text fails.
            if (!matcher.matches())
                throw new IllegalArgumentException("Fount args must fit regex " + ARG_REGEX.pattern());
            strNugget = matcher.group(1);
            // The digits-only group can still overflow int and throw NumberFormatException.
            // Leading zeros are lost, so "ANCE.01.test" is rebuilt as "ANCE.1.test".
            nVersion = Integer.valueOf(matcher.group(2));
            strSalt = matcher.group(3);
        }
    }

    /**
     * Gets the full nugget, version, salt string
     * @return nugget.version.salt
     */
    public String getArgumentString() {
        // The setters do not check values, so this result may not match ARG_REGEX.
        return getNugget() + "." + getVersion() + "." + getSalt();
    }

    /**
     * @return the channel/nugget name
     */
    public String getNugget() {
        return strNugget;
    }

    /**
     * @return the salt
     */
    public String getSalt() {
        return strSalt;
    }

    /**
     * @return the key version
     */
    public int getVersion() {
        return nVersion;
    }

    /**
     * Sets the nugget (channel name)
     * @param strNugget the nugget to set
     */
    public void setNugget(String strNugget) {
        this.strNugget = strNugget;
    }

    /**
     * Sets the salt used for crypt decryption
     *
     * @param strSalt the salt to set
     */
    public void setSalt(String strSalt) {
        this.strSalt = strSalt;
    }

    /**
     * Sets the nugget version (channel version)
     *
     * @param nVersion the version to set
     */
    public void setVersion(int nVersion) {
        this.nVersion = nVersion;
    }

    

}
