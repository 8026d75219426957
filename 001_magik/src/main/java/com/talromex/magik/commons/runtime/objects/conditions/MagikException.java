/*
 * Unchecked exception that carries a Magik condition name alongside an optional message; toString
 * always shows the name and adds the message only when one was supplied.
 */
package com.talromex.magik.commons.runtime.objects.conditions;

public class MagikException extends RuntimeException {

	private static final long serialVersionUID = 5662817705778118883L;
	private final String name;

	public MagikException(String name) {
		this.name = name;
	}

	public MagikException(String name, String message) {
		super(message);
		this.name = name;
	}

	public String name() {
		return name;
	}

	@Override
	public String toString() {
		if (getMessage() != null) {
			return String.format("MagikException %s: %s", name, getMessage());
		}
		else {
			return String.format("MagikException %s", name);
		}
	}
}
