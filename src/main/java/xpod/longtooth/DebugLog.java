/*
 * Writes debug lines to standard output as timestamp, level, source class, tag and a String.format
 * message. The static block also constructs a SyncLock that it does not keep.
 */
package xpod.longtooth;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DebugLog
{
    private static SimpleDateFormat dateFormat;

    static
    {
        new SyncLock(1000);
        dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS");
    }

    static void debug(Class<?> source, String tag, String format, Object...args)
    {
        LogRecord record = new LogRecord(source, tag, format, args);
        StringBuffer buffer = new StringBuffer();
        
        // Appending the Class uses its toString, which puts "class " or "interface " before the
        // name.
        buffer.append(dateFormat.format(new Date()))
            .append(" [DEBUG] ")
            .append(record.source)
            .append(".")
            .append(record.tag)
            .append(" - ")
            .append(String.format(record.format, record.args));

        System.out.println(buffer.toString());
    }

    /**
     * Bundles the arguments of one debug call.
     */
    static final class LogRecord
    {
        Class<?> source;
        String tag;
        String format;
        Object[] args;

        public LogRecord(Class<?> source, String tag, String format, Object...args)
        {
            this.source = source;
            this.tag = tag;
            this.format = format;
            this.args = args;
            System.currentTimeMillis();
        }
    }
}
