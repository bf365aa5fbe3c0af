/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.talnevex.flex;

public class FlexCompilerException extends RuntimeException {

	public FlexCompilerException(String message) {
		super(message);
	}
}
