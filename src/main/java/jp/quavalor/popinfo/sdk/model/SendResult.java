/*
 * The list is final and starts empty, so statuses are added to it and the list itself is never
 * replaced.
 */
package jp.quavalor.popinfo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The statuses the server returned for one Wi-Fi report.
 */
public final class SendResult
{
	public final List<SendStatus> statuses = new ArrayList<SendStatus>();
}
