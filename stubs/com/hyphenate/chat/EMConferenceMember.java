/* Stand-in for the Hyphenate (Easemob) IM SDK (not served by any registry): a conference member (type only). */
package com.hyphenate.chat;

public class EMConferenceMember {
}
