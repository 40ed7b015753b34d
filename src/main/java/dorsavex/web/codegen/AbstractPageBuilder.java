/*
 * Derives controller class names, controller packages and JSP file names from a panel's URL, and
 * holds the package and root-path settings that page builders read. Every URL helper turns '/'
 * into '.', splits on dots, treats the second-to-last part as the page name and the earlier parts
 * as sub-packages. build here only returns false, so a subclass must override it to produce
 * output.
 */
package dorsavex.web.codegen;

import dorsavex.web.codegen.bean.Page;
import dorsavex.web.codegen.bean.Panel;

public abstract class AbstractPageBuilder {
	protected String controllerPackage = "dorsavex.web.demo.web";
	protected String domainPackage = "dorsavex.web.demo.domain";
	protected String templateLoadPath;
	protected String javaRootPath;
	protected String jspRootPath;

	/**
	 * Returns false here; subclasses do the generating and report success.
	 */
	public boolean build(Page page) throws Exception{
		return false;
	}
	
	/** 获得controller类名 */
	public String getControllerClassName(Panel panel, boolean simpleName){
		String r = null;
		if (panel.getUrl() != null){
			String url = panel.getUrl().replace('/', '.');
			// Example: "/admin/user.do" becomes [ "", "admin", "user", "do" ], so the name is
			// "UserController" in package controllerPackage + ".admin". A URL with no dot or slash
			// yields null.
			String[] parts = url.split("\\."); 
			if (parts.length > 1){
				if (simpleName)
					r = "";
				else
					r = getControllerPackage(parts) + '.';
				url = parts[parts.length-2];
				r += Character.toUpperCase(url.charAt(0)) + url.substring(1);
				r += "Controller";
			}
		}
		return r;
	}

	/** 获得jsp文件名称 */
	public String getJspFileName(Panel panel){
		String r = null;
		if (panel.getUrl() != null){
			String url = panel.getUrl().replace('/', '.');
			String[] parts = url.split("\\."); 
			if (parts.length > 1){
				url = parts[parts.length-2];
				// For "/admin/user.do" the result is "user.jsp"; the name is lower-cased, unlike
				// the class name.
				r = url.toLowerCase() + ".jsp";
			}
		}
		return r;
	}

	/** 获得controller所在package */
	public String getControllerPackage(Panel panel){
		String r = null;
		if (panel.getUrl() != null){
			String url = panel.getUrl().replace('/', '.');
			String[] parts = url.split("\\."); 
			r = getControllerPackage(parts);
		}
		return r;
	}
	
	/** 获得controller所在package */
	protected String getControllerPackage(String[] parts){
		String r = null;
		if (parts.length > 1){
			r = controllerPackage;
			// The last two parts are the page name and extension and are left out of the package.
			// Empty parts from leading or doubled slashes are skipped.
			for (int i = 0; i < parts.length-2; i++){
				if (!parts[i].equals(""))
					r += '.' + parts[i];
			}
		}
		return r;
	}

	/** 设置velocity模板加载位置 */
	public void setTemplateLoadPath(String templateLoadPath){
		this.templateLoadPath = templateLoadPath;
	}

	/**	获得controller类所在的package */
	public String getControllerPackage() {
		return controllerPackage;
	}

	/**	获得domain类所在的package */
	public String getDomainPackage() {
		return domainPackage;
	}

	/**	设置controller类所在的package */
	public void setControllerPackage(String packages) {
		this.controllerPackage = packages;
	}

	/**	设置domain类所在的package */
	public void setDomainPackage(String packages) {
		this.domainPackage = packages;
	}
	
	public void setJaveRootPath(String javaRootPath){
		this.javaRootPath = javaRootPath;
	}
	
	public void setJspRootPath(String jspRootPath){
		this.jspRootPath = jspRootPath;
	}

}
