/*
 * Stand-in for the Flex OEM compiler's Application: checks that the configured paths exist and
 * that the MXML is well-formed XML, then writes an uncompressed SWF that carries the MXML text in
 * a Metadata tag.
 */
package flex2.tools.oem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.CRC32;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class Application {

	private final File source;
	private File output;
	private Configuration config;
	private ProgressMeter meter;
	private LibraryCache swcCache;
	private long loaded = -1;
	private long state = -1;

	public Application(File source) throws FileNotFoundException {
		if(!source.isFile()) {
			throw new FileNotFoundException(source.getPath());
		}
		this.source = source;
	}

	public void setOutput(File output) {
		this.output = output;
	}

	public File getOutput() {
		return output;
	}

	public Configuration getDefaultConfiguration() {
		return new Configuration();
	}

	public void setConfiguration(Configuration config) {
		this.config = config;
	}

	public void setProgressMeter(ProgressMeter meter) {
		this.meter = meter;
	}

	public void setSwcCache(LibraryCache swcCache) {
		this.swcCache = swcCache;
	}

	public LibraryCache getSwcCache() {
		return swcCache;
	}

	/**
	 * Reads the state that save wrote.
	 */
	public void load(InputStream in) throws IOException {
		loaded = new DataInputStream(in).readLong();
	}

	/**
	 * Writes the state of the last build; the caller flushes and closes the stream.
	 */
	public void save(OutputStream out) throws IOException {
		// Only an 8-byte checksum is stored here, where Flex saves its compilation data.
		new DataOutputStream(out).writeLong(state);
	}

	/**
	 * Builds the output, or keeps it when incremental and nothing changed.
	 * 
	 * @return the output's length, or 0 on failure
	 */
	public long build(boolean incremental) throws IOException {
		// This stub never calls percentDone, while Flex reports progress through it.
		meter.start();
		try {
			for(File path : config.paths) {
				if(!path.exists()) {
					System.err.println("Error: unable to open '" + path + "'");
					return 0;
				}
			}
			byte[] text = Files.readAllBytes(source.toPath());
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(text), new DefaultHandler());
			} catch(Exception ex) {
				System.err.println(source.getName() + ": " + ex.getMessage());
				return 0;
			}
			CRC32 crc = new CRC32();
			crc.update(text);
			crc.update(config.paths.toString().getBytes());
			state = crc.getValue();
			if(incremental && state == loaded && output.exists()) {
				return output.length();
			}
			// Header, empty frame rectangle, 12 fps, one frame, Metadata tag (77), End tag.
			ByteBuffer swf = ByteBuffer.allocate(text.length + 22).order(ByteOrder.LITTLE_ENDIAN);
			swf.put("FWS".getBytes()).put((byte) 9).putInt(swf.capacity()).put((byte) 0).putShort((short) 0x0C00).putShort((short) 1);
			swf.putShort((short) (77 << 6 | 0x3F)).putInt(text.length + 1).put(text).put((byte) 0).putShort((short) 0);
			Files.write(output.toPath(), swf.array());
			return swf.capacity();
		} finally {
			meter.end();
		}
	}
}
