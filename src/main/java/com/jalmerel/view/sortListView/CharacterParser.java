package com.jalmerel.view.sortListView;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音: gives the pinyin initial of each common Chinese character, found from its GB2312
 * code. The first-level characters of GB2312 (16-55) are ordered by pinyin, so the code where each
 * initial starts is enough. Other characters are kept as they are.
 */
public class CharacterParser {

    private static final int[] CODE_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980,
            53689, 54481};
    private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
    /** Code of the last first-level character. */
    private static final int CODE_END = 55289;

    private static CharacterParser sInstance = new CharacterParser();

    public static CharacterParser getInstance() {
        return sInstance;
    }

    /**
     * The text with each first-level Chinese character replaced by its pinyin initial in lower
     * case, e.g. "张三" gives "zs" and "Amy王" gives "Amyw".
     */
    public String getSelling(String chs) {
        StringBuilder spelling = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            int code = gbCode(c);
            if (code >= CODE_STARTS[0] && code <= CODE_END) {
                int letter = CODE_STARTS.length - 1;
                while (code < CODE_STARTS[letter]) {
                    letter--;
                }
                spelling.append(INITIALS.charAt(letter));
            } else {
                spelling.append(c);
            }
        }
        return spelling.toString();
    }

    /** The two-byte GB2312 code of a Chinese character, or -1 for any other character. */
    private static int gbCode(char c) {
        if (c < 0x80) {
            return -1;
        }
        try {
            byte[] bytes = String.valueOf(c).getBytes("GBK");
            if (bytes.length != 2) {
                return -1;
            }
            return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }
}
