/*
 * Decrypts strings with a fixed key held by each instance. The constructor replaces the key text
 * with the Base64 form of its bytes, and that encoded form is what CipherHelper receives on every
 * call.
 */
package com.garvira.crypto;

import com.garvira.lib.common.util.Base64Coder;
import com.garvira.lib.common.util.CipherHelper;
import com.garvira.lib.common.util.TextUtil;

public class StringDecryptor
{
	private String encodedKey = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";

	public StringDecryptor()
	{
		encodedKey = Base64Coder.encodeToString(encodedKey.getBytes(), android.util.Base64.DEFAULT);
	}

	public String decrypt(String src)
	{
		return CipherHelper.decrypt(encodedKey, src);
	}

	/**
	 * Decrypts, then Base64-decodes the plaintext and reads the bytes with the platform charset;
	 * empty decrypted text, or an IllegalArgumentException while decoding, gives null.
	 */
	public String decryptToText(String src)
	{
		String result = null;
		String raw = CipherHelper.decrypt(encodedKey, src);
		if (TextUtil.isEmpty(raw) == false)
		{
			try {
				byte[] endData = Base64Coder.decode(raw, android.util.Base64.DEFAULT);
				result = new String(endData);
				return result;
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return result;
	}
}
