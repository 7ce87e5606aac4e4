/*
 * Holds the custom C2D_MESSAGE permission name as a constant string.
 */
package com.dalridex.classes;

public final class Manifest
{
	public static final class permission
	{
	    public static final String C2D_MESSAGE = "com.example.islamicringtones.permission.C2D_MESSAGE";
	}
}
