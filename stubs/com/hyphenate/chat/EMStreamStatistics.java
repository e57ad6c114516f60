/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): stream statistics (type only). */
package com.hyphenate.chat;

public class EMStreamStatistics {
}
