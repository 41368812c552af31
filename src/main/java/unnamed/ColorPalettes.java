/*
 * Holds four fixed tables of sixteen colour pairs each: light, dark, gradient and accent. Every
 * entry keeps the background first and the text colour second, split by a single '@', and that
 * shape must be kept when entries are added.
 */
package unnamed;

/**
 * Colour pairs "background@text" (hex without '#') for the splash quote, the featured category
 * cards and other tinted tiles. MainActivity shuffles them on every resume.
 */
public class ColorPalettes {

    /**
     * The arrays are public, static and not final, so any code may reorder them in place; because
     * they are shuffled, no code should count on an entry staying at a given index.
     */
    public static String[] lightColors = {
            "FFFFFF@000000", "FFF8E1@3E2723", "E3F2FD@0D47A1", "E8F5E9@1B5E20", "FCE4EC@880E4F",
            "F3E5F5@4A148C", "FFF3E0@BF360C", "E0F7FA@006064", "F1F8E9@33691E", "EDE7F6@311B92",
            "FFFDE7@F57F17", "ECEFF1@263238", "FBE9E7@3E2723", "E8EAF6@1A237E", "E0F2F1@004D40",
            "FAFAFA@212121"};

    public static String[] darkColors = {
            "000000@FFFFFF", "212121@FFEB3B", "263238@80DEEA", "1A237E@FFFFFF", "004D40@E0F2F1",
            "3E2723@FFE0B2", "311B92@F8BBD0", "B71C1C@FFFFFF", "0D47A1@FFF59D", "1B5E20@C8E6C9",
            "4A148C@E1BEE7", "880E4F@FCE4EC", "BF360C@FFF3E0", "006064@E0F7FA", "33691E@F1F8E9",
            "37474F@FFFFFF"};

    public static String[] gradientColors = {
            "FF8A65@FFFFFF", "BA68C8@FFFFFF", "4FC3F7@000000", "81C784@000000", "FFD54F@000000",
            "F06292@FFFFFF", "7986CB@FFFFFF", "4DB6AC@000000", "A1887F@FFFFFF", "90A4AE@000000",
            "AED581@000000", "FFB74D@000000", "E57373@FFFFFF", "9575CD@FFFFFF", "4DD0E1@000000",
            "DCE775@000000"};

    public static String[] accentColors = {
            "D32F2F@FFFFFF", "7B1FA2@FFFFFF", "1976D2@FFFFFF", "388E3C@FFFFFF", "FBC02D@000000",
            "C2185B@FFFFFF", "303F9F@FFFFFF", "00796B@FFFFFF", "5D4037@FFFFFF", "455A64@FFFFFF",
            "689F38@FFFFFF", "F57C00@000000", "E64A19@FFFFFF", "512DA8@FFFFFF", "0097A7@FFFFFF",
            "AFB42B@000000"};
}
