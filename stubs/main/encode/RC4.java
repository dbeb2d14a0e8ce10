// Stand-in for the RC4 class of the third-party "encode" library that the app
// ships with: same calls (setKey, encrypt), the cipher itself is javax.crypto's ARCFOUR.
package encode;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4 {
	private byte[] key;

	public void setKey(byte[] key) {
		this.key = key;
	}

	//RC4 is symmetric: the same call decrypts
	public byte[] encrypt(byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return cipher.doFinal(data);
	}
}
