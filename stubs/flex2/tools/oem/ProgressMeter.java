/* Stand-in for the Flex OEM compiler's ProgressMeter: told when a build starts, ends and how far it is. */
package flex2.tools.oem;

public interface ProgressMeter {

	void start();

	void end();

	void percentDone(int percent);
}
