/*
 * Serialises an Object array to JSON text on a Writer, choosing an encoding for each element from
 * its runtime type. Maps and plain objects go to JsonObject, which calls back here for arrays and
 * lists, so nested structures recurse between the two classes. Primitive arrays are first boxed by
 * setFromArray.
 */
package dorsavex.web.json;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JsonArray {
	
	public static void write(Writer writer, Object[] objectArrays) throws Exception{
        writer.append("[");
        
        // Branch order matters. String is tested first, and the boxed-type test comes after Number
        // and Boolean, so it mainly catches Character. Anything left over is read as a bean
        // through its getters.
        for(int i = 0 ; i < objectArrays.length ; i++){
        	Object object = objectArrays[i];
            if(null!=object){
                Class<? extends Object> objclass = object.getClass();
                if(object instanceof String){
                	writer.append("\"");
					writeEscaped(writer, (String)object);
					writer.append("\"");
                }else if(Map.class.isAssignableFrom(objclass)){
                    JsonObject.write(writer, (Map<String, Object>)object);
                }else if(Number.class.isAssignableFrom(objclass)){
                	writer.append("\"");
					writer.append(object.toString());
					writer.append("\"");
                }else if(Date.class.isAssignableFrom(objclass)){
                	
                	writer.append("\"");
					writer.append(JsonObject.DATETIME_FORMAT.get().format(object));
					writer.append("\"");
                }else if(objclass.isArray()){
                	Object[] objs = setFromArray(object, objclass);
                	write(writer, objs);
                }else if(object instanceof Boolean){
                	// Booleans are written bare, as true or false.
                	writer.append(object.toString());
                }else if(List.class.isAssignableFrom(objclass)){
                    write(writer, ((List<?>)object).toArray());
                }else if (JsonObject.isWrapClass(objclass)){
                	
                	writer.append("\"");
                	writeEscaped(writer, object.toString());
                	writer.append("\"");
                }
                else {
                	JsonObject.writeJavaBean(writer, object, objclass);
                }
            }else{
            	// A null element becomes an empty string, not null.
            	writer.append("\"\"");
            }
			// A comma follows every element except the last; an empty array gives [].
			if ((i + 1) < objectArrays.length) {
				writer.append(",");
			}

		}
		writer.append("]");
		// Nested calls end here as well, so the writer is flushed after each nested array too.
		writer.flush();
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
	
	/**
	 * Precondition: arrayObjClass must be an array class, otherwise the component type is null.
	 * Object arrays are returned as the same array by a cast. A primitive array is copied into a
	 * new Object array with each element autoboxed, so int[]{1, 2} becomes Object[]{Integer 1,
	 * Integer 2}.
	 */
	public static Object[] setFromArray(Object arrayObject, Class<?> arrayObjClass) throws Exception{
		Class<?> type = arrayObjClass.getComponentType();
		
		if(!type.isPrimitive()){
			return (Object[])arrayObject;
		}else{
			
			Object[] objectArrays = null;
			
			if (type==boolean.class){
				boolean[] objarray = (boolean[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==byte.class){
				byte[] objarray = (byte[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==short.class){
				short[] objarray = (short[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==int.class){
				int[] objarray = (int[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==long.class){
				long[] objarray = (long[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==float.class){
				float[] objarray = (float[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==double.class){
				double[] objarray = (double[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			if (type==char.class){
				char[] objarray = (char[])arrayObject;
				objectArrays = new Object[objarray.length];
				for (int n = 0;n < objarray.length;n++) {
					objectArrays[n] = objarray[n];
				}
				return objectArrays;
			}
			throw new Exception("Unsupported type");
		}
		
	}
}
