/*
 * Builds one page in two phases: preparePage fills in derived names and links between the parsed
 * beans, then buildJspAndJava renders a Java controller and a JSP through Velocity templates. init
 * derives the package, class, JSP and Java paths from the page's relative XML path. Stores and
 * panels without names get numbered names, panel fields are matched to store fields by name, and
 * event calls are resolved to target panels and fields. Each output file is rendered from header,
 * per-panel and footer templates, and one context is reused and reset for every panel.
 */
package dorsavex.web.codegen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.velocity.VelocityContext;

import dorsavex.web.codegen.bean.Action;
import dorsavex.web.codegen.bean.Call;
import dorsavex.web.codegen.bean.CallParam;
import dorsavex.web.codegen.bean.ComboBoxField;
import dorsavex.web.codegen.bean.Event;
import dorsavex.web.codegen.bean.Field;
import dorsavex.web.codegen.bean.Page;
import dorsavex.web.codegen.bean.Panel;
import dorsavex.web.codegen.bean.Panel.Type;
import dorsavex.web.codegen.bean.Store;

public class DefaultPageBuilder extends AbstractPageBuilder{

	@Override
	public boolean build(Page page) throws Exception{
		// Preparation must come first, because the templates and initJavaFile read the names and
		// links it sets.
		preparePage(page);
		buildJspAndJava(page);
		return true;
	}
	
	private void init(Page page){
		String xmlFile = page.getXmlFile();
		if (xmlFile != null){
			String packageName = null, className = null;
			
			// Example: "admin/user.xml" becomes "admin/user/xml", giving parts [admin, user, xml].
			// The package suffix is ".admin", jspName is "user", className is "UserController",
			// jspPath is "admin/" and javaPath is the controller package with dots as slashes plus
			// "/admin/".
			xmlFile = xmlFile.replace('\\', '/').replace('.', '/');
			String[] parts = xmlFile.split("/");
			
			// A path with a single segment leaves all derived page fields unset.
			if (parts.length <= 1) return;
			packageName = "";
			for (int i = 0; i < parts.length-2; i++){
				if (!parts[i].equals(""))
					packageName += '.' + parts[i];
			}
			
			String jspName = parts[parts.length-2];
			className = Character.toUpperCase(jspName.charAt(0)) +
				jspName.substring(1) + "Controller";
			String jspPath = "";
			if (!"".equals(packageName)) jspPath = packageName.replace('.', '/') + '/';
			
			page.setPackageName(controllerPackage + packageName);
			page.setClassName(className);
			page.setJspName(jspName);
			page.setJspPath(jspPath);
			page.setJavaPath(controllerPackage.replace('.', '/') + '/' + jspPath);
		}
	}

	private void preparePage(Page page){
		init(page);
		Map<String, Integer> nameIndex = new HashMap<String, Integer>(); 
		
		//init Store
		for (Store store:page.getStores()){
			if (store == null) continue;
			
			// The domain in the XML is relative and gets domainPackage as a prefix.
			store.setDomain(domainPackage + "." + store.getDomain());
			if (store.getName() == null)
				store.setName(incName(nameIndex, "store", store.getName()));
			for (Field field:store.getFields()){
				// The master and parent fields are the first fields whose names equal masterKey
				// and parentKey. Fields that are already set are kept.
				if (store.getMasterField() == null && field.getName().equals(store.getMasterKey())){
					store.setMasterField(field);
				}
				if (store.getParentField() == null && field.getName().equals(store.getParentKey())){
					store.setParentField(field);
				}
			}
		}

		//init Panel
		for (Panel panel:page.getPanels()){
			panel.setPage(page);
			// Unnamed grids, forms and trees get names such as "grid1" and "grid2". Other panel
			// types keep a null name.
			if (panel.getName() == null){
				switch (panel.getType()){
				case GRID:
					panel.setName(incName(nameIndex, "grid"));
					break;
				case FORM:
					panel.setName(incName(nameIndex, "form"));
					break;
				case TREE:
					panel.setName(incName(nameIndex, "tree"));
					break;
				default:
				}
			}
			if (panel.getActions() != null){
				for (Action action:panel.getActions()){
					initEvent(page, action.getEvents());
				}
			}
			panel.init();
			
			// Panels without fields skip the field setup but were already linked and initialized
			// above.
			if (panel.getFields() == null){
				continue;
			}
			
			for (Field f:panel.getFields()){
				f.setPanel(panel);
				f.init();

				// Each field takes the same-named store field through copyForNull. A missing match
				// is only logged.
				Field storeField = findStoreField(panel.getStore(), f.getName());
				if (storeField != null){
					f.copyForNull(storeField);
				} else {
					System.out.println("[" + panel.getName() + "." + f.getName() + "]not find field in store");
				}
				
				initEvent(page, f.getEvents());
			}
		}
	}

	private void initEvent(Page page, List<Event> events){
		if (events == null)
			return;
		
		// A target such as "grid1.name" is split on dots; the first part names the panel and the
		// second names a field in it. Redirect calls keep their target unresolved.
		for (Event event:events){
			if (event.getCalls() == null)
				continue;
			for (Call call:event.getCalls()){
				
				if (!call.isRedirect() && call.getTarget() != null){
					String target = call.getTarget();
					String[] names = target.split("\\.");
					if (names.length > 0){
						Panel panel = page.getPanel(names[0]);
						call.setTargetPanel(panel);
						if (panel != null && names.length > 1){
							Field field = panel.findField(names[1]);
							call.setTargetField(field);
						}
					}
				}

				if (call.getParams() == null)
					continue;
				// Parameter values are resolved the same way. When no panel matches, the field
				// lookup is skipped and targetPanel stays null.
				for (CallParam param:call.getParams()){
					if (param.getValue() == null)
						continue;
					String value = param.getValue();
					String[] names = value.split("\\.");
					if (names.length > 0){
						Panel panel = page.getPanel(names[0]);
						param.setTargetPanel(panel);
						if (panel == null) continue;
						if (names.length > 1){
							Field field = panel.findField(names[1]);
							param.setTargetField(field);
						}
					}
				}
			}
		}
	}
	
	private String incName(Map<String, Integer> nameIndex, String prefix){
		return incName(nameIndex, prefix, null);
	}
	
	/**
	 * Counters are per prefix: the first "grid" gives "grid1" and stores 2, the next gives "grid2"
	 * and stores 3. A non-null src is returned unchanged and leaves the counter alone.
	 */
	private String incName(Map<String, Integer> nameIndex, String prefix, String src){
		if (src == null){
			Integer i = nameIndex.get(prefix);
			if (i==null){
				src = prefix + "1";
				nameIndex.put(prefix, 2);
			} else {
				src = prefix + i;
				nameIndex.put(prefix, i+1);
			}
		}
		return src;
	}
	
	/** 从store中查找name同名的字段并返回，没有找到返回null */
	private Field findStoreField(Store store, String name){
		Field r = null;
		if (store != null && name != null && store.getFields() != null){
			for (Field f:store.getFields()){
				if (name.equals(f.getName())){
					r = f;
					break;
				}
			}
		}
		
		return r;
	}

	/** 通过配置的数据生成jsp代码和java代码 */
	private boolean buildJspAndJava(Page page) throws Exception {
		VelocityContext context = new VelocityContext();
		VelocityHelper velocityHelper = new VelocityHelper(templateLoadPath);
		
		// The existing Java file is renamed before FileOutputStream opens and truncates the path.
		String fileName = initJavaFile(page);
		
		// The Java source is written in GBK and the JSP in UTF-8.
		Writer writer = new OutputStreamWriter(new FileOutputStream(fileName), "GBK");
		try{
			buildFile(page, context, velocityHelper, writer, "java/");
			System.out.println("make:" + fileName);
		} finally {
			writer.close();
		}

		fileName = jspRootPath + page.getJspPath() + page.getJspName() + ".jsp";
		writer = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
		try{
			buildFile(page, context, velocityHelper, writer, "jsp/");
			System.out.println("make:" + fileName);
		} finally {
			writer.close();
		}
    	return true;
	}

	/** 生成java源文件，如果已经存在则备份 */
	private String initJavaFile(Page page) throws IOException{
		// The path must end in "/" because the class file name is appended directly.
		String path = javaRootPath + page.getJavaPath();
		String fileName = path + page.getClassName() + ".java";
		
		File p = new File(path);
		if (!p.exists()){
			if (!p.mkdirs())
				throw new IOException("create dir faild(" + p + ")");
		}
		
		File f = new File(fileName);
		// The old file moves to the first free name among "X.java.0" to "X.java.999". When all
		// 1000 exist, nothing is renamed and the file is overwritten.
		if (f.exists()){
			for (int i = 0; i < 1000; i++){
				File fs = new File(fileName + "." + i);
				if (!fs.exists()){
					if (f.renameTo(fs))
						break;
					else
						throw new IOException("file rename faild(" + fs + ")");
				}
			}
		}
		return fileName;
	}

	/** 根据模板文件生成代码
	 *  @param page 页面配置数据
	 *  @param context 模板上下文
	 *  @param velocityHelper 模板引擎工具类（已经初始化完成）
	 *  @param writer 写入目的流
	 *  @param templatePath 模板文件的目录，如：'jsp/'或'java/' 
	 *  */
	private void buildFile(Page page, VelocityContext context, VelocityHelper velocityHelper,
			Writer writer, String templatePath)
			throws Exception {
		// The same context serves both passes, so every per-panel key is reset below before use.
		context.put("page", page);
		velocityHelper.merge(templatePath + "header.vm", writer, context);
		for (Panel panel:page.getPanels()){

			// The Java pass renders only panels without a URL, while the JSP pass renders every
			// panel.
			if (panel.getUrl() == null || templatePath.startsWith("jsp")){
			    //tree, grid, form的组合scope
			    Store store = panel.getStore();
			    context.put("detailGrid", null);
			    context.put("masterTree", null);
			    context.put("masterGrid", null);
			    context.put("masterForm", null);
			    context.put("masterPanel", null);
			    
			    if (store != null){
			    	// The master panel is chosen in order tree, grid, form, and masterForm may be
			    	// null when none exists.
			    	Panel masterTree = page.findStorePanel(store.getMasterStore(), Type.TREE);
			    	Panel masterGrid = page.findStorePanel(store.getMasterStore(), Type.GRID);
			    	Panel masterForm = page.findStorePanel(store.getMasterStore(), Type.FORM);
			    	if (masterTree != null){
			    		context.put("masterTree", masterTree);
			    		context.put("masterPanel", masterTree);
			    	} else if (masterGrid != null){
				    	context.put("masterGrid", masterGrid);
				    	context.put("masterPanel", masterGrid);
			    	} else {
				    	context.put("masterForm", masterForm);
			    		context.put("masterPanel", masterForm);
			    	}
			    	
				    // The detail grid comes from the first store whose master is this panel's
				    // store.
				    for (Store detailStore:page.getStores()){
				    	if (detailStore.getMasterStore() == store){
				    		context.put("detailGrid", page.findStorePanel(detailStore, Type.GRID));
				    		break;
				    	}
				    }
			    }
			    
			    context.put("form", page.findStorePanel(store, Type.FORM));
			    context.put("grid", page.findStorePanel(store, Type.GRID));
			    context.put("tree", page.findStorePanel(store, Type.TREE));
			    
			    // The page URL follows the current panel, so templates see that panel's URL or the
			    // reset one.
			    if (panel.getUrl() != null){
			    	page.setUrl(panel.getUrl());
			    } else {
			    	page.resetUrl();
			    }
			    
				if (panel.getActions() != null){
					// "panel" is set only while action templates render and is cleared afterward.
					context.put("panel", panel);
					for (Action action:panel.getActions()){
						context.put("action", action);
						velocityHelper.merge(templatePath + "panelAction.vm", writer, context);
					}
					context.put("panel", null);
				}
				
				switch (panel.getType()){
				case GRID:
					velocityHelper.merge(templatePath + "grid.vm", writer, context);
					break;
				case FORM:
					// Combo boxes are rendered before the form template, and "field" is cleared so
					// that it does not reach later templates.
					for (Field field:panel.getFields()){
						if (field instanceof ComboBoxField){
							context.put("field", field);
							velocityHelper.merge(templatePath + "combobox.vm", writer, context);
						}
					}
					context.put("field", null);
					velocityHelper.merge(templatePath + "form.vm", writer, context);
					break;
				case TREE:
					velocityHelper.merge(templatePath + "tree.vm", writer, context);
					break;
				}
			}
		}
		velocityHelper.merge(templatePath + "footer.vm", writer, context);
	}
}
