/*
 * Supplies the same fixed identity string, given at construction, for every request header.
 */
package com.ebay.fount.fountclient.http;

public class EsamsIdentityGenerator implements IIdentityGenerator {

	
	private final String identity;
	
	
	
	public EsamsIdentityGenerator(String esamsIdentity) {
		identity = esamsIdentity;
		
	}



	@Override
	public String genIdentity() {
		return identity;
	}
	

}
