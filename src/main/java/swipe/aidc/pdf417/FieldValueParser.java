/*
 * Single-method contract that turns one raw field string into a parsed string value.
 */
package swipe.aidc.pdf417;

public interface FieldValueParser
{




	String parseValue(String rawValue);
}
