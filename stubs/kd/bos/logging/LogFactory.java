// Stand-in for the host platform: creates loggers that print to standard output.
package kd.bos.logging;

public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        String name = clazz.getSimpleName();
        return (format, args) -> System.out.println("INFO [" + name + "] " + fill(format, args));
    }

    /**
     * Replaces each {} in format with the next argument; placeholders without an argument stay.
     */
    static String fill(String format, Object... args) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int argIndex = 0;
        int at;
        while (args != null && argIndex < args.length && (at = format.indexOf("{}", start)) >= 0) {
            sb.append(format, start, at).append(args[argIndex++]);
            start = at + 2;
        }
        return sb.append(format.substring(start)).toString();
    }
}
