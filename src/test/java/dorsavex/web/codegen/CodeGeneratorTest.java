/*
 * Tests CodeGenerator end to end on the example user and dept pages copied into a temporary web
 * root. It generates JSPs and controller sources, compiles the controllers with the system Java
 * compiler, and loads them with a CommonDao backed by H2. It then drives them through standalone
 * MockMvc. Two more tests check that autoMake remakes only pages whose XML is newer than the JSP,
 * and that every action variable the printed script uses is declared.
 */
package dorsavex.web.codegen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import dorsavex.web.codegen.domain.Dept;
import dorsavex.web.codegen.domain.User;
import dorsavex.web.orm.CommonDao;
import dorsavex.web.orm.H2;
import dorsavex.web.orm.ICommonDao;

public class CodeGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Both folders are fresh for each test. setUp creates them inside the TemporaryFolder rule,
	 * which deletes them afterwards.
	 */
	private File web, java;
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own generator, which
	 * setUp configures.
	 */
	private CodeGenerator generator = new CodeGenerator();

	/** The README's example pages in a web root of their own. */
	@Before
	public void setUp() throws Exception {
		web = tmp.newFolder("web");
		java = tmp.newFolder("java");
		new File(web, "admin").mkdirs();
		for (String name : new String[] { "user.xml", "dept.xml" }) {
			Files.copy(new File("example/pages/admin", name).toPath(), new File(web, "admin/" + name).toPath());
		}
		// Controllers are generated into the gen.web package, and entities are taken from the test
		// domain package. Page paths given to make and autoMake are relative to the web root, such
		// as admin/user.xml.
		generator.setClassPath("gen.web", "dorsavex.web.codegen.domain", java + "/", web + "/");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static String answer(MockMvc mvc, RequestBuilder request) throws Exception {
		// The response status is never checked, so a failed request shows up as a wrong string
		// rather than an exception.
		return mvc.perform(request).andReturn().getResponse().getContentAsString();
	}

	@Test
	public void generatedControllerAnswersItsPage() throws Exception {
		// dept is generated as well, because the dept controller is compiled and served below.
		assertTrue(generator.make("admin/user.xml") && generator.make("admin/dept.xml"));
		// The data URL comes from the page path: admin/user.xml gives /admin/user.do inside a
		// c:url tag.
		assertTrue(read(new File(web, "admin/user.jsp")).contains("url: '<c:url value=\"/admin/user.do\"/>'"));
		File classes = tmp.newFolder("classes");
		// Compiles both generated sources against the test class path into a fresh folder. A
		// result of 0 means success, and compiler errors go to stderr.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", System.getProperty("java.class.path"), new File(java, "gen/web/admin/UserController.java").getPath(),
				new File(java, "gen/web/admin/DeptController.java").getPath()));

		// Builds a session factory for just the two entities the pages use.
		SessionFactory sessionFactory = H2.sessionFactory(User.class, Dept.class);
		CommonDao dao = new CommonDao();
		dao.setSessionFactory(sessionFactory);
		Dept sales = new Dept();
		sales.setName("Sales");
		dao.save(sales);
		// Ids are generated in save order for each entity. The department gets 1, the users get 1
		// to 3, and the third user has no department.
		for (String name : new String[] { "ann", "bob", "cy" }) {
			dao.save(new User(name, name.equals("cy") ? null : sales));
		}
		// Using the test's loader as the parent means the generated classes see the same
		// ICommonDao and entity classes as the test.
		ClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader());
		// Generated controllers take the DAO through a constructor with an ICommonDao parameter.
		Object controller = loader.loadClass("gen.web.admin.UserController").getConstructor(ICommonDao.class).newInstance(dao);
		Object deptController = loader.loadClass("gen.web.admin.DeptController").getConstructor(ICommonDao.class).newInstance(dao);
		// Only these two controllers are served, with no application context around them.
		final MockMvc mvc = MockMvcBuilders.standaloneSetup(controller, deptController).build();

		// start 2 and limit 2 ask for the second page of three users. Only the third row comes
		// back, while totalCount still counts all three. Its missing email, sex and department
		// name print as empty strings.
		assertEquals("{totalCount:3,rows:[{id:3,userName:\"cy\",email:\"\",sex:\"\",dept_name:\"\"}]}",
				answer(mvc, get("/admin/user.do").param("panel", "userGrid").param("start", "2").param("limit", "2")));
		// Node root lists the top-level departments. Sales has no parent and is not marked as a
		// leaf.
		assertEquals("[{id:1,text:\"Sales\",leaf:false}]", answer(mvc, get("/admin/dept.do").param("panel", "deptTree").param("node", "root")));
		// masterId 1 limits the member grid to users of department 1, which two of the three users
		// have.
		assertTrue(answer(mvc, get("/admin/dept.do").param("panel", "memberGrid").param("masterId", "1")).startsWith("{totalCount:2,"));
		// a form reads its record inside the transaction that the application wraps around the controller
		String form = new TransactionTemplate(new HibernateTransactionManager(sessionFactory)).execute(new TransactionCallback<String>() {
			public String doInTransaction(TransactionStatus status) {
				try {
					return answer(mvc, get("/admin/user.do").param("panel", "userForm").param("id", "1"));
				} catch (Exception e) {
					// doInTransaction cannot throw checked exceptions, so the exception is
					// wrapped. A runtime exception also makes TransactionTemplate roll back.
					throw new RuntimeException(e);
				}
			}
		});
		// The department is sent under the key dept.id, which is quoted because of its dot, while
		// plain keys stay unquoted.
		assertEquals("{success:true,data:{id:1,userName:\"ann\",email:\"\",sex:\"\",\"dept.id\":1}}", form);
		// Saving with no id inserts a new user, who gets id 4. Spring binds admin=on to the
		// boolean property as true, which is checked just below.
		assertEquals("{success:true,id:4}", answer(mvc, post("/admin/user.do").param("panel", "userForm").param("op", "save")
				.param("userName", "dee").param("dept.id", sales.getId().toString()).param("admin", "on")));
		User dee = (User) dao.find("from User where userName = ?", new Object[] { "dee" }).get(0);
		assertTrue(dee.isAdmin());
		// The dept.id request parameter alone links the new user to the saved department.
		assertEquals("Sales", dao.find("select u.dept.name from User u where u.id = 4").get(0));
		// The combo URL user_dept.id.do lists the options for the form's dept.id field as pairs of
		// id and name strings.
		assertEquals("[[\"1\",\"Sales\"]]", answer(mvc, get("/admin/user_dept.id.do").param("panel", "userForm")));
		// ids is a comma-separated list. Deleting two of the four users leaves two.
		assertEquals("{success:true}", answer(mvc, post("/admin/user_del.do").param("panel", "userGrid").param("ids", "1,2")));
		assertEquals(2, dao.find("from User").size());

		// Remaking over an existing controller keeps the old source as UserController.java.0.
		assertTrue(generator.make("admin/user.xml"));
		assertTrue(new File(java, "gen/web/admin/UserController.java.0").exists());
	}

	@Test
	public void autoMakeRemakesOnlyXmlNewerThanItsJsp() throws Exception {
		File userXml = new File(web, "admin/user.xml"), userJsp = new File(web, "admin/user.jsp");
		// Known text that any regeneration would replace.
		Files.write(userJsp.toPath(), "kept".getBytes());
		// Makes the XML ten seconds older than its JSP, so autoMake must leave user.jsp alone.
		userXml.setLastModified(userJsp.lastModified() - 10000);

		generator.autoMake("admin/");
		assertEquals("kept", read(userJsp));
		// dept has no JSP yet, so its page and controller are generated.
		assertTrue(new File(web, "admin/dept.jsp").exists());
		assertTrue(new File(java, "gen/web/admin/DeptController.java").exists());

		// Now the XML is newer, so user.jsp is rewritten with the grid script.
		userXml.setLastModified(userJsp.lastModified() + 10000);
		generator.autoMake("admin/");
		assertTrue(read(userJsp).contains("var userGrid = new Ext.grid.GridPanel"));
		// dept.xml has not changed since the first run, so its controller is not overwritten and
		// no backup appears.
		assertFalse(new File(java, "gen/web/admin/DeptController.java.0").exists());
	}

	@Test
	public void printedScriptDefinesAndCallsWhatThePagesName() throws Exception {
		generator.autoMake("admin/");
		String user = read(new File(web, "admin/user.jsp")), dept = read(new File(web, "admin/dept.jsp"));
		for (String jsp : new String[] { user, dept }) {
			// Finds words ending in Action that are not followed by a colon, so object keys are
			// skipped. Each one must be declared with var in the same JSP.
			Matcher action = Pattern.compile("\\b\\w+Action\\b(?!:)").matcher(jsp);
			while (action.find()) {
				assertTrue(action.group(), action.group().equals("Ext.Action") || jsp.contains("var " + action.group() + " = "));
			}
		}
		// an action of a panel named by its id loads another panel with the selected row's value
		assertTrue(user.contains("var userGrid_id=Ext.app.getSelectedValue(userGrid,'id');\r\nuserFormLoadAction.execute(userGrid_id);"));
		// a redirect reads the form field by the id the form gives it, and passes a constant as it is
		assertTrue(user.contains("var userForm_userName=Ext.getCmp('userForm_userName').getValue();"));
		// A required field gets an asterisk before its label and allowBlank false, and every form
		// field gets the id formName_fieldName.
		assertTrue(user.contains("name: 'userName',\r\n                    fieldLabel: '*User name',\r\n                    allowBlank: false,\r\n                    id: 'userForm_userName'"));
		assertTrue(user.contains("'?__null=' + '&userName=' + userForm_userName + '&mode=view';"));
		assertTrue(user.contains("name: 'photo',"));
		// the beans' defaults hold for what the XML leaves out
		assertTrue(user.contains("name: 'email',\r\n                    fieldLabel: '&nbsp;E-mail',\r\n                    id: 'userForm_email'"));
		assertTrue(dept.contains("pageSize: 10") && dept.contains("singleExpand: true, useArrows: true"));
		// For this page the tree's toolbar leaves out the edit action.
		assertFalse(dept.contains("deptTreeEditAction"));
	}
}
