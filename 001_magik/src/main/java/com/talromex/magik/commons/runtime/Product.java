package com.talromex.magik.commons.runtime;

/**
 * Runtime interface for a product
 * 
 *
 */
public interface Product {

	/**
	 * Returns the name of this product.
	 */
	public String productName();

}
