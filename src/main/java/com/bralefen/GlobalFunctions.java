package com.bralefen;

/** Text helpers shared by the app's input boxes. */
public class GlobalFunctions {
    /**
     * A comment as it may be sent: control and invisible characters dropped, runs of blank lines
     * folded into one line break, ends trimmed. Null stays null.
     */
    public static String filterContent(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || (!Character.isISOControl(c) && Character.getType(c) != Character.FORMAT)) {
                out.append(c);
            }
        }
        return out.toString().replaceAll("\\n\\s*\\n+", "\n").trim();
    }
}
