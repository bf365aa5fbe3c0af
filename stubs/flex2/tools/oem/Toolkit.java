/* Stand-in for the Flex OEM compiler's Toolkit: prints the JVM's heap use. */
package flex2.tools.oem;

public class Toolkit {

	/**
	 * Prints the used and total heap.
	 */
	public static void printMemoryUsage() {
		Runtime runtime = Runtime.getRuntime();
		long total = runtime.totalMemory();
		System.out.println("Memory: " + (total - runtime.freeMemory()) / 1024 + " KB used of " + total / 1024 + " KB");
	}
}
