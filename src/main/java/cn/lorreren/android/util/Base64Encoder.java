/*
 * Encodes a byte array into Base64-style ASCII bytes using lookup tables built once in a static
 * initializer. encode takes the input three bytes at a time, splits each group into four 6-bit
 * indices into encodeTable, and pads a final one- or two-byte group with '='.
 */
package cn.lorreren.android.util;

// Custom alphabet: 'p'/'q' and 'I'/'J' are swapped compared with standard Base64.
public final class Base64Encoder {

	private static byte[] encodeTable;
	private static byte[] decodeTable;

	public static byte[] encode(byte[] data) {

		// Length is counted in bits, so leftOver is 0, 8 or 16. For example, 5 bytes gives 40
		// bits, one triplet and leftOver 16, so the output is (1+1)*4 = 8 bytes. Empty input
		// yields an empty array.
		int len = data.length << 3;

		int leftOver = len % 24;
		int triplets = len / 24;

		byte[] enc = new byte[leftOver == 0 ? (triplets << 2) : ((triplets + 1) << 2)];

		int d = 0;
		int e = 0;

		for (int i = 0; i < triplets; i++) {

			byte b1 = data[d++];
			byte b2 = data[d++];
			byte b3 = data[d++];

			byte b4 = (byte) (b2 & 0x0F);
			byte b5 = (byte) (b1 & 0x03);
			byte b6;
			byte b7;
			byte b8;

			// Java sign-extends a negative byte when shifting, so the XOR clears the copied sign
			// bits and leaves only the shifted value. For b1 = 0xFF, -1 >> 2 is -1, and after
			// ^0xC0 the cast gives 0x3F, which is index 63.
			b6 = (b1 & 0xffffff80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
			b7 = (b2 & 0xffffff80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
			b8 = (b3 & 0xffffff80) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xFC);

			enc[e++] = encodeTable[b6];
			// The second index puts b1's low two bits (b5) above b2's high four bits. The third
			// puts b2's low four bits above b3's top two.
			enc[e++] = encodeTable[b7 | (b5 << 4)];
			enc[e++] = encodeTable[(b4 << 2) | b8];
			enc[e++] = encodeTable[b3 & 0x3F];
		}

		// A single trailing byte fills two indices plus two '=' pads. 'M' (0x4D) gives indices 19
		// and 16, which this table maps to 't' and 'p', so the output is tp==.
		if (leftOver == 8) {

			byte b1 = data[d];
			byte b2 = (byte) (b1 & 0x03);
			byte b3 = (b1 & 0xffffff80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);

			enc[e++] = encodeTable[b3];
			enc[e++] = encodeTable[b2 << 4];
			enc[e++] = (byte) '=';
			enc[e++] = (byte) '=';
		}
		else if (leftOver == 16) {

			// Two trailing bytes fill three indices, the last holding b2's low four bits shifted
			// left two, followed by one '=' pad.
			byte b1 = data[d++];
			byte b2 = data[d];

			byte b3 = (byte) (b2 & 0x0F);
			byte b4 = (byte) (b1 & 0x03);
			byte b5;
			byte b6;

			b5 = (b1 & 0xffffff80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
			b6 = (b2 & 0xffffff80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);

			enc[e++] = encodeTable[b5];
			enc[e++] = encodeTable[b6 | (b4 << 4)];
			enc[e++] = encodeTable[(b3 << 2)];
			enc[e++] = (byte) '=';
		}

		return enc;
	}

	static {

		"\n".getBytes();

		// decodeTable is indexed by character code. Slots 0–254 start as (byte)255, then letters,
		// digits, '+' and '/' get the same 6-bit values encodeTable gives them.
		decodeTable = new byte[256];
		encodeTable = new byte[64];

		for (int i = 0; i < 255; i++) {
			decodeTable[i] = (byte) 255;
		}

		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 97);
		}

		decodeTable['q'] = 15;
		decodeTable['p'] = 16;

		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 65 + 26);
		}

		decodeTable['J'] = 34;
		decodeTable['I'] = 35;

		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - 48 + 52);
		}

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;

		// encodeTable holds lowercase letters at 0–25, uppercase at 26–51, digits at 52–61, then
		// '+' and '/'. Entries 15/16 and 34/35 are exchanged after each range is filled.
		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (byte) (97 + i);
		}

		encodeTable[15] = 'q';
		encodeTable[16] = 'p';

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (byte) (65 + j);
		}

		encodeTable[34] = 'J';
		encodeTable[35] = 'I';

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (byte) (48 + j);
		}

		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
}
