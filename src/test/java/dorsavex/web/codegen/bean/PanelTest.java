package dorsavex.web.codegen.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import dorsavex.web.codegen.DefaultPageBuilder;
import dorsavex.web.codegen.ReferenceByNameMarshallingStrategy;

public class PanelTest {

	/** Reads beans as CodeGenerator does. */
	private static Object read(String xml) {
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		xstream.processAnnotations(new Class[] { Page.class, Grid.class, Form.class, Tree.class });
		xstream.setMarshallingStrategy(new ReferenceByNameMarshallingStrategy());
		return xstream.fromXML(xml);
	}

	@Test
	public void namesTheControllerOfAPanelUrl() {
		DefaultPageBuilder builder = new DefaultPageBuilder();
		builder.setControllerPackage("app.web");
		Panel panel = (Panel) read("<grid><url>/admin/userList.do</url></grid>");
		assertEquals("app.web.admin.UserListController", builder.getControllerClassName(panel, false));
		assertEquals("UserListController", builder.getControllerClassName(panel, true));
		assertEquals("app.web.admin", builder.getControllerPackage(panel));
		assertEquals("userlist.jsp", builder.getJspFileName(panel));
		assertNull(builder.getControllerClassName((Panel) read("<grid><url>user</url></grid>"), true));
	}

	@Test
	public void panelConverterWritesThePanelAsItsName() {
		XStream xstream = new XStream();
		xstream.processAnnotations(Grid.class);
		xstream.registerConverter(new PanelConverter());
		Grid grid = new Grid();
		grid.setName("userGrid");
		assertEquals("<grid>userGrid</grid>", xstream.toXML(grid));
	}

	@Test
	public void toolbarListsDefaultThenOwnActions() {
		Page page = (Page) read("<page><stores><store id='s'/></stores><views>"
				+ "<tree id='t'><store reference='s'/><actions><action name='move.up'/></actions></tree>"
				+ "<form id='f'><store reference='s'/><popup>true</popup></form></views></page>");
		Tree tree = (Tree) page.getPanel("t");
		tree.setPage(page);
		assertEquals("[tNewAction,tEditAction,tDeleteAction,tMoveUpAction]", tree.printActions(0).replaceAll("\\s+", ""));
		((Form) page.getPanel("f")).setPopup(false);
		assertEquals("[tNewAction,tDeleteAction,tMoveUpAction]", tree.printActions(0).replaceAll("\\s+", ""));
	}
}
