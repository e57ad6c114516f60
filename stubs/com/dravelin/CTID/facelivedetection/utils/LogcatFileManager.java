/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): would copy logcat into a file; writing the log file is left out here, so start and stop do nothing. */
package com.dravelin.CTID.facelivedetection.utils;

public class LogcatFileManager {

    public void start(String filePath) {
    }

    public void stop() {
    }
}
