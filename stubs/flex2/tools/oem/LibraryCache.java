/* Stand-in for the Flex OEM compiler's LibraryCache: the stand-in caches no libraries. */
package flex2.tools.oem;

public class LibraryCache {
}
