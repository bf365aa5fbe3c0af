/* Stand-in for the Flex OEM compiler's Configuration: keeps the paths that a build needs. It holds no licence key and unlocks nothing. */
package flex2.tools.oem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Configuration {

	final List<File> paths = new ArrayList<File>();

	public void setConfiguration(File file) {
		paths.add(file);
	}

	/**
	 * Ignores locales, which Flex's Configuration applies.
	 */
	public void setLocale(String[] locales) {
	}

	public void setSourcePath(File[] folders) {
		paths.addAll(Arrays.asList(folders));
	}

	/**
	 * Accepts no key.
	 */
	public void setLicense(String product, String serial) {
	}

	public void addRuntimeSharedLibraryPath(String swcPath, String[] rslUrls, String[] policyFileUrls) {
		paths.add(new File(swcPath));
	}
}
