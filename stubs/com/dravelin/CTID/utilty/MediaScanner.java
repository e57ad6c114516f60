/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): would announce saved pictures to the media scanner; the caller only creates it, so it holds nothing. */
package com.dravelin.CTID.utilty;

import android.content.Context;

public class MediaScanner {

    public MediaScanner(Context context) {
    }
}
