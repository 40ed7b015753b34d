/*
 * Declares an empty class with no fields, methods or behavior.
 */
package dorsavex.web.test;

public class SpringControllerTest {
}
