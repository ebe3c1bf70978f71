/*
 * Declares one permission name constant for the push service, scoped under this app package.
 */
package com.brarilor.app.iot;

public final class Manifest {
    public static final class permission {
        public static final String iot = "getui.permission.GetuiService.com.brarilor.app.iot";
    }
}
