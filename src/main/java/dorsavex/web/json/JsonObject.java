/*
 * Serialises a map to a JSON-like object literal on a Writer, choosing each value's encoding from
 * its runtime type as JsonArray does for elements. writeJavaBean turns an arbitrary object into a
 * map of its getter values, which write then serialises again. Arrays and lists are passed to
 * JsonArray, so the two classes recurse into each other.
 */
package dorsavex.web.json;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonObject {
	private static final String COMMA = ",";
	private static final String EMPTY_STRING = "\"\"";
	private static final String COLON = ":";
	private static final String QUOTE = "\"";
	
	// SimpleDateFormat is not thread-safe: each thread gets its own. JsonArray writes dates with it too.
	static final ThreadLocal<DateFormat> DATETIME_FORMAT = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	
	public static void write(Writer writer, Map<String, Object> map) throws Exception {
		writer.append("{");
		Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

		// Entries come out in the map's own iteration order, and a comma follows each entry while
		// another remains.
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			writeKey(writer, entry.getKey());
			writer.append(COLON);
			Object object = entry.getValue();
			if (null != object) {
				Class<? extends Object> objclass = object.getClass();
				if (object instanceof String) {
					writer.append(QUOTE);
					writeEscaped(writer, (String) object);
					writer.append(QUOTE);
				} else if (Map.class.isAssignableFrom(objclass)) {
					write(writer, (Map<String, Object>) object);
				} else if (Number.class.isAssignableFrom(objclass)) {
					// Unlike in JsonArray, numbers in an object are written bare.
					writer.append(object.toString());
				} else if (object instanceof Boolean) {
					writer.append(object.toString());
				} else if (Date.class.isAssignableFrom(objclass)) {
					writer.append(QUOTE);
					writer.append(DATETIME_FORMAT.get().format(object));
					writer.append(QUOTE);
				} else if (objclass.isArray()) {
					Object[] objs = JsonArray.setFromArray(object, objclass);
					JsonArray.write(writer, objs);
				} else if (List.class.isAssignableFrom(objclass)) {
					JsonArray.write(writer, ((List<?>) object).toArray());
				} else if(isWrapClass(objclass)){
					writer.append(QUOTE);
					writeEscaped(writer, object.toString());
					writer.append(QUOTE);
				} else {
					writeJavaBean(writer, object, objclass);
				}
			} else {
				// A null value is written as "" rather than null.
				writer.append(EMPTY_STRING);
			}
			if (iterator.hasNext()) {
				writer.append(COMMA);
			}
		}
		writer.append("}");
		writer.flush();
	}

	/**
	 * Keys that look like identifiers stay unquoted. "_x1" is written as _x1, while "a-b" is
	 * quoted and escaped, and the empty key is written as "".
	 */
	private static void writeKey(Writer writer, String key) throws IOException {
		if (key == null || isIdentifier(key)) {
			writer.append(key);
		} else {
			writer.append(QUOTE);
			writeEscaped(writer, key);
			writer.append(QUOTE);
		}
	}

	/**
	 * The first character must be an ASCII letter, '_' or '$'; digits are accepted only after it,
	 * so "1a" is not an identifier.
	 */
	private static boolean isIdentifier(String s) {
		if (s.length() == 0) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_' || c == '$';
			if (!letter && !(i > 0 && c >= '0' && c <= '9')) {
				return false;
			}
		}
		return true;
	}

	private static void writeEscaped(Writer writer, String s) throws IOException {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				writer.append("\\\"");
				break;
			case '\\':
				writer.append("\\\\");
				break;
			case '\n':
				writer.append("\\n");
				break;
			case '\r':
				writer.append("\\r");
				break;
			case '\t':
				writer.append("\\t");
				break;
			default:
				if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\'' || c == 0x2028 || c == 0x2029) {
					writer.append(String.format("\\u%04x", (int) c));
				} else {
					writer.append(c);
				}
			}
		}
	}
// java 基本数据类型的包装类
  public static boolean isWrapClass(Class<?> clz) {
      // Boxed primitive classes carry a public static TYPE field holding the primitive class; for
      // example, Integer.TYPE is int.class. Any class without such a field, or whose field cannot
      // be read this way, gives false.
      try {
          return ((Class<?>) clz.getField("TYPE").get(null)).isPrimitive();
      } catch (Exception e) {
          return false;
      }
  }
	
	/**
	 * Reads only the fields declared on the runtime class itself. The getter name is "is" for
	 * boolean fields and "get" otherwise, plus the capitalised field name. A field without a getter
	 * is skipped. A class with no fields writes an empty object.
	 */
	public static void writeJavaBean(Writer writer, Object object, Class<? extends Object> objclass) throws Exception{
		Field[] fields = objclass.getDeclaredFields();
		if(fields.length>0){
			// A HashMap is used, so properties come out in hash order rather than declaration
			// order.
			Map<String, Object> fieldValuesMap = new HashMap<String, Object>(fields.length);
			for(int n=0;n<fields.length;n++){
				//字段名
				String fName = fields[n].getName();
				Method method = null;
				try{
					// Both boolean and Boolean fields use the 'is' getter.
					if(Boolean.class.isAssignableFrom(fields[n].getType()) || fields[n].getType().equals(boolean.class)){
						method = objclass.getMethod(upcaseFirstLetter("is",fName));
					}else{
						method = objclass.getMethod(upcaseFirstLetter("get",fName));
					}
				} catch (NoSuchMethodException e){
					//该字段没有get方法，跳过该字段
					continue;
				}
				// Exceptions thrown by a getter are not caught here and abort the whole write.
				fieldValuesMap.put(fName, method.invoke(object));
			}
			write(writer, fieldValuesMap);
		} else {
			writer.append("{}");
		}
	}
	
	/**
	 * Builds a getter name: ("get", "name") gives "getName". The input must be non-empty, because
	 * its first character is read.
	 */
	public static String upcaseFirstLetter(String prefix,String input){
		return new StringBuilder(input.length()+prefix.length()).append(prefix).append(Character.toUpperCase(input.charAt(0))).append(input.substring(1)).toString();
	}
}
