/*
 * Reads key/value settings from text files and probes the device file system and shell.
 * readKeyValues parses a file line by line. isRooted combines file existence with an ls -l
 * permission check done by checkSuidFile. execCommand runs a command and collects its stdout, and
 * detectQemuFiles reports which entries of a fixed path list match. Errors are logged and turned
 * into empty or default results instead of being thrown.
 */
package cn.lorreren.android.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FileUtil {

	/**
	 * detectQemuFiles reports entries by array index and treats index 7 differently from the rest,
	 * so the order matters.
	 */
	private static final String[] qemuFiles = {
			"/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace",
			"/system/bin/qemu-props",
			"/dev/socket/qemud",
			"/dev/qemu_pipe",
			"/dev/socket/genyd",
			"/dev/socket/baseband_genyd",
			"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"
	};

	/**
	 * 读取文件中的参数
	 * 
	 * @param filePath 文件路径
	 * @param keys 要读取的key集合
	 * @param seperator 读取的key和value之间的分隔符
	 */
	public static Map readKeyValues(String filePath, List keys, String seperator) {

		Map map = new HashMap<String, String>();

		// A null path, null keys or a missing file give an empty map rather than an error.
		if (null == filePath || null == keys || !(new File(filePath)).exists()) {
			return map;
		}

		BufferedReader br = null;
		try {

			br = new BufferedReader(new FileReader(new File(filePath)));

			String line;
			while ((line = br.readLine()) != null) {
				// With a separator, each line's trimmed first token is the key and the second
				// token the value. Lines with fewer than two tokens or an unlisted key are
				// skipped, and a repeated key keeps the last line's value.
				if (!StringUtil2.isEmpty(seperator)) {
					List list = StringUtil2.split(line, seperator);

					String key = null;
					if (!list.isEmpty()) {
						key = ((String) list.get(0)).trim();
					}

					if (key != null && key.length() != 0 && keys.contains(key) && list.size() > 1) {
						map.put(key, ((String) list.get(1)).trim());
					}

				} else {
					// With no separator, the whole line is stored under every requested key it
					// contains as a substring, again with later lines overwriting earlier ones.
					for (Iterator it = keys.iterator(); it.hasNext();) {
						String tempKey = (String) it.next();
						if (line.contains(tempKey)) {
							map.put(tempKey, line);
						}
					}
				}
			}


		} catch (Exception e) {

			// A read failure keeps whatever pairs were gathered before it.
			LogUtil2.logDebug("FileUtil", "读取文件中参数异常！");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}

		} finally {

			if (null != br) {
				try {
					br.close();
				} catch (IOException e) {
					LogUtil2.logDebug("FileUtil", "BufferedReader关闭异常！");
					if (LogUtil2.errorEnabled) {
						e.printStackTrace();
					}
				}
			}

		}

		return map;
	}

	private static boolean checkSuidFile(String suFilePath) {

		boolean result = false;
		Process process = null;

		try {

			process = Runtime.getRuntime().exec("ls -l " + suFilePath);

			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

			String str = in.readLine();
			// In ls -l output the fourth character is the owner's execute slot. For -rwsr-xr-x it
			// is 's' (setuid) and for -rwxr-xr-x it is 'x'; anything else, or no output, gives
			// false.
			if ((str != null) && (str.length() >= 4)) {
				char flag = str.charAt(3);
				if (flag == 's' || flag == 'x') {
					result = true;
				}
			}
			in.close();

		} catch (IOException e) {

			LogUtil2.logDebug("FileUtil", "判断root文件权限异常！");
			if (LogUtil2.errorEnabled) {
				e.printStackTrace();
			}

		} finally {

			if (process != null) {
				try {
					// Waits for ls to exit before destroying it. On interrupt the process is
					// destroyed at once.
					process.waitFor();
				} catch (InterruptedException e) {

					process.destroy();
					LogUtil2.logDebug("FileUtil", "关闭process异常");
					if (LogUtil2.errorEnabled) {
						e.printStackTrace();
					}

				}
				process.destroy();
			}
		}

		return result;
	}

	/**
	 *
	 * 判断设备的linux文件是否存在或拥有特定权限，以确定设备是否root
	 *
	 */
	public static boolean isRooted() {

		// Each su path is checked only if it exists, and either one qualifying is enough.
		boolean rootedOne = new File("/system/bin/su").exists() && checkSuidFile("/system/bin/su");

		boolean rootedTwo = new File("/system/xbin/su").exists() && checkSuidFile("/system/xbin/su");

		return rootedOne || rootedTwo;
	}
	
	/**
	 *
	 * 执行一个shell命令，并返回字符串值
	 *
	 */
	public static String execCommand(String command) {

		StringBuilder resultBuilder = new StringBuilder();
		// An empty command returns an empty string without starting a process.
		if (!StringUtil2.isEmpty(command)) {
			Process process = null;
			try {
				process = Runtime.getRuntime().exec(command);
				
				BufferedReader br =new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					// Non-empty lines are joined with no separator, so the output a, blank line, b
					// becomes ab. Only standard output is read.
					if(!StringUtil2.isEmpty(line)){
						resultBuilder.append(line);
					}
				}
				br.close();
				
			} catch (IOException e) {

				LogUtil2.logDebug("FileUtil", "执行shell命令异常！");
				if (LogUtil2.errorEnabled) {
					e.printStackTrace();
				}

			} finally {

				if (process != null) {
					try {
						process.waitFor();
					} catch (InterruptedException e) {

						process.destroy();
						LogUtil2.logDebug("FileUtil", "关闭process异常");
						if (LogUtil2.errorEnabled) {
							e.printStackTrace();
						}

					}
					process.destroy();
				}
			}
		}
		return resultBuilder.toString();
	}
	
	public static String detectQemuFiles(){
		String qemuFileInfo = "";
		try {
			for (int i = 0; i < qemuFiles.length; i++) {
				
				if (new File(qemuFiles[i]).exists()) {
					// Indices 0–6 are recorded when the file exists, but index 7 is recorded when
					// it is missing. For example, files 1 and 3 present and index 7 absent gives
					// 1,3,7.
					if (i != 7) {
						StringBuilder builder = new StringBuilder();
						builder.append(qemuFileInfo);
						builder.append(qemuFileInfo.length() > 0 ? "," + i : i);
						qemuFileInfo = builder.toString();
					}
				}else {
					if (i == 7) {
						StringBuilder builder = new StringBuilder();
						builder.append(qemuFileInfo);
						builder.append(qemuFileInfo.length() > 0 ?  "," + i : i);
						qemuFileInfo = builder.toString();
					}
				}
			}
			
			// No match yields the four-letter string null rather than a null reference.
			return StringUtil2.isEmpty(qemuFileInfo) ? "null" : qemuFileInfo;
			
		} catch (Exception e) {
			 LogUtil2.logDebug("FileUtil", "查询Linux文件异常");
		        if (LogUtil2.errorEnabled) {
		            e.printStackTrace();
		        }
		        
		        return "null";
		}
		
	}

}
