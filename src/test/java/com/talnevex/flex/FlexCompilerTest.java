/*
 * Runs FlexCompiler as a separate Java process on a throwaway folder tree and checks its console
 * output, exit status and the SWF files it leaves in src. Each test starts from the layout built
 * before it: a work/src folder holding A.mxml, a sibling locale folder, and an assembly libs
 * folder with empty library files. Every run sends its output and error streams to new temporary
 * files and stores their text in out and err, so these fields always hold the latest run only.
 */
package com.talnevex.flex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs FlexCompiler in a child JVM from a laid-out working folder.
 */
public class FlexCompilerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File src;
	private String out;
	private String err;

	@Before
	public void layOut() throws Exception {
		src = new File(tmp.getRoot(), "a/b/c/d/work/src");
		src.mkdirs();
		new File(tmp.getRoot(), "a/b/c/locale/en_US").mkdirs();
		File libs = new File(tmp.getRoot(), "assembly/src/web/flex/libs");
		libs.mkdirs();
		// The "../" name puts flex-config.xml one level above libs, in assembly/src/web/flex.
		for(String name : new String[] { "../flex-config.xml", "framework.swc", "rpc.swc", "datavisualization.swc" }) {
			new File(libs, name).createNewFile();
		}
		write("A.mxml", "<a/>");
	}

	private void write(String name, String text) throws Exception {
		Files.write(new File(src, name).toPath(), text.getBytes());
	}

	private int run(String... args) throws Exception {
		// Pointing user.home at the temporary root keeps anything written under the home folder,
		// such as the .flex cache, inside the test folder.
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + tmp.getRoot(),
				"-cp", System.getProperty("java.class.path"), FlexCompiler.class.getName()));
		command.addAll(Arrays.asList(args));
		File outFile = tmp.newFile();
		File errFile = tmp.newFile();
		// The child's working folder is work, which is the parent of src.
		int status = new ProcessBuilder(command).directory(src.getParentFile()).redirectOutput(outFile).redirectError(errFile).start().waitFor();
		out = new String(Files.readAllBytes(outFile.toPath()));
		err = new String(Files.readAllBytes(errFile.toPath()));
		return status;
	}

	@Test
	public void buildsEachFileAndReportsFailures() throws Exception {
		write("B.mxml", "<b/>");
		// The unclosed tag makes C.mxml invalid XML, so only C is expected to fail.
		write("C.mxml", "<c>");
		run();
		assertTrue(out, out.contains("Successful : A.swf") && out.contains("Successful : B.swf") && out.contains("Error : C.swf"));
		assertTrue(out, out.contains("Elapsed Time:") && out.contains(":: \nC.swf\n"));
		assertTrue(new File(src, "A.swf").exists() && new File(src, "B.swf").exists());
		assertFalse(new File(src, "C.swf").exists());
	}

	@Test
	public void passesExtraLibrariesToTheCompiler() throws Exception {
		// A comma-separated pair is expected to make A fail, while a single name is expected to
		// end the child with an ArrayIndexOutOfBoundsException.
		run("x.swc,x.swf");
		assertTrue(out, out.contains("Error : A.swf"));
		run("x.swc");
		assertTrue(err, err.contains("ArrayIndexOutOfBoundsException"));
		assertFalse(new File(src, "A.swf").exists());
	}

	@Test
	public void keepsUnchangedOutputBetweenRuns() throws Exception {
		File swf = new File(src, "A.swf");
		run();
		assertTrue(new File(tmp.getRoot(), ".flex/A.mxml.cache").exists());
		// A fixed timestamp shows whether a later run rewrote A.swf: it stays the same while
		// A.mxml is unchanged, and changes once the source is edited.
		swf.setLastModified(1000000000000L);
		run();
		assertTrue(out, out.contains("Successful : A.swf"));
		assertEquals(1000000000000L, swf.lastModified());
		write("A.mxml", "<a></a>");
		run();
		assertTrue(swf.lastModified() != 1000000000000L);
	}

	@Test
	public void refusesAMissingSrcFolder() throws Exception {
		new File(src, "A.mxml").delete();
		src.delete();
		assertEquals(255, run());
		assertTrue(err, err.contains("Not a valid src directory"));
	}
}
