/*
 * Splits a string into tokens for contact indexing. Each run of non-space ASCII becomes one LATIN
 * token. Every other non-space character is given an uppercase pinyin initial by comparing it with
 * a Chinese Collator, or is kept as UNKNOWN when no initial is found. Callers take the single
 * shared instance from getInstance() and call get(). Both of these methods are synchronized, so
 * calls that share mCollator do not overlap.
 */
package im.utils.pinyin;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 汉字转拼音（只取首字母，够通讯录索引用）。
 * 中文排序规则（Locale.CHINA）下，GB2312 一级汉字按拼音排列：拿汉字与每个声母段的第一个字比较，
 * 落在哪一段就是哪个首字母。一级汉字以外的字（二级汉字按部首排）得不出拼音，记为 UNKNOWN。
 */
public class HanziToPinyin {
    /**
     * 各首字母段的第一个一级汉字，与 LETTERS 一一对应（没有 I、U、V 开头的拼音）
     */
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    /**
     * 一级汉字的最后一个字
     */
    private static final String LAST = "座";

    private static HanziToPinyin sInstance;
    private final Collator mCollator = Collator.getInstance(Locale.CHINA);

    public static class Token {
        /**
         * 英文字母、数字等 ASCII 字符，原样保留
         */
        public static final int LATIN = 1;
        /**
         * 汉字，target 为拼音首字母
         */
        public static final int PINYIN = 2;
        /**
         * 其他字符，target 与 source 相同
         */
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin();
        }
        return sInstance;
    }

    /**
     * 拆成 Token：连续的 ASCII 字符合为一个 LATIN，每个汉字一个 PINYIN，其他字符各一个 UNKNOWN；空白跳过
     */
    public synchronized ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Non-space ASCII is buffered so that a run like "ab" becomes one token. A space or a
            // non-ASCII character flushes the buffer, so "ab c" yields LATIN "ab" and LATIN "c".
            if (c < 128 && !Character.isWhitespace(c)) {
                latin.append(c);
                continue;
            }
            addLatin(tokens, latin);
            if (Character.isWhitespace(c)) {
                continue;
            }
            String s = String.valueOf(c);
            String letter = firstLetter(s);
            tokens.add(letter == null ? new Token(Token.UNKNOWN, s, s) : new Token(Token.PINYIN, s, letter));
        }
        // Flushes a trailing ASCII run; without this, input ending in letters would lose its last
        // token.
        addLatin(tokens, latin);
        return tokens;
    }

    private static void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
            latin.setLength(0);
        }
    }

    /**
     * 一级汉字的拼音首字母（大写），其他字符返回 null
     */
    private String firstLetter(String s) {
        // Characters that sort before the first boundary or after LAST are outside the range and
        // get null, which makes get() emit an UNKNOWN token.
        if (mCollator.compare(s, BOUNDARIES.substring(0, 1)) < 0 || mCollator.compare(s, LAST) > 0) {
            return null;
        }
        // Scans from the last boundary down and takes the first one that s is not below, which is
        // the segment s falls in. For example, 芭 equals the boundary at index 1, so "B" is
        // returned.
        for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
            if (mCollator.compare(s, BOUNDARIES.substring(i, i + 1)) >= 0) {
                return LETTERS.substring(i, i + 1);
            }
        }
        return null;
    }
}
