/*
 * Process-wide static registry of the logical datasource names seen so far and of the times
 * datasourcesModified was called. Copy-on-write collections let threads add and iterate without
 * locking. The name set ignores null and drops duplicates. The history joins each date's toString
 * with three spaces after it, trailing ones included, and is empty when nothing was recorded.
 */
package com.ebay.fount.fountclient;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class KnownDatasources {
   private static final Set<String> logicalDsNames = new CopyOnWriteArraySet<String>();
   private static List<Date> datasourcesModifiedDates = new CopyOnWriteArrayList<Date>(); 
   private static final String SPACE = "   ";
   private KnownDatasources() {}
   
   static void knownDsName(String logicalDsName) {
      if (logicalDsName != null) {
         logicalDsNames.add(logicalDsName);
      }
   }
   
   public static void datasourcesModified() {
      datasourcesModifiedDates.add(new Date());
   }
   
   public static Set<String> getKnownDatasources() {
      // Returns the live set rather than a copy, so names added later show through.
      return logicalDsNames;
   }
   public static String getDatasourcesModifiedDatesHistory() {
      StringBuilder sb = new StringBuilder("");
      for (Date date : datasourcesModifiedDates) {
         sb.append(date.toString());
         sb.append(SPACE);
      }    
      return sb.toString();
   }
}
