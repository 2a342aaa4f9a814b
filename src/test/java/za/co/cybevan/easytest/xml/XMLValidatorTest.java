/*
 * Validates the CN1 sample as type CN1, expecting an empty string when valid and a reason naming
 * the element once MRN is removed.
 */
package za.co.cybevan.easytest.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import za.co.cybevan.easytest.resource.ResourceCollection;

public class XMLValidatorTest {

	@Test
	public void validatesCN1Notification() throws Exception {
		// The sample stores its XML entity-escaped, so the entities are turned back into markup
		// and line breaks are stripped before validation.
		String xml = new String(new ResourceCollection().getResourceAsByteArrayByName("CN1_sample1.xml"))
				.replace("&lt;", "<").replace("&gt;", ">").replace("&#xD;", "").replace("\n", "");
		XMLValidator validator = new XMLValidator();
		
		assertEquals("", validator.validateXML(xml, "CN1"));
		String reason = validator.validateXML(xml.replace("<MRN>DBN20100415000123</MRN>", ""), "CN1");
		assertTrue(reason, reason.contains("MRN"));
	}
}
