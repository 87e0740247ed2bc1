// Stand-in for Log4a (me.pqpo.librarylog4a, not served here): only the members the app calls.
package me.pqpo.librarylog4a.formatter;

/**
 * Turns a value into the text an appender writes.
 */
public interface Formatter<T> {
    String format(T data);
}
