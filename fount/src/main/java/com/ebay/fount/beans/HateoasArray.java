/*
 * Pairs an array of result rows of any type with an array of links.
 */
package com.ebay.fount.beans;

public class HateoasArray<T> {
	public T[] rows;
	public HateoasLink[] links;
}
