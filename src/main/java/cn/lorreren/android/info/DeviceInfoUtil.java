/*
 * Gathers a few device readings and turns request data into encoded or encrypted strings for
 * sending. The keyed encoders hash a key string with digestHex, mix the data bytes by XOR with
 * random header and trailer bytes, and Base64-encode the result. The AES pair derives a 128-bit
 * key from a seeded generator and exchanges uppercase hex text. buildRequestParams ties these
 * together by encrypting a type, session id and timestamp with the session id as key. Only
 * getBatteryStats uses instance state, namely the context and battery service binder set in the
 * constructor, so an instance must be built before calling it.
 */
package cn.lorreren.android.info;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Parcel;
import android.os.ServiceManager;
import android.provider.Settings;
import android.util.Base64;

import cn.lorreren.android.FMAgent;
import cn.lorreren.android.util.Base64Encoder;
import cn.lorreren.android.util.LogUtil2;
import cn.lorreren.android.util.PermissionUtil;
import cn.lorreren.android.util.StringUtil2;

import com.android.internal.app.IBatteryStats;
import com.android.internal.os.BatteryStatsImpl;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 
 * 类描述：设备信息获取工具类
 * 
 * 
 */
public final class DeviceInfoUtil {
	/** 上下文 */
	private Context context;

	/** 电池统计信息 */
	public static BatteryStatsImpl sBatteryStats;

	/** 电池统计服务 */
	private IBatteryStats batteryStatsService;

	/**
	 * 含参构造方法
	 * 
	 * @param context
	 */
	public DeviceInfoUtil(final Context context) {
		// The context is kept only for the permission check in getBatteryStats.
		this.context = context;
		// Stub.asInterface yields null when no binder is registered under this name, and
		// getBatteryStats then returns null.
		batteryStatsService = IBatteryStats.Stub.asInterface(ServiceManager
				.getService("batteryinfo"));
	}

	/**
	 * 
	 * 方法描述：返回方法的结果，失败返回null
	 * 
	 * @param method
	 *            反射方法
	 * @param args
	 *            反射方法参数
	 * @return Object
	 */
	public static Object invokeMethod(Method method, Object[] args) {
		// A null method, as getMethod returns on failure, gives null without invoking anything.
		if (method != null) {
			try {
				// With a null receiver only static methods can succeed; an instance method throws,
				// which is caught, so null means failure or a null or void result.
				return method.invoke(null, args);
			} catch (Exception t) {
				LogUtil2.logDebug("ClassUtil", "invoke请求执行失败！");
				if (LogUtil2.errorEnabled) {
					t.printStackTrace();
				}

			}
		}
		return null;
	}

	/**
	 * 带随机数的密钥混淆加密
	 * 
	 * @param String
	 *            source 待加密的数据
	 * @param String
	 *            keyword 密钥
	 * 
	 * @return String 已加密后的数据
	 */
	public static String encodeKeyed(String source, String keyword) {
		if (source == null || keyword == null) {
			return null;
		}
		// count lies in 0..210 and becomes the first output byte, so a reader can recover it.
		int count = new Random().nextInt(1000) % 211;
		// Digit sum of count, folded once: 57 gives 0+5+7=12, then 1+2=3; the largest, 199, gives
		// 19 then 10, so add ranges 0..10.
		int add = ((count / 100) + ((count % 100) / 10) + (count % 10));
		if (add >= 10) {
			add = (add / 10) + (add % 10);
		}
		keyword = digestHex(keyword);
		keyword = keyword.toUpperCase();
		byte[] data = source.getBytes();
		byte[] key = keyword.getBytes();
		byte[] dataToArray = null;
		int len = data.length;
		// partnum is the hashed key length reduced by add; the data is split into groups so that
		// their count stays near partnum.
		int partnum = keyword.length() - add;
		dataToArray = new byte[len + 2];
		dataToArray[0] = (byte) count;
		// cycle is the group size, the ceiling of len/partnum or 1 for short data: if partnum were
		// 29, len 70 gives cycle 3, while len 10 gives 1, making every byte its own group.
		int cycle = len < partnum ? 1 : (len % partnum == 0 ? len / partnum
				: len / partnum + 1);
		// total_num is the group count: for len 70 and cycle 3 it is 24, the last group holding
		// one byte.
		int total_num = len % cycle == 0 ? len / cycle : len / cycle + 1;
		// The trailer stores count XOR total_num, so the group count can be recovered from the
		// first and last bytes.
		dataToArray[dataToArray.length - 1] = (byte) (count ^ total_num);
		byte[][] value = new byte[total_num][];
		int index = 0;
		for (int i = 0; i < total_num; i++) {
			value[i] = new byte[cycle];
			for (int j = 0; index < len && j < cycle; j++, index++) {
				// Every byte in group i uses key byte i, mixed with count and its position j
				// inside the group; the cast keeps the low eight bits.
				value[i][j] = (byte) (data[index] ^ (key[i] ^ count) ^ (j ^ 180));
			}
		}
		index = 0;
		for (int i = 0; i < total_num; i++) {
			for (int j = 0; j < value[i].length && index < len; j++) {
				// Pre-increment places the data at positions 1..len, between the count header and
				// the trailer.
				dataToArray[++index] = value[i][j];
			}
		}
		byte[] encode = Base64Encoder.encode(dataToArray);
		return new String(encode);
	}

	/**
	 * AES加密
	 * 
	 * @param data
	 *            待加密的数据
	 * @param seed
	 *            加密的种子
	 * @param algorithm
	 *            加密算法
	 * @return 已加密后的数据
	 */
	public static String encryptAes(String data, String seed, String algorithm) {
		try {
			if (data == null || seed == null || algorithm == null) {
				return null;
			}
			// The seed must be valid Base64; otherwise base64Decode gives null and so does this
			// method.
			byte[] rawKey = base64Decode(seed);
			if (null == rawKey) {
				return null;
			}
			KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
			SecureRandom random;
			// The generator's provider lookup is chosen by API level, from JELLY_BEAN_MR1 upward
			// naming a provider.
			if (PermissionUtil.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
				random = SecureRandom.getInstance("", "Crypto");
			} else {
				random = SecureRandom.getInstance("");
			}
			// The generator is seeded from the decoded seed before the key generator draws from
			// it; decryptAes repeats these steps, so the two only pair when both derive the same
			// key.
			random.setSeed(rawKey);
			kgen.init(128, random);
			SecretKey skey = kgen.generateKey();
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.ENCRYPT_MODE, skey);
			byte[] decryptFrom = data.getBytes("utf-8");
			byte[] encrypted = cipher.doFinal(decryptFrom);

			if (encrypted != null) {
				StringBuffer sb = new StringBuffer();
				int length = encrypted.length;
				for (int i = 0; i < length; i++) {
					// Each byte is masked to 0..255 and padded to two digits, so 0x0A becomes "0A"
					// and the text is twice the cipher length.
					String tempStr = Integer.toHexString(encrypted[i] & 0xFF);
					if (tempStr.length() == 1) {
						tempStr = "0" + tempStr;
					}
					sb.append(tempStr.toUpperCase());
				}
				return sb.toString();

			}
			// Reached only when doFinal returned null.
			return "";
		} catch (Exception e) {
			LogUtil2.logDebug("CipherUtil", "");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
			// Any failure, including an unknown algorithm or provider, returns null.
			return null;
		}
	}

	/**
	 * BASE64加密
	 * 
	 * @param binaryData
	 *            待加密的数据
	 * @return 已加密后的数据
	 */
	public static String base64Encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}
		// Base64.DEFAULT wraps long lines and ends the text with a newline.
		return Base64.encodeToString(binaryData, Base64.DEFAULT);
	}

	/**
	 * 返回Map构建请求的参数
	 * 
	 * @param int
	 *            type 请求的类型
	 * @param String
	 *            data 已拼接需加密的数据
	 * @return Map 已加密返回的Map
	 */
	public static Map buildRequestParams(int type, String data) {
		Map params = new HashMap();
		// The millisecond timestamp is sent as date and also mixed into the encrypted text, as is
		// the session id.
		String date = System.currentTimeMillis() + "";
		String session_id = FMAgent.getSession_ID();
		// The plaintext is type, session id, timestamp and data concatenated without separators; a
		// null session id makes encryptPayload return null, so the data entry is then null, which
		// HashMap accepts.
		data = encryptPayload(type + "" + session_id + "" + date + "" + data,
				session_id);
		params.put("type", String.valueOf(type));
		params.put("session_id", session_id);
		params.put("data", data);
		params.put("date", date);
		return params;
	}

	/**
	 * BASE64解密
	 * 
	 * @param base64Data
	 *            待解密的数据
	 * @return 已解密后的数据
	 */
	public static byte[] base64Decode(String base64Data) {
		if (base64Data == null) {
			return null;
		}
		try {
			return Base64.decode(base64Data, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// Malformed Base64 gives null instead of throwing, which encryptAes and decryptAes
			// check for.
			return null;
		}
	}

	/**
	 * 构建加过密的总数据
	 * 
	 * @param String
	 *            data 加密的数据
	 * @param String
	 *            keyword 密钥
	 * 
	 * @return String 已加密后的数据
	 */
	private static String encryptPayload(String data, String keyword) {
		if (data == null || keyword == null) {
			return null;
		}
		Random mRandom = new Random();
		int key_length = 8;

		// total_use_temp lies in 1..8 and random_value in 1..255; they become the two header
		// bytes.
		int total_use_temp = mRandom.nextInt(1000) % key_length + 1;
		int random_value = mRandom.nextInt(1000) % 255 + 1; // 随机值
		// Folded digit sum as in encodeKeyed: 255 gives 12 then 3, 100 gives 1, so key_length_temp
		// is 1..10 and never 0.
		int key_length_temp = ((random_value / 100)
				+ ((random_value % 100) / 10) + (random_value % 10));
		if (key_length_temp >= 10) {
			key_length_temp = (key_length_temp / 10) + (key_length_temp % 10);
		}
		keyword = digestHex(keyword);
		keyword = keyword.toLowerCase();
		byte[] key = keyword.getBytes();
		byte[] data_byte = null;
		byte[] temp_byte = null;
		byte[] encode_byte = null;
		byte[] result_byte = null;
		data_byte = data.getBytes();
		int data_length = data_byte.length;
		int mid = data_length / 2;
		int index = 0;
		// Layout: two header bytes, data_length transformed bytes, then key_length_temp random
		// trailer bytes.
		int result_length = data_length + 2 + key_length_temp;
		result_byte = new byte[result_length];
		temp_byte = new byte[data_length];
		result_byte[index++] = (byte) total_use_temp;
		result_byte[index++] = (byte) random_value;
		// isXOr starts from random_value's byte and absorbs each trailer byte, so a decoder can
		// rebuild it from header and trailer.
		byte isXOr = result_byte[1];

		// Swaps the two halves in place: "abcde" has mid 2 and becomes "cdabe", the odd last byte
		// staying put.
		for (int i = 0; i < mid; i++) {
			byte temp = data_byte[i];
			data_byte[i] = data_byte[i + mid];
			data_byte[i + mid] = temp;
		}
		for (int i = 0; i < key_length_temp; i++) {
			// Trailer bytes are written from the last position backwards.
			byte temp = (byte) (mRandom.nextInt(1000) % 256);
			result_byte[result_length - 1 - i] = temp;
			isXOr ^= temp;
		}
		int pin_index = 0;
		for (int i = 0; i < data_length; i++) {
			// Each hashed key byte is used once; when they run out, this byte and up to
			// key_length_temp - 1 after it are copied unchanged and the key restarts from its
			// first byte.
			if (pin_index >= key.length) {
				// 密钥用完后，随后若干字节原样保留
				pin_index = 0;
				for (int j = 0; j < key_length_temp; j++) {
					if ((j + i) >= data_length) {
						break;
					}
					temp_byte[i + j] = data_byte[i + j];
				}
				// Together with the loop's i++, this moves past the key_length_temp bytes just
				// copied.
				i = i + key_length_temp - 1;
			} else {
				temp_byte[i] = (byte) (data_byte[i] ^ key[pin_index]
						^ (isXOr ^ pin_index ^ total_use_temp) ^ 0xC3);
				pin_index++;
			}
		}

		// The transformed bytes go after the two header bytes.
		for (int i = 0; i < data_length; i++) {
			result_byte[i + 2] = temp_byte[i];
		}

		encode_byte = Base64Encoder.encode(result_byte);
		return new String(encode_byte);
	}

	/**
	 * AES解密
	 * 
	 * @param data
	 *            待解密的数据
	 * @param seed
	 *            加密的种子
	 * @param algorithm
	 *            解密算法
	 * @return 已解密后的数据
	 */
	public static String decryptAes(String data, String seed, String algorithm) {
		try {
			if (data == null || seed == null || algorithm == null) {
				return null;
			}
			byte[] rawKey = base64Decode(seed);
			if (null == rawKey) {
				return null;
			}
			// Same key derivation as encryptAes; only a matching seed and algorithm give a key
			// that decrypts.
			KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
			SecureRandom random;
			if (PermissionUtil.isApiLevelAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
				random = SecureRandom.getInstance("", "Crypto");
			} else {
				random = SecureRandom.getInstance("");
			}
			random.setSeed(rawKey);
			kgen.init(128, random);
			SecretKey skey = kgen.generateKey();
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, skey);
			byte[] result = null;
			if (null != data && data.length() > 0) {
				// Two hex digits per byte; an odd trailing digit is ignored, and a non-hex digit
				// throws NumberFormatException, caught below.
				result = new byte[data.length() / 2];
				for (int i = 0; i < data.length() / 2; i++) {
					byte high = (byte) Integer.parseInt(
							data.substring(0 + i * 2, 1 + i * 2), 16);
					byte low = (byte) Integer.parseInt(
							data.substring(1 + i * 2, 2 + i * 2), 16);
					// high*16+low rebuilds the byte: "FF" gives 15*16+15=255, which the cast
					// stores as -1.
					result[i] = (byte) (high * 16 + low);
				}
			}
			result = cipher.doFinal(result);
			return new String(result);
		} catch (BadPaddingException e) {
			// Padding failures are logged without a stack trace and give null.
			LogUtil2.logDebug("CipherUtil", "BadPaddingException");
			return null;
		} catch (Exception e) {
			LogUtil2.logDebug("CipherUtil", "AES Error！");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 本地简单混淆加密算法
	 * 
	 * @param String
	 *            data 加密的数据
	 * 
	 * @return String 已混淆后的数据
	 */
	public static String encodeLocal(String data) {
		try {
			if (StringUtil2.isEmpty(data)) {
				return null;
			}
			String data_encode = "";
			// Splitting on the empty pattern breaks the text into single characters.
			String[] data_encrypt = data.split("");
			for (int i = 0; i < data_encrypt.length; i++) {
				// Each piece becomes its index followed by the Base64 of its bytes, so "ab" yields
				// "0" plus Base64 of "a", then "1" plus Base64 of "b"; Base64.DEFAULT leaves a
				// newline inside each piece.
				data_encrypt[i] = i + base64Encode(data_encrypt[i].getBytes());
				data_encode = data_encode + data_encrypt[i] + ",";
			}
			if (!StringUtil2.isEmpty(data_encode)) {
				// Drops the trailing comma.
				data_encode = data_encode.substring(0,
						data_encode.length() - 1);
			} else {
				return null;
			}
			return data_encode;
		} catch (Exception e) {
			LogUtil2.logDebug("CipherUtil", "encryptLocalDemote error");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 混淆的解密算法
	 * 
	 * @param String
	 *            data 待解密的数据
	 * 
	 * @return String 已解密返回的数据
	 */
	public static String decodeLocal(String data) {
		try {
			String data_decode = "";
			if (StringUtil2.isEmpty(data)) {
				return null;
			}
			String[] encode_arr = data.split(",");
			// Exactly five pieces are accepted; their indices 0..4 are one character each, which
			// substring(1) removes.
			if (encode_arr.length != 5) {
				return null;
			}
			for (int i = 0; i < encode_arr.length; i++) {
				// A piece that is not valid Base64 makes base64Decode return null and the String
				// constructor throw, which the catch turns into null.
				encode_arr[i] = new String(base64Decode(encode_arr[i]
						.substring(1, encode_arr[i].length())));
				if (i == 0) {
					data_decode += encode_arr[i];
				} else {
					// Decoded pieces are rejoined with "||" rather than commas.
					data_decode = data_decode + "||" + encode_arr[i];
				}
			}
			return data_decode;
		} catch (Exception e) {
			LogUtil2.logDebug("CipherUtil", "decryptLocalDemote error");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * 对数据进行算法加密
	 * 
	 * @param String
	 *            data 待加密的数据
	 * 
	 * @return String 已加密后的数据
	 */
	public static String encodeXor(String data) {
		if (data == null) {
			return null;
		}
		Random mRandom = new Random();
		// random_value 1..255 is the header byte; its folded digit sum gives 1..10 trailer bytes,
		// so a decoder can derive the trailer length from the header.
		int random_value = mRandom.nextInt(1000) % 255 + 1; // 随机值
		int key_length_temp = ((random_value / 100)
				+ ((random_value % 100) / 10) + (random_value % 10));

		if (key_length_temp >= 10) {
			key_length_temp = (key_length_temp / 10) + (key_length_temp % 10);
		}
		byte[] data_byte = data.getBytes();
		byte[] encode_byte = null;
		byte[] result_byte = null;
		int data_length = data_byte.length;
		int index = 0;
		// Layout: one header byte, the data bytes, then the trailer.
		int result_length = data_length + key_length_temp + 1;
		result_byte = new byte[result_length];

		// isXOr ends as the header XOR every trailer byte, one mask shared by all data bytes.
		byte isXOr = (byte) random_value;
		result_byte[index++] = (byte) random_value;
		for (int i = 0; i < key_length_temp; i++) {
			byte temp = (byte) (mRandom.nextInt(1000) % 256);
			result_byte[result_length - 1 - i] = temp;
			isXOr ^= temp;
		}

		for (int i = 0; i < data_length; i++) {
			// Each data byte also gets its index XOR 0xA5; the cast keeps the low eight bits, so
			// indices above 255 wrap.
			result_byte[index++] = (byte) (data_byte[i] ^ isXOr ^ (i ^ 0xA5));
		}

		try {
			encode_byte = Base64Encoder.encode(result_byte);
			return new String(encode_byte, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 获取代理信息
	 * 
	 * @param context
	 * @return String
	 */
	public static String getProxyAddress(Context context) {
		String proxy;
		int port;
		try {
			// From ICE_CREAM_SANDWICH the proxy comes from the http.proxyHost and http.proxyPort
			// system properties; older levels ask android.net.Proxy.
			if (PermissionUtil.isApiLevelAtLeast(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
				proxy = System.getProperty("http.proxyHost");
				String portStr = System.getProperty("http.proxyPort");
				// A missing port gives -1, so a host alone yields "host:-1"; a non-numeric port
				// throws and ends in the empty result below.
				port = Integer.parseInt((portStr != null ? portStr : "-1"));
			} else {
				proxy = Proxy.getHost(context);
				port = Proxy.getPort(context);
			}
			if (!StringUtil2.isEmpty(proxy)) {
				return proxy + ":" + port;
			} else {
				// No proxy host gives the empty string, not null.
				return "";
			}
		} catch (Exception t) {
			LogUtil2.logDebug("SettingsGetter", "proxy info error");
			if (LogUtil2.errorEnabled) {
				t.printStackTrace();
			}

		}
		return "";
	}

	/**
	 * 
	 * 方法描述：摘要的十六进制字符串
	 * 
	 * @param inStr
	 * @return String
	 */
	public static String digestHex(String inStr) {
		MessageDigest digest = null;

		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException e) {
			LogUtil2.logDebug("CipherUtil", "");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
			// When the digest is unavailable the empty string is returned, and callers then hash
			// nothing and use it as key text.
			return "";
		}

		// A null input throws NullPointerException, which is not caught here.
		byte[] byteArray = inStr.getBytes();
		byte[] digestBytes = digest.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();

		for (int i = 0; i < digestBytes.length; i++) {
			int val = digestBytes[i] & 0xFF;
			// Pads to two lowercase hex digits per byte; encodeKeyed uppercases this text and
			// encryptPayload lowercases it.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}

	/**
	 * 
	 * 方法描述：根据类和方法名获取方法的类
	 * 
	 * @param className
	 * @param methodName
	 * @param parameterTypes
	 * @return Method
	 */
	public static Method getMethod(Class className, String methodName,
			Class[] parameterTypes) {

		if (className == null) {
			return null;
		}

		try {
			// Class.getMethod finds only public methods, inherited ones included; a missing method
			// logs its name and returns null.
			return className.getMethod(methodName, parameterTypes);
		} catch (NoSuchMethodException e) {
			LogUtil2.logDebug("ClassUtil", "" + methodName + "");
		}

		return null;
	}

	/**
	 * 
	 * 方法描述：屏幕亮度
	 * 
	 * @param context
	 * @return String
	 */
	public static String getScreenBrightness(Context context) {
		String screenBrightness = "";
		ContentResolver cr = context.getContentResolver();
		int value = 0;
		try {
			// The setting holds brightness in 0..255.
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);

		} catch (Settings.SettingNotFoundException e) {
			LogUtil2.logDebug("SettingsGetter", "screenBrightness error");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
		}
		// Integer division scales to whole percent: 128 gives 12800/255 = 50, so "50%"; a missing
		// setting leaves value 0 and gives "0%".
		screenBrightness = value * 100 / 255 + "%";
		return screenBrightness;
	}

	/**
	 * 
	 * 方法描述：电池统计信息
	 * 
	 * @return BatteryStatsImpl
	 */
	public final BatteryStatsImpl getBatteryStats() {
		BatteryStatsImpl stats = null;
		// Without the BATTERY_STATS permission the service is never called and null is returned.
		boolean isBatteryPermissionEnable = PermissionUtil.hasPermission(
				context, android.Manifest.permission.BATTERY_STATS);
		if (!isBatteryPermissionEnable) {
			return stats;
		}

		try {
			if (batteryStatsService != null) {
				// getStatistics 只在旧版系统的 IBatteryStats 上有，故反射调用；没有时落入下面的 catch
				byte[] data = (byte[]) IBatteryStats.class.getMethod("getStatistics").invoke(batteryStatsService);

				Parcel parcel = Parcel.obtain();
				// The returned bytes are a marshalled BatteryStatsImpl, copied into the parcel for
				// CREATOR to read.
				parcel.unmarshall(data, 0, data.length);
				parcel.setDataPosition(0); // 从头开始读取

				stats = BatteryStatsImpl.CREATOR.createFromParcel(parcel);
				// distributeWorkLocked is only called from GINGERBREAD_MR1 upward.
				if (PermissionUtil.isApiLevelAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1)) {
					stats.distributeWorkLocked(0);
				}

				return stats;
			} else {
				return null;
			}
		} catch (Exception e) {
			LogUtil2.logDebug("BatteryGetter", "电量信息可用数据获取异常！");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
		} catch (Error e) {
			LogUtil2.logDebug("BatteryGetter", "电量信息可用数据获取异常！");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}
		}
		// Reached only after a caught failure, so stats may still be null here.
		return stats;
	}

}
