/*
 * Checked exception, an IOException subtype, carrying only a message string.
 */
package com.solrinex.sdk.http;

import java.io.IOException;

public class Base64DataException extends IOException
{
	public Base64DataException(String strMsg)
	{
        super(strMsg);
    }
}
