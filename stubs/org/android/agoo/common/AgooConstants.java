// Stand-in for the Umeng push SDK's constants (org.android.agoo.common.AgooConstants): the intent
// extra that carries a push message body to the app's push service.
package org.android.agoo.common;

public class AgooConstants {
	public static final String MESSAGE_BODY = "body";
}
