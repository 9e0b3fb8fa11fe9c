/*
 * Static helpers used around the app: opening the add-bank-card screen with the current user's
 * auth flag, formatting money and phone numbers, checking input with regular expressions, small
 * file reads and writes, device and package queries, and expanding a date range into its days. The
 * methods share no state. The project pieces they lean on are the app's user model, the
 * AddBankCardActivity intent builder, and PhotoUtil's image directory, which createFileWithByte
 * writes into. Most failures are swallowed rather than thrown: I/O and parse errors are printed
 * and a partial or empty result is returned, and permission errors become "" or a marker string.
 */
package com.jalmerel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.AddBankCardActivity;
import com.jalmerel.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 去添加银行卡：已实名的用户直接添加，未实名的先走实名认证
     */
    public static void CheckAuth(Context context, String from) {
        // A null user, meaning no one is logged in, is treated the same as an unverified one, so
        // the flag passed to the card screen is false.
        UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
        context.startActivity(AddBankCardActivity.buildIntent(context, user != null && user.isAuth(), from));
    }

    /**
     * 分转为元并加千分位，如 "123456789" 得到 "1,234,567.89"，"-30000" 得到 "-300.0"，不是数字时原样返回
     */
    public static String addComma(String number) {
        try {
            // movePointLeft(2) turns cents into yuan exactly, with no floating-point rounding. The
            // pattern keeps one to two decimals, so "5" becomes 0.05 and gives "0.05".
            // Non-numbers, including "", throw NumberFormatException and come back unchanged. A
            // null argument throws NullPointerException, which is not caught here.
            return new DecimalFormat("#,##0.0#").format(new BigDecimal(number).movePointLeft(2));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    /**
     * 没有头像（空或 "null"）时返回 true，此时界面用名字最后一个字代替头像
     */
    public static boolean isAvatarMissing(String avatar) {
        // Any string ending in "null" counts as missing, for example an image URL built by
        // appending a null path.
        return TextUtils.isEmpty(avatar) || avatar.endsWith("null");
    }

    /**
     * 把拍摄的图片数据写到 PhotoUtil.SAVED_IMAGE_DIR_PATH 下的 ygj_face_img.jpg
     */
    public static void createFileWithByte(byte[] bytes) {
        File dir = new File(PhotoUtil.SAVED_IMAGE_DIR_PATH);
        // The result of mkdirs is ignored; if the directory cannot be made, the FileOutputStream
        // constructor throws and the catch below prints it.
        dir.mkdirs();
        try {
            // Every call writes the same fixed file name, so only the latest capture is kept.
            FileOutputStream out = new FileOutputStream(new File(dir, "ygj_face_img.jpg"));
            try {
                out.write(bytes);
            } finally {
                // Closing in finally releases the file even when write fails.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5 so the int cast rounds positive
     * values to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 读取文件内容，size 为预计大小
     */
    public static byte[] file2byte(String path, Integer size) {
        // size is only the starting buffer capacity, and the buffer grows past it as needed. A
        // null size throws NullPointerException on unboxing, and a negative one throws
        // IllegalArgumentException.
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            FileInputStream in = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int len;
            // Copies the file in 4 KB chunks until read returns -1 at end of file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, the bytes read before the error are returned; a file that cannot
        // be opened gives an empty array.
        return out.toByteArray();
    }

    /**
     * 通讯录选中联系人的电话（多个时取最后一个，去掉空格），没有通讯录权限时返回 "Nopermission"
     */
    public static String getContactPhone(Cursor cursor, Activity activity) {
        // The cursor must already be positioned on the picked contact's row.
        String result = "";
        try {
            // A contact without a phone number skips the query and returns "".
            if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                if (phone != null) {
                    while (phone.moveToNext()) {
                        // Each row overwrites result, so the contact's last number wins. With "138
                        // 0013 8000" followed by "010 1234", the method returns "0101234".
                        result = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    phone.close();
                }
            }
        } catch (SecurityException e) {
            return "Nopermission";
        }
        return result.replace(" ", "");
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * 手机号按3-4-4分隔，如 13800138000 显示为 138 0013 8000
     */
    public static String getFormatPhoneNum(String phone) {
        // Only strings of exactly 11 characters are split, and their characters are not checked to
        // be digits; null and other lengths are returned unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // An empty PackageInfo has versionCode 0 and versionName null, and these are what the
            // two getters below then return.
            return new PackageInfo();
        }
    }

    public static int getPackageVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getPackageVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    // 手机型号
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    // 系统版本号
    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneIMEI(Context context) {
        try {
            // Without phone-state permission getDeviceId throws SecurityException, which becomes
            // "" here; getPhoneIMSI below does the same.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneIMSI(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 2个及以上汉字（可含·）
     */
    public static boolean isChineseName(String name) {
        // The character range plus the middle dot means "中文" and "中·文" pass, while "中" (too short)
        // and "中3" fail.
        return name != null && name.matches("^[\\u4e00-\\u9fa5·]{2,}$");
    }

    /**
     * 15位数字，或17位数字加数字/X
     */
    public static boolean isIDCard(String idCard) {
        // Only length and character set are checked, not the date part or the check digit; a
        // lowercase x is accepted too.
        return idCard != null && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /**
     * 11位、1开头的手机号
     */
    public static boolean isMobileNO(String mobile) {
        // Only the leading 1 and the length are checked, so "10000000000" passes.
        return mobile != null && mobile.matches("^1\\d{10}$");
    }

    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package with flags 0 and returns true as soon as either of the two
        // package names is found.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.qqlite".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 起止日期（含）之间的每一天，格式 yyyy-MM-dd；日期为空或格式不对时返回空列表
     */
    public static List<String> process(String start, String end) {
        List<String> days = new ArrayList<String>();
        // Only the first 10 characters are parsed, so a yyyy-MM-dd HH:mm string also works as a
        // bound.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || start.length() < 10 || end.length() < 10) {
            return days;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(start.substring(0, 10)));
            // The end date goes through parse and format so it is in the same zero-padded form as
            // each generated day. SimpleDateFormat is lenient by default, so an out-of-range field
            // rolls over instead of failing.
            String last = format.format(format.parse(end.substring(0, 10)));
            String day = format.format(calendar.getTime());
            // Zero-padded yyyy-MM-dd strings sort in date order, so string comparison works as
            // date comparison. A start after the end gives an empty list.
            while (day.compareTo(last) <= 0) {
                days.add(day);
                // Calendar.add carries across month and year ends, so a range spanning a month
                // boundary keeps counting days.
                calendar.add(Calendar.DATE, 1);
                day = format.format(calendar.getTime());
            }
        } catch (ParseException e) {
            // Both parses run before any day is added, so a parse error always leaves the list
            // empty.
            e.printStackTrace();
        }
        return days;
    }
}
