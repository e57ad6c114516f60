/* Stand-in for the Hyphenate EaseUI library (not served by any registry): an emoji (type only; this stand-in has no emoji panel). */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {
}
