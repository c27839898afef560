// Stand-in for the EaseMob chat SDK's com.easemob.exceptions.EaseMobException (written for this project from its callers).
package com.easemob.exceptions;

/**
 * A failed chat call. Codes used: -1001 network error, -1015 user already exists, and whatever
 * code the relay answers with.
 */
public class EaseMobException extends Exception
{
	private final int errorCode;

	public EaseMobException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
