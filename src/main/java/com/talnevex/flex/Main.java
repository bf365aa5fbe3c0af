/*
 * An entry point that ignores its arguments and returns at once.
 */
package com.talnevex.flex;

public class Main {

	public static void main(String[] args) {
	}
}
