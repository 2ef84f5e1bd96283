/*
 * Stand-in for the AStickyHeader library's sectioned-adapter type (dev.dworks.libs.astickyheader,
 * not served by a registry): an empty marker. Card adapters that implement it get section headers
 * once their grid is set; the headers themselves come from com.pelnovan.android.StickyHeaderCardAdapter.
 */
package dev.dworks.libs.astickyheader;

public interface a_2 {
}
