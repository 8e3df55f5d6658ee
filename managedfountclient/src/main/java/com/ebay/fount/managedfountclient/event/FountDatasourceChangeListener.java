/*
 * Callback that receives one FountDatasourceChangeEvent per changed datasource.
 */
package com.ebay.fount.managedfountclient.event;

import java.util.EventListener;

public interface FountDatasourceChangeListener extends EventListener
{
  void datasourceChanged(FountDatasourceChangeEvent event);
}
