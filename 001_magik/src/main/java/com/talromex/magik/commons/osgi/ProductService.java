package com.talromex.magik.commons.osgi;

/**
 * Interface to be implemented by any Fragment Bundle that contains products that need to be loaded
 * in the order they appear.
 * 
 *
 */
public interface ProductService {

	/**
	 * Key to be transformed into a {@link Filter} expression and used to
	 * request a {@link ProductService} that maps to a specific directory.
	 */
	public final static String PRODUCT_DIR = "productDir";

	/**
	 * Returns the path to the product directory
	 * @return The absolute path to the product directory
	 */
	public String getPath();

}
