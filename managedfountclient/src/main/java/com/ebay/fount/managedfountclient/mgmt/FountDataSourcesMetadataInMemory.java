/*
 * Process-wide static store of datasource state strings keyed by name, plus the current and
 * previous DSC versions, written by FountDataSourceStateMgr and read by
 * FountClientInfoComponentStatus.
 */
package com.ebay.fount.managedfountclient.mgmt;

import com.ebay.fount.managedfountclient.FountDataSourceState;
import com.ebay.fount.managedfountclient.vi.FountUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FountDataSourcesMetadataInMemory {

   private static Map<String, String> fountDsState = new ConcurrentHashMap<String, String>();
   private static volatile int currentFountDscVersion;
   private static volatile int previousFountDscVersion;

   private FountDataSourcesMetadataInMemory() {
   }

   /**
    * Tries the name as given, then its managed form from FountUtil; a name stored under neither
    * counts as up.
    */
   public static boolean isFountDataSourceUp(String name) {
      if (fountDsState.containsKey(name)) {
         FountDataSourceState dsState = FountDataSourceState.fromString(fountDsState.get(name));
         return dsState.isUp();
      } else if (fountDsState.containsKey(FountUtil.getManagedDatasourceName(name))) {
         FountDataSourceState dsState = FountDataSourceState.fromString(fountDsState.get(FountUtil
             .getManagedDatasourceName(name)));
         return dsState.isUp();
      } else {
         return true;// if fount data source state is not stored, then it means
                     // the data source is UP
      }
   }
   
   /**
    * Ignores values below 1 and repeats; for example, current 5 then 7 gives previous 5 and
    * current 7, and a second 7 changes nothing.
    */
   public static void setFountDscVersion(int version) { 
      if(version > 0) {
         if(currentFountDscVersion != version) {
            previousFountDscVersion = currentFountDscVersion;
            currentFountDscVersion = version;
         }
      }
   }
   
   public static int getCurrentFountDscVersion() {
      return currentFountDscVersion;
   }

   public static int getPreviousFountDscVersion() {
      return previousFountDscVersion;
   }
   
   static void setFountDataSourceState(String name, String state) {
      fountDsState.put(name, state);
   }

   static void markUpAllFountDataSources() {
      for (Map.Entry<String, String> entry : fountDsState.entrySet()) {
         if (!entry.getValue().equalsIgnoreCase(FountDataSourceState.UP.toString())) {
            // setValue on a ConcurrentHashMap entry writes through to the map.
            entry.setValue(FountDataSourceState.UP.toString());
         }
      }
   }

   static Map<String, String> getAllFountDatasourcesState() {
      // Returns the live map, so callers see later state changes, even while iterating.
      return fountDsState;
   }
}
