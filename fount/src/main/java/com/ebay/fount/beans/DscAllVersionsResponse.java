/*
 * Holds a list of DscVersion rows, three int counters and HateoasLink links in public fields.
 */
package com.ebay.fount.beans;

import java.util.List;

public class DscAllVersionsResponse {
    public List<DscVersion> rows;
    public int available;
    public int returned;
    public int position;
    public HateoasLink[] links;
}
