package cn.cmgame.billing.api;

/**
 * Stand-in for the billing SDK's result codes, which are not part of this project.
 */
public class BillingResult {
	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
}
