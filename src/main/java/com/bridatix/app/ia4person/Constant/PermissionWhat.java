/*
 * Declares the public class PermissionWhat, which has no fields or methods.
 */
package com.bridatix.app.ia4person.Constant;

public class PermissionWhat {
}
