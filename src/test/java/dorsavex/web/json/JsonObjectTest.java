package dorsavex.web.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
		map.put("o", new Object());
		map.put("p", new Person());
		String json = write(map);
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0));
		assertEquals("{s:\"a\\\"b\",n:2.5,b:true,none:\"\",d:\"" + date + "\",m:{x:1},l:[\"p\",\"3\"],"
				+ "ints:[\"1\",\"2\"],c:\"c\",o:{},p:", json.substring(0, json.indexOf("p:{") + 2));
		// a bean whose first field has no getter keeps its other properties
		assertTrue(json, json.endsWith("}}"));
		assertTrue(json, json.contains("name:\"Ann\"") && json.contains("active:true"));
	}

	@Test
	public void datesWrittenOnSeveralThreadsAtOnceStayRight() throws Exception {
		List<Callable<String>> requests = new ArrayList<Callable<String>>();
		for (int t = 0; t < 4; t++) {
			final Date date = new Date(t * 40000000000L + t * 3723000L);
			final String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
			requests.add(() -> {
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				map.put("d", date);
				map.put("a", new Object[] { date });
				for (int i = 0; i < 3000; i++) {
					String json = write(map);
					if (!json.equals("{d:\"" + text + "\",a:[\"" + text + "\"]}")) return json;
				}
				return "";
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(4);
		for (Future<String> done : pool.invokeAll(requests)) assertEquals("", done.get());
		pool.shutdown();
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
