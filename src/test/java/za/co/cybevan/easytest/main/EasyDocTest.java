/*
 * Runs the document generator end to end against a temporary home folder and checks the form data
 * it writes into the output PDF. The class rule creates the folder before the class setup points
 * user.home at it, so each fill lands in easydoc/easydoc.pdf there, and writtenDatasets reads it
 * back. Tests match substrings of the serialized datasets.
 */
package za.co.cybevan.easytest.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.XfaForm;

import za.co.cybevan.easytest.resource.ResourceCollection;

public class EasyDocTest {

	@ClassRule
	public static TemporaryFolder home = new TemporaryFolder();
	
	@BeforeClass
	public static void useTemporaryHome() {
		// EasyDocUtil reads this property on every call, so setting it here sends all easydoc
		// writes into the temporary folder instead of the real home.
		System.setProperty("user.home", home.getRoot().getPath());
		// In headless mode Desktop reports no support, so openFile skips opening the generated
		// PDF.
		System.setProperty("java.awt.headless", "true");
	}
	
	/**
	 * @return - the xfa datasets of the pdf that the last fill wrote
	 */
	private String writtenDatasets() throws Exception {
		byte[] pdf = Files.readAllBytes(new File(home.getRoot(), "easydoc/easydoc.pdf").toPath());
		// Parses the PDF with iText and serializes only the XFA datasets node, which holds the
		// filled values, as UTF-8 text.
		return new String(XfaForm.serializeDoc(new XfaForm(new PdfReader(pdf)).getDatasetsNode()), "UTF-8");
	}
	
	@Test
	public void startFillsCN1FormWithSample() throws Exception {
		EasyDoc.main(new String[0]);
		
		String datasets = writtenDatasets();
		assertTrue(datasets, datasets.contains("<MRN>DBN20100415000123</MRN>"));
		assertTrue(datasets, datasets.contains("<Reason>Goods released</Reason>"));
		assertTrue(datasets, datasets.contains("<Reason>Invoice required</Reason>"));
	}
	
	@Test
	public void cd1FillHoldsDeclaration() throws Exception {
		new EasyDoc().generateCD1PDFFromTestData();
		
		String datasets = writtenDatasets();
		assertTrue(datasets, datasets.contains("<DeclarationReference>LRN2010000042</DeclarationReference>"));
		assertTrue(datasets, datasets.contains("<CustomsValue>12500.00</CustomsValue>"));
		assertTrue(datasets, datasets.contains("<CustomsValue>4320.50</CustomsValue>"));
	}
	
	@Test
	public void cd1RejectsInvalidDeclaration() throws Exception {
		String xml = new String(new ResourceCollection().getResourceAsByteArrayByName("SARSCustomsDeclarationSubmissionV1.2.xml"));
		
		// Blanking a value and cutting the closing root tag must each make the generator return
		// null instead of a PDF.
		assertNull(new EasyDoc().generateCD1PDFForm(xml.replace("Cybevan Trading", "")));
		assertNull(new EasyDoc().generateCD1PDFForm(xml.replace("</CustomsDeclarationSubmission>", "")));
	}
	
	@Test
	public void resourceIsReadInFull() throws Exception {
		byte[] part = "CN1".getBytes();
		// A SequenceInputStream returns bytes from one inner stream per read call, so this yields
		// only "CN1" if the conversion stops after a single read.
		assertEquals("CN1CN1", new String(new ResourceCollection().convertInputStream(
				new SequenceInputStream(new ByteArrayInputStream(part), new ByteArrayInputStream(part)))));
	}
}
