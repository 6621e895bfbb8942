package com.TorraZo.game.jltx;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES under the key it is given. The cipher text is kept as hex digits, so it survives being
 * written with getBytes() and read back as UTF-8.
 */
public class desUtil {
	private final Key key;

	public desUtil(String strKey) throws Exception {
		// DESKeySpec reads only the first 8 bytes of the key, and a key shorter than 8 UTF-8 bytes
		// throws here.
		key = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(strKey.getBytes("UTF-8")));
	}

	public String encrypt(String strIn) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(strIn.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Two lowercase digits per byte, so -1 gives "ff" and the text is twice the cipher
			// length: 16 digits per 8-byte block.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	// Text that is not hex, or was made under another key, throws or decrypts to other text.
	public String decrypt(String strIn) throws Exception {
		// An odd last digit is dropped by the halving.
		byte[] bytes = new byte[strIn.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(strIn.substring(i * 2, i * 2 + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), "UTF-8");
	}

	private Cipher cipher(int mode) throws Exception {
		// ECB gives the same text for the same input and key, and padding makes even "" one block.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, key);
		return cipher;
	}
}
