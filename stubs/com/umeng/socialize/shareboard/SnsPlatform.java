/* Stand-in for the Umeng share SDK (not served by any registry): a share board entry (type only). */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
