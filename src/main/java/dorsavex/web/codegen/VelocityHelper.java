package dorsavex.web.codegen;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class VelocityHelper {
	private VelocityEngine engine = new VelocityEngine();
	private String loadPath;

	/** 创建Velocity引擎
	 *  @param loadPath 模板文件加载目录
	 * */
	public VelocityHelper(String loadPath) throws Exception {
		this.loadPath = loadPath;
		
		Properties props = new Properties();
		props.setProperty("velocimacro.library", "/dorsavex/web/codegen/vm/VM_global_library.vm");
		// Templates come from the classpath, so loadPath is a classpath prefix like
		// "/dorsavex/web/codegen/vm/". The macro library path does not depend on loadPath.
		props.setProperty("resource.loader", "class");
		props.setProperty("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		
		// Each helper owns its own engine.
		engine.init(props);
	}

	/** 通过key常量从context获得值
	 *  @param context 模板引擎上下文
	 *  @param key 常量
	 *  @param defaultValue 参数为null时的默认值
	 */
	public static String getValue(VelocityContext context, String key, String defaultValue){
		// A non-String value under key throws ClassCastException. Only null falls back to the
		// default.
		String r = (String)context.get(key);
		if (r==null) r=defaultValue;
		return r;
	}
	
	/** 根据模板文件templateFile和context数据生成文件destFile
	 *  @param templateFile 模板文件名称
	 *  @param destFile 生成文件名称
	 *  @param context 模板上下文（编码默认为GBK，可通过outputCharset、inputCharset配置）
	 *   */
	public void merge(String templateFile, String destFile, VelocityContext context) throws Exception{
		// Without an outputCharset entry in the context, the file is written as GBK.
		String outputCharset = getValue(context, "outputCharset", "GBK");
		
		Writer writer = new OutputStreamWriter(new FileOutputStream(destFile), outputCharset);
		try{
			merge(templateFile, writer, context);
			System.out.println("make:" + destFile);
		} finally {
			// The file is closed even when the merge fails.
			writer.close();
		}
	}

	/** 根据模板文件templateFile和context数据生成到保存到writer引用的输出流中
	 *  @param templateFile 模板文件名称
	 *  @param writer 生成到目的流
	 *  @param context 模板上下文
	 * */
	public void merge(String templateFile, Writer writer, VelocityContext context) throws Exception {
		// Templates are read as GBK unless the context sets inputCharset. DefaultPageBuilder never
		// sets it.
		String inputCharset = getValue(context, "inputCharset", "GBK");

		Template template = engine.getTemplate(loadPath + templateFile, inputCharset);
		template.merge(context, writer);
	}
}
