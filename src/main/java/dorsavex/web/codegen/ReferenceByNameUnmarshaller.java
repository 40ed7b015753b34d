/*
 * Extends XStream's id-reference unmarshaller so that any NamedBean built from an XML element with
 * an id attribute receives that id as its name. The reflective helper setPrivateValue writes a
 * field declared on a given class and ignores any failure.
 */
package dorsavex.web.codegen;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.ConverterLookup;
import com.thoughtworks.xstream.core.ReferenceByIdUnmarshaller;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

import java.lang.reflect.Field;

import dorsavex.web.codegen.bean.NamedBean;

/** 可以自动为NamedBean类型数据调用setName(id)的反序列化器 */
public class ReferenceByNameUnmarshaller extends ReferenceByIdUnmarshaller {

	public ReferenceByNameUnmarshaller(Object root,
			HierarchicalStreamReader reader, ConverterLookup converterLookup,
			Mapper mapper) {
		super(root, reader, converterLookup, mapper);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object convert(Object parent, Class type, Converter converter){
		// The id is read from the current element before the bean is converted.
		String id = reader.getAttribute("id");
		Object result = super.convert(parent, type, converter);
		// Beans that are not NamedBean, or elements without an id, keep whatever name conversion
		// gave them.
		if (id != null && result != null && result instanceof NamedBean){
			((NamedBean)result).setName(id);
		}
		return result;
	}
	
	protected static void setPrivateValue(Object object, Class<?> clazz, String fieldName, Object fieldValue){
    	try {
    		// The value is written only when the object is an instance of clazz. A missing field
    		// or a refused write ends in the ignored exception, so the call does nothing.
    		if (clazz.isAssignableFrom(object.getClass())){
	    		Field field = clazz.getDeclaredField(fieldName);
	    		if (field != null){
	    			field.setAccessible(true);
	    			field.set(object, fieldValue);
	    			System.out.println("set name:" + object + "," + fieldValue);
	    		}
    		}
		} catch (Exception e) {
		}
	}

}
