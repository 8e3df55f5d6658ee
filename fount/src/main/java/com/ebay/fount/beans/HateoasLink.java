/*
 * Public-field holder describing one link by relation, target, method and description.
 */
package com.ebay.fount.beans;

public class HateoasLink {
	public String rel;
	public String href;
	public String method;
	public String description;
}
