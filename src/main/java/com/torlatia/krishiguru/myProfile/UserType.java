/*
 * Lowercase user-type strings, compared without regard to case against the server's user_type.
 */
package com.torlatia.krishiguru.myProfile;

public interface UserType {
    String TYPE_FARMER = "farmer";
    String TYPE_TRADER = "trader";
    String TYPE_ORGANISATION = "organisation";
}
