/* Stand-in for the CTID face-liveness SDK (vendor, not served by any registry): the result record of one liveness check; the caller only declares a map of them. */
package com.dravelin.CTID.facelivedetection.data;

public class LiveCheckResultModel {
}
