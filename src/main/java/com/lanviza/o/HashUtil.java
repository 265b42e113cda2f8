package com.lanviza.o;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class HashUtil {

	public static String sha1(String data, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");

			// The salt goes first, so sha1("b", "a") digests the bytes of "ab" in the platform
			// default charset.
			byte[] bytes = (salt + data).getBytes();
			byte[] digest = md.digest(bytes);

			return com.lanviza.f.Hex.encode(digest);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	private static List hashAll(List list, String appToken) {
		ArrayList result = new ArrayList(list.size());
		for (String item : (List<String>) list) {
			String hashed = com.lanviza.d.Sha1.hash(item, appToken);
			// Null results are dropped, so the returned list can be shorter than the input.
			if (hashed != null) {
				result.add(hashed);
			}
		}
		return result;
	}
}
