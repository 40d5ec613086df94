package app;

public class Version {
    public static String VERSION = "1.5";
}
