/*
 * Checks that buildXMLDoc puts the status in a result element, then the second argument in data
 * for "successful" but in failureReason for "unsuccessful", after a UTF-8 declaration with CRLF
 * line ends.
 */
package za.co.cybevan.easytest.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLBuilderTest {

	@Test
	public void buildsDataOrFailureReason() {
		XMLBuilder builder = new XMLBuilder();
		
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<root><result>successful</result><data>UERG</data></root>\r\n",
				builder.buildXMLDoc("successful", "UERG"));
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<root><result>unsuccessful</result><failureReason>no pdf</failureReason></root>\r\n",
				builder.buildXMLDoc("unsuccessful", "no pdf"));
	}
}
