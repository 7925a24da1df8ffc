package pl.quanenex.commons.util;

public class TextUtil {

    private static final char NO_BREAK_SPACE = '\u00a0';

    public static String capitalizeFirstLetter(String text) {
        if (StringUtils.isBlank(text)) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Joins one-letter words to the next word with a no-break space, so "w domu" never breaks
     * after the "w".
     */
    public static String onBreakableSpaceOnSingleCharacters(String text) {
        if (text == null) {
            return null;
        }
        return text.replaceAll("(^|\\s)(\\S) ", "$1$2" + NO_BREAK_SPACE);
    }
}
