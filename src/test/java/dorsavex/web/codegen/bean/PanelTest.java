/*
 * Tests the page beans on small XML snippets, without writing any files. It checks controller and
 * JSP naming from a panel URL, PanelConverter's name-only form, form column widths and quoting,
 * viewport nesting, the JSON array printer and toolbar order.
 */
package dorsavex.web.codegen.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.core.MapBackedDataHolder;
import com.thoughtworks.xstream.io.xml.DomDriver;

import dorsavex.web.codegen.DefaultPageBuilder;
import dorsavex.web.codegen.ReferenceByNameMarshallingStrategy;
import dorsavex.web.codegen.json.ExtjsJsonArray;

public class PanelTest {

	/** Reads beans as CodeGenerator does. */
	private static Object read(String xml) {
		// PureJavaReflectionProvider runs constructors, so field initialisers such as Panel's
		// empty field and action lists still hold when the XML leaves those elements out.
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		// processAnnotations also processes the types these classes refer to, so the nested beans
		// need not be listed.
		xstream.processAnnotations(new Class[] { Page.class, Grid.class, Form.class, Tree.class, CheckboxGroup.class });
		xstream.setMarshallingStrategy(new ReferenceByNameMarshallingStrategy());
		return xstream.fromXML(xml);
	}

	@Test
	public void namesTheControllerOfAPanelUrl() {
		DefaultPageBuilder builder = new DefaultPageBuilder();
		builder.setControllerPackage("app.web");
		Panel panel = (Panel) read("<grid><url>/admin/userList.do</url></grid>");
		// The URL's folder becomes the subpackage and its last part, capitalised, becomes the
		// class name plus Controller. Passing true asks for the simple name.
		assertEquals("app.web.admin.UserListController", builder.getControllerClassName(panel, false));
		assertEquals("UserListController", builder.getControllerClassName(panel, true));
		assertEquals("app.web.admin", builder.getControllerPackage(panel));
		// The JSP name is the lower-cased last part of the URL: userList gives userlist.jsp.
		assertEquals("userlist.jsp", builder.getJspFileName(panel));
		// A URL such as user, with neither a folder nor .do, gives no controller name.
		assertNull(builder.getControllerClassName((Panel) read("<grid><url>user</url></grid>"), true));
	}

	@Test
	public void panelConverterWritesThePanelAsItsName() {
		XStream xstream = new XStream();
		xstream.processAnnotations(Grid.class);
		xstream.registerConverter(new PanelConverter());
		Grid grid = new Grid();
		grid.setName("userGrid");
		// PanelConverter writes only the panel's name as the element text.
		assertEquals("<grid>userGrid</grid>", xstream.toXML(grid));
		// read back, the name gives the panel of the page handed in as "page"
		Page page = new Page();
		page.getPanels().add(grid);
		MapBackedDataHolder holder = new MapBackedDataHolder();
		holder.put("page", page);
		// assertSame shows that the page's own instance is returned, not a new one.
		assertSame(grid, xstream.unmarshal(new DomDriver().createReader(new StringReader("<grid>userGrid</grid>")), null, holder));
	}

	@Test
	public void formPrintsItsColumnsSideBySideAndQuotesItemText() {
		Form form = (Form) read("<form id='f'><fields><field name='a'/><field name='b'/><field name='c'/>"
				+ "<checkBoxGroup name='r'><items><checkBox caption=\"Ann's \\ x\" name='x'/></items></checkBoxGroup></fields></form>");
		for (Field field : form.getFields()) {
			// Reading leaves each field's panel unset, so the test links them to the form before
			// printing.
			field.setPanel(form);
		}
		// Four fields share the row here, so each is a quarter wide and no half width appears.
		String fields = form.printFields(0, 4);
		assertTrue(fields.contains("columnWidth: 0.25") && !fields.contains(".5"));
		// The caption's apostrophe and backslash are escaped for a single-quoted JavaScript
		// string.
		assertTrue(fields.contains("[{ boxLabel: 'Ann\\'s \\\\ x', name: 'x'}]"));
	}

	@Test
	public void viewportNestsTheLayoutAroundAGridAsItsCenter() {
		Page page = (Page) read("<page><views><tree id='t'/><grid id='g'/><form id='f'/></views></page>");
		// Whitespace is removed so only structure is compared. The grid is the fit-layout centre
		// of a nested border layout, and a south region follows it.
		assertTrue(page.printViewport(0).replaceAll("\\s+", "").contains(
				"{region:'center',layout:'border',items:[{region:'center',layout:'fit',items:g},{region:'south',"));
	}

	@Test
	public void objectWithoutPropertiesIsOpenedAndClosed() {
		ExtjsJsonArray array = new ExtjsJsonArray(0);
		// An object with no properties still prints as {} before the next one.
		array.addObject();
		array.addObject().put("a", 1);
		assertEquals("[{},{a:1}]", array.toString().replaceAll("\\s+", ""));
	}

	@Test
	public void toolbarListsDefaultThenOwnActions() {
		// Whether the tree's toolbar has an edit action follows the form's popup flag, as the two
		// assertions show.
		Page page = (Page) read("<page><stores><store id='s'/></stores><views>"
				+ "<tree id='t'><store reference='s'/><actions><action name='move.up'/></actions></tree>"
				+ "<form id='f'><store reference='s'/><popup>true</popup></form></views></page>");
		Tree tree = (Tree) page.getPanel("t");
		// setPage comes before printActions because the default actions look at the page's other
		// panels.
		tree.setPage(page);
		// The defaults new, edit and delete come first, then move.up as MoveUp after the panel
		// name t.
		assertEquals("[tNewAction,tEditAction,tDeleteAction,tMoveUpAction]", tree.printActions(0).replaceAll("\\s+", ""));
		((Form) page.getPanel("f")).setPopup(false);
		// With the form no longer a popup, the edit action is left out.
		assertEquals("[tNewAction,tDeleteAction,tMoveUpAction]", tree.printActions(0).replaceAll("\\s+", ""));
	}
}
