package com.talnevex.flex;

import flex2.tools.oem.Application;
import flex2.tools.oem.Configuration;
import flex2.tools.oem.LibraryCache;
import flex2.tools.oem.Toolkit;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Command-line Flex compiler that builds every MXML file
 * in the src directory.
 *
 */
public class FlexCompiler {
	/**
	 * Program Entry Point
	 * Compiles Flex MXML Files, using the Flex and Locale
	 * Resource Bundles.
	 * 
	 * @param args extra runtime shared libraries, each as swcPath,swfPath
	 */
	public static void main(String[] args) {
		// Any exception, including a malformed argument, stops all remaining builds and is only
		// printed.
		try {
			LibraryCache swcCache = new LibraryCache();
			StringBuilder strBld = new StringBuilder();
			
			// Read all files in folder.
			File src = new File("src");
			if(!src.isDirectory()) {
				System.err.println("Not a valid src directory");
				System.exit(-1);
			}
			
			Configuration config;
			Application application;
			// Files are built in listFiles order, which the platform does not guarantee.
			for(File f : src.listFiles()) {
				// Read only MXML files.
				if(!f.isDirectory() && f.getName().endsWith(".mxml")) {
					// Provide the source (application) and destination (output) file.
					application = new Application(f);
					// Output goes beside the source, so Foo.mxml produces src/Foo.swf.
					application.setOutput(new File("src", f.getName().replace(".mxml", ".swf")));
					
					// Pick up a default configuration and set the files to be compiled.
					config = application.getDefaultConfiguration();
					config.setLicense("flexbuilder3", "XXXX-XXXX-XXXX-XXXX-XXXX-XXXX");
					// Relative paths resolve against the working directory, so this must run from
					// the expected folder.
					config.setConfiguration(new File("../../../../../assembly/src/web/flex/flex-config.xml"));
					config.setLocale(new String[] { "en_US" });
					config.setSourcePath(new File[] { new File("../../locale/en_US") });
					config.addRuntimeSharedLibraryPath("../../../../../assembly/src/web/flex/libs/framework.swc", new String[] { "rsls/framework_3.0.0.477.swf" }, new String[] { "" });
					config.addRuntimeSharedLibraryPath("../../../../../assembly/src/web/flex/libs/rpc.swc", new String[] { "rsls/rpc_3.0.0.477.swf" }, new String[] { "" });
					config.addRuntimeSharedLibraryPath("../../../../../assembly/src/web/flex/libs/datavisualization.swc", new String[] { "rsls/datavisualization_3.0.0.477.swf" }, new String[] { "" });
					// Each argument is split on commas, and the part before the first comma is the
					// SWC path. An argument with no comma throws ArrayIndexOutOfBoundsException
					// and ends the run.
					for(String arg : args) {
						// argument should be in the format swcPath,swfPath
						String[] sharedLib = arg.split(",");
						config.addRuntimeSharedLibraryPath(sharedLib[0], new String[] { sharedLib[1] }, new String[] { "" });
					}
					
					// Print progress and provide the
					// configuration back to the application.
					application.setConfiguration(config);
					application.setProgressMeter(new CustomProgressMeter());
					application.setSwcCache(swcCache);
					
					// Setup cache.
					File cache = new File(System.getProperty("user.home") + "/.flex/" + f.getName() + ".cache");
					if(cache.exists()) {
						try(BufferedInputStream in = new BufferedInputStream(new FileInputStream(cache))) {
							application.load(in);
						}
					}
					
					// A result above zero counts as success; zero or less is recorded as a
					// failure.
					long result = application.build(true);
					
					if (result > 0) {
						System.out.println("Successful : " + application.getOutput().getName());
					} else {
						strBld.append(application.getOutput().getName() + "\n");
						System.out.println("Error : " + application.getOutput().getName());
					}
					
					Toolkit.printMemoryUsage();
					
					// Carry the SWC cache over to the next build.
					swcCache = application.getSwcCache();
					
					// Save cache if needed.
					if(!new File(System.getProperty("user.home") + "/.flex/").exists()) {
						new File(System.getProperty("user.home") + "/.flex/").mkdirs();
					}

					try(BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cache))) {
						application.save(out);
					}
				}
			}
			// This header prints even when no file failed.
			System.out.println("Errors have been occured in Following files :: ");
			System.out.println(strBld.toString());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
