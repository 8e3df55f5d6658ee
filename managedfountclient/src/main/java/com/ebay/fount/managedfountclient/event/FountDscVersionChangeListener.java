package com.ebay.fount.managedfountclient.event;

import java.util.EventListener;

/**
 * For clients to register for any changes in DSC
 * 
 */
public interface FountDscVersionChangeListener extends EventListener
{
  public void fountDscVersionChanged(FountDscVersionChangeEvent event);

}
