/*
 * Keeps XStream's id and reference handling and changes only reading. Each unmarshal gets a
 * ReferenceByNameUnmarshaller as its context. A store written as reference='s' then resolves to
 * the store declared with id='s'.
 */
package dorsavex.web.codegen;

import com.thoughtworks.xstream.converters.ConverterLookup;
import com.thoughtworks.xstream.core.ReferenceByIdMarshallingStrategy;
import com.thoughtworks.xstream.core.TreeUnmarshaller;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

/** 按id引用的策略，读取时用ReferenceByNameUnmarshaller为NamedBean设置名称 */
public class ReferenceByNameMarshallingStrategy extends ReferenceByIdMarshallingStrategy {

	@Override
	protected TreeUnmarshaller createUnmarshallingContext(Object root,
			HierarchicalStreamReader reader, ConverterLookup converterLookup,
			Mapper mapper) {
		// The base strategy calls this once for each unmarshal, so every read starts with its own
		// context.
		return new ReferenceByNameUnmarshaller(root, reader, converterLookup, mapper);
	}
}
