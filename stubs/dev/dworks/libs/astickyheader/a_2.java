/* Stand-in for the AStickyHeader library's sectioned-adapter marker (not served by a registry);
   the headers come from com.pelnovan.android.StickyHeaderCardAdapter. */
package dev.dworks.libs.astickyheader;

public interface a_2 {
}
