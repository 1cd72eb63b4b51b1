/*
 * Encodes bytes as single-line Base64; decodeMessage compares its input with this exact output, so
 * both rely on the NO_WRAP flag.
 */
package jp.quavalor.popinfo.sdk;

import android.util.Base64;

/**
 * Push payload encoding of a message text: the Base64 form (no line breaks) of its UTF-8 bytes.
 * The server sends the "message" extra in this form; DefaultSettings.decodeMessage reverses it.
 */
final class MessageCodec
{
	static String encodeMessage(byte[] text)
	{
		return Base64.encodeToString(text, Base64.NO_WRAP);
	}
}
