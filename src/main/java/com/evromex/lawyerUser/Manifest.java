/*
 * Holds the app's MIPUSH_RECEIVE permission name as a string constant.
 */
package com.evromex.lawyerUser;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.evromex.lawyerUser.permission.MIPUSH_RECEIVE";
    }
}
