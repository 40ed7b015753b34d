/*
 * Lets XStream write a panel reference as the panel's name and read a name back into a panel. The
 * lookup goes through a Page stored under "page" in the unmarshalling context. When no page is
 * there, it reads the reference unmarshaller's private values map by reflection and prints what it
 * finds, but still returns null. canConvert accepts Panel and every subclass.
 */
package dorsavex.web.codegen.bean;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Map;

public class PanelConverter implements Converter {

	@Override
	public void marshal(Object obj, HierarchicalStreamWriter writer,
			MarshallingContext context) {
		Panel panel = (Panel) obj;
		// Only the name is written, so the referenced panel must be defined elsewhere in the same
		// page.
		writer.setValue(panel.getName());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		System.out.println("test 2:" + reader.getNodeName());
		Page page = lookupPage(reader, context);
		// Returns null when no page is available or no panel has the read name.
		return page == null ? null : page.getPanel(reader.getValue());
	}

	private Page lookupPage(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		// The caller must put the Page into the context under "page" before unmarshalling.
		Page page = (Page) context.get("page");
		if (page == null) {
			Map values = (Map) getPrivateValue(
					context,
					"com.thoughtworks.xstream.core.AbstractReferenceUnmarshaller",
					"values");
			if (values != null) {
				System.out.println("test 0:" + values.get(reader.getNodeName()));
				System.out.println("test 0:" + values.get("page"));
			}
		} else
			System.out.println("test 1:" + page);
		return page;
	}

	// reads a private field declared in className by reflection
	@SuppressWarnings("unchecked")
	private Object getPrivateValue(Object object, String className,
			String fieldName) {
		Object result = null;
		try {
			// Gives null when the object is not an instance of the named class or when any
			// reflection step throws. The exception's stack trace is printed and not rethrown.
			Class clazz = Class.forName(className);
			if (clazz.isAssignableFrom(object.getClass())) {
				java.lang.reflect.Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				result = field.get(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean canConvert(Class clazz) {
		return Panel.class.isAssignableFrom(clazz);
	}

}
