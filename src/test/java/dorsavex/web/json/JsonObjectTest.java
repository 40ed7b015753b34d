package dorsavex.web.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class JsonObjectTest {

	public static class Person {
		private static final long serialVersionUID = 1L;
		private String name = "Ann";
		private boolean active = true;

		public String getName() {
			return name;
		}

		public boolean isActive() {
			return active;
		}
	}

	private static String write(Map<String, Object> map) throws Exception {
		StringWriter writer = new StringWriter();
		JsonObject.write(writer, map);
		return writer.toString();
	}

	@Test
	public void writesEveryKindOfValue() throws Exception {
		Map<String, Object> inner = new LinkedHashMap<String, Object>();
		inner.put("x", 1);
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("s", "a\"b");
		map.put("n", 2.5);
		map.put("b", true);
		map.put("none", null);
		map.put("d", new Date(0));
		map.put("m", inner);
		map.put("l", Arrays.asList("p", 3));
		map.put("ints", new int[] { 1, 2 });
		map.put("c", 'c');
		map.put("p", new Person());
		String json = write(map);
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0));
		assertEquals("{s:\"a\\\"b\",n:2.5,b:true,none:\"\",d:\"" + date + "\",m:{x:1},l:[\"p\",\"3\"],"
				+ "ints:[\"1\",\"2\"],c:\"c\",p:", json.substring(0, json.indexOf("p:{") + 2));
		// a bean whose first field has no getter keeps its other properties
		assertTrue(json, json.endsWith("}}"));
		assertTrue(json, json.contains("name:\"Ann\"") && json.contains("active:true"));
	}

	@Test
	public void escapesStringsAndQuotesOddKeys() throws Exception {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("a-b", "</script>\n\t'\\");
		assertEquals("{\"a-b\":\"\\u003c/script\\u003e\\n\\t\\u0027\\\\\"}", write(map));
	}

	@Test
	public void arrayWritesNullsAndNestedArrays() throws Exception {
		StringWriter writer = new StringWriter();
		JsonArray.write(writer, new Object[] { null, new Object[] { "x", false }, new char[] { 'q' } });
		assertEquals("[\"\",[\"x\",false],[\"q\"]]", writer.toString());
	}
}
