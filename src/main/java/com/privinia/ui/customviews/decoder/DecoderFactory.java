/*
 * Factory contract whose make() returns a new T or throws reflection errors.
 */
package com.privinia.ui.customviews.decoder;

public interface DecoderFactory<T> {
	
	T make() throws IllegalAccessException, InstantiationException;

}
