/*
 * MXBean for one datasource, with a name fixed at construction and a changeable status string. The
 * setter stores the new status first, then sends a notification through FountDsStateNotifMgr when
 * it differs ignoring case. Any exception there, including one from a null status, is swallowed,
 * so the new value still sticks.
 */
package com.ebay.fount.managedfountclient.mgmt;

public class FountDataSourceStatus implements FountDsStatusMXBean {
   private final String fountDsName;
   private String fountDsState;

   public FountDataSourceStatus(String fountDsName, String fountDsState) {
      this.fountDsName = fountDsName;
      this.fountDsState = fountDsState;
   }

   @Override
   public String getFountDataSourceName() {
      return fountDsName;
   }

   @Override
   public String getFountDataSourceStatus() {
      return fountDsState;
   }

   @Override
   public void setFountDataSourceStatus(String state) {
      String oldState = fountDsState;
      fountDsState = state;

      try {
         if (!fountDsState.equalsIgnoreCase(oldState)) {
            FountDsStateNotifMgr.sendNotification(fountDsName, oldState, state);
         }
      } catch (Exception ignore) {
      }
   }
}
