/*
 * Regenerates controller and JSP sources from XML page descriptions stored under a JSP root
 * directory. autoMake walks a directory tree and calls make only for XML files newer than their
 * JSP. make parses the XML into a Page with XStream and passes it to the page builder, which
 * writes the files. setClassPath must run first, because jspRootPath is prepended to every
 * relative path here and the builder needs its packages and root paths. Paths given to autoMake
 * are relative to jspRootPath and should end in "/" so that file names can be appended.
 */
package dorsavex.web.codegen;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import dorsavex.web.codegen.bean.Action;
import dorsavex.web.codegen.bean.Call;
import dorsavex.web.codegen.bean.CallParam;
import dorsavex.web.codegen.bean.CheckBox;
import dorsavex.web.codegen.bean.CheckboxGroup;
import dorsavex.web.codegen.bean.ComboBoxField;
import dorsavex.web.codegen.bean.Event;
import dorsavex.web.codegen.bean.Field;
import dorsavex.web.codegen.bean.Form;
import dorsavex.web.codegen.bean.Grid;
import dorsavex.web.codegen.bean.ImageField;
import dorsavex.web.codegen.bean.Layout;
import dorsavex.web.codegen.bean.Page;
import dorsavex.web.codegen.bean.Panel;
import dorsavex.web.codegen.bean.Store;
import dorsavex.web.codegen.bean.Tree;
import dorsavex.web.codegen.bean.TriggerField;
import dorsavex.web.codegen.bean.UploadField;

/** 代码自动生成工具 */
public class CodeGenerator {
	private String templateLoadPath = "/dorsavex/web/codegen/vm/";
	private String jspRootPath;
	
	/**
	 * This is the only builder, and setClassPath configures it. make gives it the template path on
	 * each call.
	 */
	AbstractPageBuilder pageBuilder = new DefaultPageBuilder();
	
	/** 自动生成jsp、conroller等源码（当xml比jsp新的时候才生成） */
	public void autoMake(String path) throws Exception{
		File rootDir = new File(jspRootPath + path);
		if (rootDir.isDirectory()){
			makeDir(rootDir, path);
		}
	}
	
	private void makeDir(File dir, String subPath) throws Exception{
		// subPath follows the recursion, for example "admin/", so that make receives a path
		// relative to jspRootPath.
		for (File subFile:dir.listFiles()){
			if (subFile.isDirectory())
				makeDir(subFile, subPath + subFile.getName() + "/");
			else if (subFile.getName().endsWith(".xml")){
				// The JSP file for "user.xml" is looked for as "user.jsp" in the same directory.
				File jspFile = new File(subFile.getAbsolutePath().replaceAll("\\.xml", ".jsp"));
				// File.lastModified returns 0 for a missing file, so an XML file without a JSP is
				// always generated.
				if (jspFile.lastModified()<subFile.lastModified())
					make(subPath + subFile.getName());
			}
		}
	}

	/** 生成jsp、conroller等源码（传入相对路径），成功后返回true */
	public boolean make(String xmlFile) throws Exception{
		boolean result = false;
		// The full path is used for reading, but the Page keeps the relative path so that the
		// builder can derive package and JSP names from it.
		Page page = parseXml(jspRootPath + xmlFile);
		page.setXmlFile(xmlFile);
		if (page != null){
			System.out.println("xml file: " + xmlFile);
			pageBuilder.setTemplateLoadPath(templateLoadPath);
			// The template path is pushed on every call, so a setTemplateLoadPath call between
			// makes takes effect.
			result = pageBuilder.build(page);
		}
		return result;
	}
	
	private Page parseXml(String xmlFile) throws FileNotFoundException, IOException{
		// The beans are built through their constructors, so their field defaults hold.
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		// Registering each bean's annotations lets XStream map XML element and attribute names to
		// these classes. A bean type that is not listed here is not recognized by its alias.
		xstream.processAnnotations(Page.class);
		xstream.processAnnotations(Field.class);
		xstream.processAnnotations(Form.class);
		xstream.processAnnotations(Grid.class);
		xstream.processAnnotations(Tree.class);
		xstream.processAnnotations(Panel.class);
		xstream.processAnnotations(Store.class);
		xstream.processAnnotations(ComboBoxField.class);
		xstream.processAnnotations(Layout.class);
		
		xstream.processAnnotations(Action.class);
		xstream.processAnnotations(Event.class);
		xstream.processAnnotations(Call.class);
		xstream.processAnnotations(CallParam.class);
		
		xstream.processAnnotations(UploadField.class);
		xstream.processAnnotations(CheckboxGroup.class);
		xstream.processAnnotations(CheckBox.class);
		xstream.processAnnotations(TriggerField.class);
		xstream.processAnnotations(ImageField.class);
		
		// This replaces XStream's default marshalling strategy for this parser only.
		xstream.setMarshallingStrategy(new ReferenceByNameMarshallingStrategy());
		
		InputStream fis = new FileInputStream(xmlFile);
		Page page = null;
		try{
			page = (Page)xstream.fromXML(fis);
		} finally {
			// The stream is closed even when parsing throws.
			fis.close();
		}
		return page;
	}
	
	/** 获取velocity模板加载位置 */
	public String getTemplateLoadPath(){
		return templateLoadPath;
	}
	
	/** 设置velocity模板加载位置 */
	public void setTemplateLoadPath(String templateLoadPath){
		this.templateLoadPath = templateLoadPath;
	}

	/**	配置常用路径
	 *  @param controllerPackage controller类所在的package，如"dorsavex.myadmin.web"
	 *  @param domainPackage domain类所在的package，如"dorsavex.myadmin.domain"
	 *  @param javaRootPath 源码保存路径，如F:/java(不包含packagePath)
	 *  @param jspRootPath jsp文件保存路径，如F:/wwwroot
	 * */
	public void setClassPath(String controllerPackage, String domainPackage, String javaRootPath, String jspRootPath) {
		// The JSP root is kept here for reading XML and also given to the builder for writing
		// JSPs.
		this.jspRootPath = jspRootPath;
		pageBuilder.setControllerPackage(controllerPackage);
		pageBuilder.setDomainPackage(domainPackage);
		pageBuilder.setJaveRootPath(javaRootPath);
		pageBuilder.setJspRootPath(jspRootPath);
	}
}
