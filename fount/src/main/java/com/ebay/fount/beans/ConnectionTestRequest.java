package com.ebay.fount.beans;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Unknown JSON properties are dropped instead of failing the read, so callers may send extra
 * fields without breaking deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectionTestRequest {
	
    /**
     * requester, realm and dbenv are not set by either constructor; they are filled only through
     * their setters or by JSON binding.
     */
    private String requester;
    private String realm;
    private String dbenv;
    private String type;
    private String userId;
    private String password;
    private String serverFullName;
    private String serverPorts;
    private String dbName;
    private String driverConfig;
    private String forceJdbcUrl;
    private String forceTnsWin;
    private String forceTnsUnix;
    private String otherProps;

    /**
     * No-argument constructor needed by Jackson, which builds the bean first and then fills it
     * through the setters.
     */
    public ConnectionTestRequest() {
        super();
    }

    /**
     * Arguments follow the field order except that forceTnsWin comes before forceTnsUnix; callers
     * passing positionally must keep that order.
     */
    public ConnectionTestRequest(String type, String userId, String password,
            String serverFullName, String serverPorts, String dbName,
            String driverConfig, String forceJdbcUrl, String forceTnsWin,
            String forceTnsUnix, String otherProps) {
        super();
        // type goes through setType while the other fields are assigned directly, so any logic
        // added to setType runs here too but not for the others.
        this.setType(type);
        this.userId = userId;
        this.password = password;
        this.serverFullName = serverFullName;
        this.serverPorts = serverPorts;
        this.dbName = dbName;
        this.driverConfig = driverConfig;
        this.forceJdbcUrl = forceJdbcUrl;
        this.forceTnsUnix = forceTnsUnix;
        this.forceTnsWin = forceTnsWin;
        this.otherProps = otherProps;
    }


    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the serverFullName
     */
    public String getServerFullName() {
        return serverFullName;
    }

    /**
     * @param serverFullName the serverFullName to set
     */
    public void setServerFullName(String serverFullName) {
        this.serverFullName = serverFullName;
    }

    /**
     * @return the serverPorts
     */
    public String getServerPorts() {
        return serverPorts;
    }

    /**
     * @param serverPorts the serverPorts to set
     */
    public void setServerPorts(String serverPorts) {
        this.serverPorts = serverPorts;
    }

    /**
     * @return the dbName
     */
    public String getDbName() {
        return dbName;
    }

    /**
     * @param dbName the dbName to set
     */
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * @return the driverConfig
     */
    public String getDriverConfig() {
        return driverConfig;
    }

    /**
     * @param driverConfig the driverConfig to set
     */
    public void setDriverConfig(String driverConfig) {
        this.driverConfig = driverConfig;
    }

    /**
     * @return the forceJdbcUrl
     */
    public String getForceJdbcUrl() {
        return forceJdbcUrl;
    }

    /**
     * @param forceJdbcUrl the forceJdbcUrl to set
     */
    public void setForceJdbcUrl(String forceJdbcUrl) {
        this.forceJdbcUrl = forceJdbcUrl;
    }

    /**
     * @return the forceTnsWin
     */
    public String getForceTnsWin() {
        return forceTnsWin;
    }

    /**
     * @param forceTnsWin the forceTnsWin to set
     */
    public void setForceTnsWin(String forceTnsWin) {
        this.forceTnsWin = forceTnsWin;
    }

    /**
     * @return the forceTnsUnix
     */
    public String getForceTnsUnix() {
        return forceTnsUnix;
    }

    /**
     * @param forceTnsUnix the forceTnsUnix to set
     */
    public void setForceTnsUnix(String forceTnsUnix) {
        this.forceTnsUnix = forceTnsUnix;
    }

    /**
     * @return the otherProps
     */
    public String getOtherProps() {
        return otherProps;
    }

    /**
     * @param otherProps the otherProps to set
     */
    public void setOtherProps(String otherProps) {
        this.otherProps = otherProps;
    }

    public String getRequester() {
        return requester;
    }

    public void setRequester(String requester) {
        this.requester = requester;
    }

    public String getRealm() {
        return realm;
    }

    public void setRealm(String realm) {
        this.realm = realm;
    }

    public String getDbenv() {
        return dbenv;
    }

    public void setDbenv(String dbenv) {
        this.dbenv = dbenv;
    }
}
