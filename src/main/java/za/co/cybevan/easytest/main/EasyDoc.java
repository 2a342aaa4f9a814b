/*
 * Fills the XFA form inside a PDF template with XML data through iText, returns the result as a
 * Base64 string, prints it inside a "successful" XML document, writes the decoded PDF to
 * easydoc/easydoc.pdf under the user's directory and asks EasyDocUtil to open it. The two form
 * methods follow the same path, except that the first checks the XML with XMLValidator and the
 * second does not. The test-data methods load sample XML from classpath resources and feed it to
 * them. Failures are printed to standard error as "unsuccessful" XML.
 */
package za.co.cybevan.easytest.main;

import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.XfaForm;
import com.itextpdf.text.pdf.codec.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;

import org.xml.sax.InputSource;

import za.co.cybevan.easytest.resource.ResourceCollection;
import za.co.cybevan.easytest.util.EasyDocUtil;
import za.co.cybevan.easytest.xml.XMLBuilder;
import za.co.cybevan.easytest.xml.XMLValidator;

public class EasyDoc {

	
	public EasyDoc() {
		
	}
	
	public static void main(String[] args) {
		// Only the second form's sample path runs from the command line.
		new EasyDoc().generateCN1PDFFromTestData();
	}
	
	
	public void generateCD1PDFFromTestData() {
		ResourceCollection resourceCollection = new ResourceCollection();
		
		try {
			// The bytes are turned into text with the platform's default charset.
			String xmlSource = new String(resourceCollection.getResourceAsByteArrayByName("SARSCustomsDeclarationSubmissionV1.2.xml"));
			String test = this.generateCD1PDFForm(xmlSource);
			System.out.println("Got Test: " + test);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public void generateCN1PDFFromTestData() {
		ResourceCollection resourceCollection = new ResourceCollection();
		
		try {
			String xmlSource = new String(resourceCollection.getResourceAsByteArrayByName("CN1_sample1.xml"));
			// Turns escaped angle brackets back into markup so that the form parser sees elements
			// rather than text, then strips escaped carriage returns and line separators.
			xmlSource = xmlSource.replaceAll("&lt;", "<");
			xmlSource = xmlSource.replaceAll("&gt;", ">");
			xmlSource = xmlSource.replaceAll("&#xD;", "");
			xmlSource = xmlSource.replaceAll("&amp;#xD;", "");
			xmlSource = xmlSource.replaceAll("&amp;#xD;&#xD;", "");
			xmlSource = xmlSource.replaceAll(System.getProperty("line.separator"), "");
			String test = this.generateCN1PDFForm(xmlSource);
			System.out.println("Got Result: " + test);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the Base64 PDF, or null if validation fails or an exception is thrown before the
	 * result is set.
	 */
	public String generateCD1PDFForm(String xml) {
		String pdfResult = null;
		ResourceCollection resourceCollection = new ResourceCollection();
		EasyDocUtil easyDocUtil = new EasyDocUtil();
		XMLValidator validator = new XMLValidator();
		XMLBuilder builder = new XMLBuilder();
		
		// Runs the EasyDocUtil file setup whenever hasEasyDocFiles reports the files absent; the
		// PDF is later written under the easydoc folder in the user's directory.
		if (!easyDocUtil.hasEasyDocFiles()) {
			easyDocUtil.writeEasyDocFiles();
		}
		
		// These are declared outside the try so that the finally block can close them when filling
		// fails partway.
		PdfStamper stamper  		= null;
		PdfReader pdfReader 		= null;
		byte[] pdfTemplate		= null;
		
		
		try {
				// An empty string means the XML passed; any other text is reported as the failure
				// message.
				String valid = validator.validateXML(xml, "CD1");

				if (valid.equals("")) {
			
					ByteArrayOutputStream pdfOut = new ByteArrayOutputStream();
					pdfTemplate = resourceCollection.getResourceAsByteArrayByName("CD1_Static2.pdf");
					
					pdfReader = new PdfReader(pdfTemplate);
					
					InputSource is = new InputSource(new StringReader(xml)); 
					is.setEncoding("UTF-8");
			
					// The stamper writes the modified document into pdfOut, and fillXfaForm
					// replaces the template's form data with the parsed XML.
					stamper = new PdfStamper(pdfReader, pdfOut);          
					AcroFields acroFields = stamper.getAcroFields();       
					XfaForm xfaForm = acroFields.getXfa();        
					xfaForm.fillXfaForm(is);
					
					// Closing the stamper is what completes the PDF bytes in pdfOut, so
					// toByteArray must come after it.
					stamper.setFullCompression();
					stamper.close();
					pdfReader.close();
					
					
					String encodedPdf = Base64.encodeBytes(pdfOut.toByteArray());	
					pdfResult = encodedPdf;
					pdfOut.close();
					
					System.out.println(builder.buildXMLDoc("successful", encodedPdf));
					
					OutputStream outputStream = null;
					
					try {
						
						// Decoding gives back the same bytes that pdfOut held.
						byte[] decodedPDF = Base64.decode(encodedPdf);
						outputStream = new FileOutputStream(easyDocUtil.getUsersDirectory() + "/easydoc/" + "easydoc.pdf");
						outputStream.write(decodedPDF);
						
					} finally {
						
						if (outputStream != null) {
							outputStream.flush();
							outputStream.close();
						}
						
						// Because this is in finally, the open request is made even when the write
						// fails; that write exception still reaches the outer catch, and
						// pdfResult, already set, is returned.
						easyDocUtil.openFile(new File(easyDocUtil.getUsersDirectory() + "/easydoc/" + "easydoc.pdf").getAbsolutePath());
					}
					
				} 
				else {
					System.err.println(builder.buildXMLDoc("unsuccessful", valid));
				}
		} catch (FileNotFoundException fnfe) {
			System.err.println(builder.buildXMLDoc("unsuccessful", fnfe.getMessage()));
		} catch (NullPointerException npe) {
			System.err.println(builder.buildXMLDoc("unsuccessful", npe.getMessage()));
		} catch (Exception e) {
			System.err.println(builder.buildXMLDoc("unsuccessful", e.getMessage()));
		} finally {
			
			// This closes the stamper and reader only if an earlier step threw; errors on close
			// are printed, not rethrown.
			if (stamper != null) {
				try {
					stamper.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (pdfReader != null) {
				try {
					pdfReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return pdfResult;
	}
	
	
	/**
	 * Same path as the first form method with another template, but valid is fixed to an empty
	 * string, so the fill branch is always taken.
	 */
	public String generateCN1PDFForm(String xml) {
		String pdfResult = null;
		ResourceCollection resourceCollection = new ResourceCollection();
		EasyDocUtil easyDocUtil = new EasyDocUtil();
		XMLBuilder builder = new XMLBuilder();
		
		if (!easyDocUtil.hasEasyDocFiles()) {
			easyDocUtil.writeEasyDocFiles();
		}
		
		PdfStamper stamper  		= null;
		PdfReader pdfReader 		= null;
		byte[] pdfTemplate		= null;
		
		try {
			
			
				//For the testing we are going to asume the XML is valid.
				String valid = "";

				if (valid.equals("")) {
			
					ByteArrayOutputStream pdfOut = new ByteArrayOutputStream();
					pdfTemplate = resourceCollection.getResourceAsByteArrayByName("SARS_CN1_RO_E_v2010.4.0.pdf");
					
					pdfReader = new PdfReader(pdfTemplate);
					
					InputSource is = new InputSource(new StringReader(xml)); 
					is.setEncoding("UTF-8");
			
					stamper = new PdfStamper(pdfReader, pdfOut);          
					AcroFields acroFields = stamper.getAcroFields();       
					XfaForm xfaForm = acroFields.getXfa();        
					xfaForm.fillXfaForm(is);
					
					stamper.setFullCompression();
					stamper.close();
					pdfReader.close();
					
					
					String encodedPdf = Base64.encodeBytes(pdfOut.toByteArray());	
					pdfResult = encodedPdf;
					pdfOut.close();
					
					System.out.println(builder.buildXMLDoc("successful", encodedPdf));
					
					OutputStream outputStream = null;
					try {
						
						byte[] decodedPDF = Base64.decode(encodedPdf);
						outputStream = new FileOutputStream(easyDocUtil.getUsersDirectory() + "/easydoc/" + "easydoc.pdf");
						outputStream.write(decodedPDF);
						
					} finally {
						
						if (outputStream != null) {
							outputStream.flush();
							outputStream.close();
						}
						
						easyDocUtil.openFile(new File(easyDocUtil.getUsersDirectory() + "/easydoc/" + "easydoc.pdf").getAbsolutePath());
					}
					
				} 
				else {
					System.err.println(builder.buildXMLDoc("unsuccessful", valid));
				}
		} catch (FileNotFoundException fnfe) {
			System.err.println(builder.buildXMLDoc("unsuccessful", fnfe.getMessage()));
		} catch (NullPointerException npe) {
			System.err.println(builder.buildXMLDoc("unsuccessful", npe.getMessage()));
		} catch (Exception e) {
			System.err.println(builder.buildXMLDoc("unsuccessful", e.getMessage()));
		} finally {
			
			if (stamper != null) {
				try {
					stamper.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (pdfReader != null) {
				try {
					pdfReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return pdfResult;
	}
}
