/*
 * Reads JVM system properties into a configured FountClientBuilder, then builds a client from it
 * and prints the configuration found for each requested logical datasource name. main runs the two
 * steps in order: convert maps each recognized property onto the matching builder call, and dump
 * builds the client and looks up every name. An absent property leaves the builder as it is.
 * configOnly and the decryption directive are preset before any property is read, and the matching
 * properties can override them.
 */
package com.ebay.fount.fountclient;

import com.ebay.fount.fountclient.util.StringUtil;

import java.util.Properties;

/**
 * FountClientMain: convert {@link System#getProperties()} into a 
 * {@link FountClientBuilder} instance.
 */
public class FountClientMain {
   static {
      // Runs once when the class is first initialized, creating an instance through the private
      // constructor.
      new FountClientMain();
   }

   public static void main(String[] args) throws Exception {
      Properties props = System.getProperties();
      FountClientBuilder fountBuilder = convert(props);
      dump(fountBuilder);
      System.out.println("DONE.");
   }
   public static FountClientBuilder convert(Properties props) {
      FountClientBuilder fountBuilder = new FountClientBuilder();
      // force the 'configOnly' flag on 
      fountBuilder.configOnly(true);
      // force the 'decryptionDirective' to DO_NOT_DECRYPT
      fountBuilder.decryptionDirective(DecryptionDirective.DO_NOT_DECRYPT);      
      // now set other properties...  
      String appName = props.getProperty("appName");
      if (appName != null) {
         fountBuilder.appName(appName);
      }
      // When this property exists it overrides the preset configOnly of true. Boolean.parseBoolean
      // yields true only for "true" in any letter case, so a value such as "yes" gives false.
      String configOnly = props.getProperty("configOnly");
      if (configOnly != null) {
         fountBuilder.configOnly(Boolean.parseBoolean(configOnly));
      }
      String dbenv = props.getProperty("dbenv");
      // Printed before the null check, so an absent property shows as "dbenv: null".
      System.out.println("dbenv: " + dbenv);
      if (dbenv != null) {
         fountBuilder.dbEnv(dbenv);
      }
      String decryptionDirective = props.getProperty("decryptionDirective");
      if (decryptionDirective != null) {
         // valueOf needs the exact constant name and throws IllegalArgumentException otherwise,
         // which ends convert with no builder returned.
         DecryptionDirective directive = DecryptionDirective.valueOf(decryptionDirective);
         fountBuilder.decryptionDirective(directive);
      }
      String deploymentSlot = props.getProperty("deploymentSlot");
      if (deploymentSlot != null) {
         fountBuilder.deploymentSlot(deploymentSlot);
      }
      String dnsRegion = props.getProperty("dnsRegion");
      if (dnsRegion != null) {
         fountBuilder.dnsRegion(dnsRegion);
      }
      String logicalDsNames = props.getProperty("logicalDsNames");
      if (logicalDsNames != null) {
         // Splits on commas without trimming, so "a, b" gives "a" and " b" with the leading space
         // kept.
         String[] array = logicalDsNames.split(",");
         fountBuilder.logicalDsNames(array);
      }
      String plaintextPasswords = props.getProperty("plaintextPasswords");
      if (plaintextPasswords != null) {
         fountBuilder.plaintextPasswords(Boolean.parseBoolean(plaintextPasswords));
      }
      String pool = props.getProperty("pool");
      if (pool != null) {
         fountBuilder.pool(pool);
      }
      String poolType = props.getProperty("poolType");
      if (poolType != null) {
         fountBuilder.poolType(poolType);
      }

      return fountBuilder;
   }
   
   public static void dump(FountClientBuilder fountBuilder) throws Exception {
      FountClient fountClient = fountBuilder.build();
      // Iterates the names stored on the builder, looking each one up in the client that was just
      // built.
      for (String datasource : fountBuilder.logicalDsNames) {
         FountDatasourceConfig info = fountClient.getDatasourceConfig(datasource);
         // A name with no configuration is reported and skipped, so one unknown datasource does
         // not stop the others from printing.
         if (info == null) {
            System.out.println("unable to find datasource: " + datasource);
            continue;
         }
         System.out.println("datasource " + datasource + ": " + StringUtil.asString(info));
      }
   }
   
   private FountClientMain() {}
}
