package app.events;

/**
 * String building shared by the request and chat code.
 */
public final class TextJoin {

    private TextJoin() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static void append(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first).append(second).append(third).append(fourth);
    }
}
