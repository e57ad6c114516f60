/* Stand-in for the XXPermissions library (not served by any registry): the result callback of a permission request. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** All requested permissions are granted; all is true then. */
    void hasPermission(List<String> granted, boolean all);

    /** Some permissions are not granted; quick is true when they were denied for good. */
    void noPermission(List<String> denied, boolean quick);
}
